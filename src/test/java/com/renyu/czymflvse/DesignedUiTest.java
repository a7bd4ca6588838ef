/*
 * Writes a fourteen-control form for the project "designed", builds it onto a plain Activity with
 * loadScript.initLoad, and checks the result through three channels. The first is views looked up
 * in loadScript.myui by the offset id. The second is the "event …" lines logged under the guagua
 * tag. The third is property requests posted to loadScript.msgHandler, whose answers come back
 * through Ones.mJavaRun and Ones.mJavaReturn. Each test starts from a fresh build and a cleared
 * log.
 */
package com.renyu.czymflvse;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myUI;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.init.loadScript;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// A script's designed UI (.pz form) built by init/loadScript.initLoad: each control kind, tab pages, radio groups,
// events reaching the engine and the engine's property requests (myUI codes 1-25).
public class DesignedUiTest extends AppTest {
    static final int F = 10000;// initLoad's form id offset
    /**
     * One control per line, with fields tab-separated as key=value, joined by CRLF with a trailing
     * CRLF. Controls 6 and 7 share group 1. Controls 13 and 14 sit in tab container 12, on pages 0
     * and 1, at the same position.
     */
    static final String FORM = String.join("\r\n",
            "_ID=1\t_路径=_窗体\t_标题=主窗口\t_宽=300\t_高=600\t_窗体加载完成=onLoad",
            "_ID=2\t_ID类型=_按钮\t_标题=开始\t_起点X=10\t_起点Y=10\t_宽=100\t_高=40\t_左键单击事件=onStart",
            "_ID=3\t_ID类型=_标签\t_标题=说明\t_起点X=120\t_起点Y=10\t_宽=100\t_高=40",
            "_ID=4\t_ID类型=_文本框\t_标题=5\t_起点X=10\t_起点Y=60\t_宽=100\t_高=40\t_文本改变事件=onCount",
            "_ID=5\t_ID类型=_复选框\t_标题=自动\t_起点X=120\t_起点Y=60\t_宽=100\t_高=40\t_目前选择项=1",
            "_ID=6\t_ID类型=_单选框\t_标题=简单\t_起点X=10\t_起点Y=110\t_宽=100\t_高=40\t_分组=1\t_目前选择项=1",
            "_ID=7\t_ID类型=_单选框\t_标题=困难\t_起点X=120\t_起点Y=110\t_宽=100\t_高=40\t_分组=1",
            "_ID=8\t_ID类型=_下拉列表\t_内容=一|二|三\t_起点X=10\t_起点Y=160\t_宽=100\t_高=40",
            "_ID=9\t_ID类型=_列表框\t_内容=甲|乙\t_起点X=10\t_起点Y=210\t_宽=200\t_高=80\t_选择改变事件=onPick",
            "_ID=10\t_ID类型=_组框\t_标题=分组\t_起点X=10\t_起点Y=300\t_宽=280\t_高=60",
            "_ID=11\t_ID类型=_图像\t_起点X=220\t_起点Y=10\t_宽=40\t_高=40",
            "_ID=12\t_ID类型=_TAB容器\t_容器标题=页一|页二\t_总个数=2\t_起点X=0\t_起点Y=380\t_宽=300\t_高=200",
            "_ID=13\t_ID类型=_按钮\t_标题=第一页\t_起点X=10\t_起点Y=420\t_宽=100\t_高=40\t_父窗体=12\t_所属容器分组=0",
            "_ID=14\t_ID类型=_按钮\t_标题=第二页\t_起点X=10\t_起点Y=420\t_宽=100\t_高=40\t_父窗体=12\t_所属容器分组=1") + "\r\n";

    private Activity host;

    @Before
    public void build() {
        Ones.gcName = "designed";
        // The path is built from the gcName set just above, so the form lands in the project
        // initLoad is told to load.
        MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/designed/界面/1.主窗口.pz", FORM, false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.guagua_floating_main);// the big window's layout, which holds the views initLoad looks up
        // Cleared after the host is built, so events() sees only what this build and the test
        // itself produce.
        ShadowLog.clear();
        loadScript.initLoad(host);
        // Lets work that initLoad posted to the main looper, such as the load event, run before
        // the test looks.
        idle(50);
    }

    private static View view(int id) {
        myUI ui = loadScript.myui;
        // Matches first on the Android view id, which is F + id. Controls whose view carries no
        // such id are matched through viewPro, whose index is the same as in views.
        for (int i = 0; i < ui.views.length; i++) if (ui.views[i] != null && ui.views[i].getId() == F + id) return ui.views[i];
        for (int i = 0; i < ui.viewPro.length; i++)
            if (ui.viewPro[i] != null && ((com.zaldetec.kaifaban.guagua.UI.myView) ui.viewPro[i]).id == F + id) return ui.views[i];
        throw new AssertionError("no control " + id);
    }

    // What the engine was asked to run.
    private static List<String> events() {
        List<String> out = new ArrayList<>();
        // Cuts each line at " (" so only "event <name> control <id>" is compared and the rest of
        // the line is ignored.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("guagua")) if (l.msg.startsWith("event ")) out.add(l.msg.split(" \\(")[0]);
        return out;
    }

    // A property request as the engine sends it; the answer is what it reads back.
    private static String ask(int code, int id, String arg) {
        // 2 marks a request as pending. The wait below succeeds once the handler has answered and
        // set it to 1, at which point mJavaReturn holds the answer.
        Ones.mJavaRun = 2;
        Message m = loadScript.msgHandler.obtainMessage();
        m.arg1 = code;
        // 0 is sent unchanged. Any other control id gets the same F offset initLoad gave it.
        m.arg2 = id == 0 ? 0 : F + id;
        m.obj = arg;
        m.sendToTarget();
        await("answer to " + code, () -> Ones.mJavaRun == 1);
        return Ones.mJavaReturn;
    }

    @Test
    public void everyControlKindIsBuiltAndTheLoadEventRuns() {
        // The load event names the form itself, control 1, as F + 1 = 10001.
        assertTrue(events().contains("event onLoad control " + (F + 1)));
        assertEquals("开始", ((TextView) view(2)).getText().toString());
        assertEquals("说明", ((TextView) view(3)).getText().toString());
        assertTrue(view(4) instanceof EditText);
        assertTrue(((CompoundButton) view(5)).isChecked());
        assertTrue(((CompoundButton) view(6)).isChecked());
        // "一|二|三" yields three entries, and "甲|乙" below yields two.
        assertEquals(3, ((AdapterView<?>) view(8)).getAdapter().getCount());
        assertEquals(2, ((AdapterView<?>) view(9)).getAdapter().getCount());
        // The group box and the image are only checked for existence, since view throws when a
        // control is missing.
        view(10);
        view(11);
    }

    @Test
    public void eventsReachTheEngine() {
        view(2).performClick();
        ((EditText) view(4)).setText("8");
        AdapterView<?> list = (AdapterView<?>) view(9);
        // Position 1 is 乙, which is enough to fire the list's selection event onPick.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(50);
        List<String> e = events();
        assertTrue(e.toString(), e.contains("event onStart control " + (F + 2)));
        assertTrue(e.toString(), e.contains("event onCount control " + (F + 4)));
        assertTrue(e.toString(), e.contains("event onPick control " + (F + 9)));
    }

    @Test
    public void radioButtonsOfAGroupExcludeEachOther() {
        ((CompoundButton) view(7)).performClick();
        assertTrue(((CompoundButton) view(7)).isChecked());
        assertFalse(((CompoundButton) view(6)).isChecked());
        // Asked through 6, a member of group 1, the answer is the checked button's full id, F + 7
        // = 10007, and its text is 困难.
        assertEquals(String.valueOf(F + 7), ask(myUI.get_radio_sel_id, 6, ""));
        assertEquals("困难", ask(myUI.get_radio_sel_text, 6, ""));
    }

    @Test
    public void propertyRequestsReadAndChangeControls() {
        ask(myUI.set_window_text, 3, "新说明");
        assertEquals("新说明", ((TextView) view(3)).getText().toString());
        assertEquals("5", ask(myUI.get_edit_text, 4, ""));
        assertEquals("1", ask(myUI.get_radio_check, 5, ""));
        ask(myUI.set_radio_check, 5, "0");
        assertFalse(((CompoundButton) view(5)).isChecked());
        assertEquals("2", ask(myUI.get_list_count, 9, ""));
        // With 甲 and 乙 present, "-1,丙" places 丙 after them, at index 2.
        ask(myUI.insert_list_text, 9, "-1,丙");
        assertEquals("丙", ask(myUI.get_list_item_text, 9, "2"));
        ask(myUI.set_list_sel, 9, "1");
        assertEquals("1", ask(myUI.get_list_sel, 9, ""));
        // Removing index 0 (甲) leaves 乙 and 丙, so the count is 2 again.
        ask(myUI.del_list_item, 9, "0");
        assertEquals("2", ask(myUI.get_list_count, 9, ""));
        ask(myUI.del_list_all, 9, "");
        assertEquals("0", ask(myUI.get_list_count, 9, ""));
        ask(myUI.set_window_show, 2, "0");
        assertEquals(View.GONE, view(2).getVisibility());
        ask(myUI.set_window_enabled, 2, "0");
        assertFalse(view(2).isEnabled());
    }

    @Test
    public void badPropertyRequestAnswersMinusOne() {
        // Both an unknown control (999) and an index past the list's end (7 of 3 entries) answer
        // "-1".
        assertEquals("-1", ask(myUI.get_edit_text, 999, ""));
        assertEquals("-1", ask(myUI.get_list_item_text, 9, "7"));
    }

    @Test
    public void tabTitlesSwitchThePage() {
        View root = host.findViewById(R.id.list).getRootView();
        TextView one = findText(root, "页一"), two = findText(root, "页二");
        // Page one starts selected, so its background colour is taken as the selected colour.
        int sel = ((ColorDrawable) one.getBackground()).getColor();
        click(root, "页二");
        idle(50);
        assertEquals(sel, ((ColorDrawable) two.getBackground()).getColor());
        assertTrue(sel != ((ColorDrawable) one.getBackground()).getColor());
        // Both page buttons exist whichever page is showing.
        view(13);
        view(14);
    }
}
