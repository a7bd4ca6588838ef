/*
 * Carries out one script property request against the form views, so it must run where views may
 * be touched. setPro calls apply and turns any runtime exception, such as a bad number, a missing
 * control or a wrong cast, into "-1". It stores the result in Ones.mJavaReturn and only then sets
 * mJavaRun to 1. apply first calls find, which searches the main form and then each sub-form and
 * records the owning form in ui; every later view and adapter access goes through that form.
 * Sub-forms live in a static map keyed by form id, and requests create, close and switch them.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A script's property request: arg1 = myUI code (1-25), arg2 = control id (window codes 19-21: form id), obj = text argument ("x,y,w,h"; "index,text"; 1/0 flags); the answer goes to Ones.mJavaReturn ("-1" on a bad request), then Ones.mJavaRun = 1. */
public class myProperties {
    /**
     * Static, so sub-forms created by one request stay reachable from later instances. Entries
     * leave only through close_window.
     */
    static final Map<Integer, myUI> mForms = new HashMap<>();//子窗体,键为窗体ID
    private final Message msg;
    private final myUI main;
    private final Context ctx;
    /**
     * Set by find for each request, and null until find runs.
     */
    private myUI ui;

    public myProperties(Message msg, myUI ui, Context ctx) {
        this.msg = msg;
        this.main = ui;
        this.ctx = ctx;
    }

    public void setPro() {
        // A null obj becomes an empty string, so text-based codes receive "".
        String v = msg.obj == null ? "" : msg.obj.toString(), ret = "";
        try {
            ret = apply(v);
        } catch (RuntimeException e) {
            ret = "-1";
        }
        // The answer is written before the ready flag changes to 1.
        Ones.mJavaReturn = ret;
        Ones.mJavaRun = 1;
    }

    private String apply(String v) {
        // When no control matches, k is -1 and p, view and ad are all null. Codes that need them
        // then throw, and setPro reports "-1".
        int code = msg.arg1, k = find(msg.arg2);
        myView p = k < 0 ? null : (myView) ui.viewPro[k];
        View view = k < 0 ? null : ui.views[k];
        myAdapter ad = view instanceof AdapterView ? (myAdapter) ((AdapterView<?>) view).getAdapter() : null;
        // Splits into at most four pieces, so the last piece keeps any further commas.
        String[] a = v.split(",", 4);
        String ret = "";
        switch (code) {
            case myUI.set_window_text: ((TextView) view).setText(v); p.title = v; break;
            case myUI.set_window_show: p.show = v.equals("1"); ui.tabShow(); break;
            case myUI.set_window_enabled:
                p.disabled = !v.equals("1");
                if (view != null) view.setEnabled(!p.disabled);
                // Extension views of the control, such as a group's frame and title, follow its
                // enabled state.
                for (int i = 0; i < ui.mViewExNum; i++) if (ui.viewExPIDs[i] == p.id) ui.viewExs[i].setEnabled(!p.disabled);
                break;
            case myUI.set_window_rect:
                // Expects x,y,w,h. For example, "10,20,100,30" moves the control to (10,20) with
                // size 100×30.
                p.x = Integer.parseInt(a[0]); p.y = Integer.parseInt(a[1]); p.width = Integer.parseInt(a[2]); p.height = Integer.parseInt(a[3]);
                ui.setMyViewRect(view, p.x, p.y, p.width, p.height);
                break;
            case myUI.get_radio_sel_id: case myUI.get_radio_sel_text://arg2为组内任一单选框
                // Scans every radio in the same group as the given one. If several are checked,
                // the last in array order wins; if none is checked, the result is empty.
                for (int i = 0; i < ui.viewType.length; i++)
                    if (ui.viewType[i] == myUI.i_radio && ((myRadio) ui.viewPro[i]).group == ((myRadio) p).group && ((RadioButton) ui.views[i]).isChecked())
                        ret = code == myUI.get_radio_sel_id ? String.valueOf(((myView) ui.viewPro[i]).id) : ((RadioButton) ui.views[i]).getText().toString();
                break;
            case myUI.get_radio_check: ret = ((CompoundButton) view).isChecked() ? "1" : "0"; break;
            case myUI.set_radio_check:
                ((CompoundButton) view).setChecked(v.equals("1"));
                // Checking a radio also applies the group rule through setRadio, as a click would.
                if (v.equals("1") && ui.isRadio(p.id)) ui.setRadio(p.id);
                break;
            case myUI.get_edit_text: ret = ((TextView) view).getText().toString(); break;
            case myUI.get_list_count: ret = String.valueOf(ad.getCount()); break;
            // Tabs and lists share the selection codes. A tab reads from myTab, and every other
            // control is cast to myList.
            case myUI.get_list_sel: ret = String.valueOf(p instanceof myTab ? ((myTab) p).sel : ((myList) p).sel); break;
            case myUI.set_list_sel:
                int n = Integer.parseInt(v);
                // For a tab this recolors the headers and re-shows the pages. For a list it
                // updates the stored index, the adapter highlight and the scroll position.
                if (p instanceof myTab) {
                    ((myTab) p).sel = n;
                    ui.setTabItemBackColor(p.id, n);
                    ui.tabShow();
                } else {
                    ((myList) p).sel = n;
                    ad.SetSelItem(n);
                    ((AdapterView<?>) view).setSelection(n);
                }
                break;
            case myUI.get_list_item_text: ret = ad.mList.get(Integer.parseInt(v)); break;
            // The text is everything after the first comma, so item text may contain commas. For
            // example, "2,x,y" sets item 2 to "x,y".
            case myUI.set_list_item_text: ad.mList.set(Integer.parseInt(a[0]), v.substring(a[0].length() + 1)); break;
            case myUI.del_list_item: ad.mList.remove(Integer.parseInt(v)); break;
            case myUI.del_list_all: ad.mList.clear(); break;
            case myUI.insert_list_text://序号<0时加在末尾
                int at = Integer.parseInt(a[0]);
                // For example, "-1,abc" appends and "0,abc" inserts at the top.
                ad.mList.add(at < 0 ? ad.mList.size() : at, v.substring(a[0].length() + 1));
                break;
            case myUI.group_sync://组框内的控件随组框显示或隐藏
                p.show = v.equals("1");
                // Members are the controls whose rectangle lies entirely inside the group's; the
                // group matches itself too. For example, a group at (0,0,100,100) holds a control
                // at (10,10,50,20), but not one at (90,10,20,20), which ends at x 110.
                for (Object o : ui.viewPro) {
                    myView c = (myView) o;
                    if (c != null && c.x >= p.x && c.y >= p.y && c.x + c.width <= p.x + p.width && c.y + c.height <= p.y + p.height) c.show = p.show;
                }
                ui.tabShow();
                break;
            case myUI.create_window://obj为界面文件
                // The sub-form lives in a new FrameLayout under the main form's view. v is its
                // layout file and arg2 is its id. Events are bound and the form is registered in
                // mForms before its window load events are run.
                FrameLayout fl = new FrameLayout(ctx);
                main.mView.addView(fl);
                myUI f = new myUI(fl, ctx);
                f.createUI(v, msg.arg2, false, false);
                f.tabShow();
                bind(f);
                mForms.put(msg.arg2, f);
                for (Object o : f.viewPro)
                    if (o instanceof myWindow && ((myWindow) o).loadEvent.length() > 0) myEventRun.run(((myWindow) o).loadEvent, ((myWindow) o).id);
                break;
            case myUI.close_window:
                // The form leaves the map and its view is detached from its parent.
                View w = mForms.remove(msg.arg2).mView;
                ((ViewGroup) w.getParent()).removeView(w);
                break;
            case myUI.switch_window://只显示该子窗体,0为主窗体
                // Only sub-forms in the map change visibility, and the main form's view is not
                // touched. An id with no sub-form hides them all.
                for (Map.Entry<Integer, myUI> e : mForms.entrySet())
                    e.getValue().mView.setVisibility(e.getKey() == msg.arg2 ? View.VISIBLE : View.GONE);
                break;
            case myUI.set_back_image:
                if (p instanceof myImage) ((myImage) p).SetBackImage((ImageView) view, v);
                else p.SetBackImage(ctx, view, v);
                break;
            case myUI.set_font_color:
                // Lists and combos recolor their item text through the adapter, and other controls
                // recolor the TextView itself. Either way the color is kept on p.
                if (ad != null) ad.SetItemTextColor(v);
                else p.SetFontColor((TextView) view, v);
                p.textColor = v;
                break;
            case myUI.set_font_size:
                p.fontSize = Integer.parseInt(v);
                if (ad != null) ad.SetItemTextSize(p.fontSize);
                else p.SetFontSize((TextView) view, p.fontSize);
                break;
            case myUI.show_main:
                if (v.equals("1")) FloatingShow.showBigWindow();
                else FloatingShow.hideBigWindow();
                break;
            default: ret = "-1";
        }
        // After any code, a list or combo adapter is refreshed so that the item edits above show
        // up.
        if (ad != null) ad.notifyDataSetChanged();
        return ret;
    }

    //在主窗体和子窗体里找控件,返回其行索引并记下所在窗体
    private int find(int id) {
        // The main form comes first, so an id present in both resolves to the main form. Sub-form
        // order follows the HashMap.
        List<myUI> forms = new ArrayList<>(mForms.values());
        forms.add(0, main);
        for (myUI f : forms) {
            // Forms whose controls were never built are skipped.
            if (f.viewPro == null) continue;
            int k = f.getIDIndex(id);
            // The slot from getIDIndex may belong to another control, so the stored id must match,
            // as in myEventRun.find.
            if (f.viewPro[k] != null && ((myView) f.viewPro[k]).id == id) {
                ui = f;
                return k;
            }
        }
        // On a miss, ui falls back to main so later code still has a form.
        ui = main;
        return -1;
    }

    //子窗体控件绑定事件
    private static void bind(myUI f) {
        // Handlers are chosen by view type. EditText is tested before the final branch, which
        // would otherwise catch it as a plain view. Edit boxes get a focus listener and a text
        // watcher keyed by their control id, and other views get click and touch listeners.
        for (int i = 0; i < f.views.length; i++) {
            View w = f.views[i];
            if (w instanceof ListView) ((ListView) w).setOnItemClickListener(new myEventListSelChange(f));
            else if (w instanceof Spinner) ((Spinner) w).setOnItemSelectedListener(new myEventComboSelChange(f));
            else if (w instanceof EditText) {
                w.setOnFocusChangeListener(new myEventTextFocusChange(f));
                ((EditText) w).addTextChangedListener(new myEventTextChange(f, ((myView) f.viewPro[i]).id));
            } else if (w != null) {
                w.setOnClickListener(new myEventClick(f));
                w.setOnTouchListener(new myEventTouch(f));
            }
        }
        // Extension views get only click handling, which myEventClick maps back to their parent
        // control.
        for (int i = 0; i < f.mViewExNum; i++) f.viewExs[i].setOnClickListener(new myEventClick(f));
    }
}
