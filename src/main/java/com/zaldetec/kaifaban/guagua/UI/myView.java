package com.zaldetec.kaifaban.guagua.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Util;

/** .pz form file: one control per line (CRLF); a line is TAB-separated "key=value" fields; keys are myUI's key_*, proex_*, event_* names plus "_ID" (control id, formID is added) and "_显示标题" (tab title row shown, default 1); the window line has "_路径=_窗体", the others "_ID类型=" one of myUI.s_*; numbers are integers (rects in design units), booleans 1/0 (_可见状态 defaults to 1), colours "RGB(r,g,b)" or empty, images a file path, list items and tab titles joined by '|', _对齐方式 an android Gravity value (default CENTER), _父窗体 the enclosing tab's id (0 = top level) with _所属容器分组 its page index. */
public class myView {
    public int id, x, y, width, height, parentId, parentGroup, fontSize, textAlign;
    public String title = "", backColor = "", textColor = "", clickEvent = "", downEvent = "", upEvent = "", moveEvent = "";
    public boolean show = true, disabled, fontBold, underline;

    public String readParam(String line, String key) {
        for (String f : line.split("\t")) if (f.startsWith(key + "=")) return f.substring(key.length() + 1);
        return "";
    }

    protected int readInt(String line, String key, int def) {
        try {
            return Integer.parseInt(readParam(line, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    protected boolean readBool(String line, String key) {
        return readParam(line, key).equals("1");
    }

    protected String[] readItems(String line, String key) {
        String s = readParam(line, key);
        return s.isEmpty() ? new String[0] : s.split("\\|");
    }

    public void readParams(String line, int formID) {
        id = readInt(line, "_ID", 0) + formID;
        title = readParam(line, myUI.key_title);
        x = readInt(line, myUI.key_x, 0);
        y = readInt(line, myUI.key_y, 0);
        width = readInt(line, myUI.key_width, 0);
        height = readInt(line, myUI.key_height, 0);
        show = readInt(line, myUI.key_show, 1) == 1;
        disabled = readBool(line, myUI.key_disabled);
        parentId = readInt(line, myUI.key_parent, 0);
        if (parentId > 0) parentId += formID;
        parentGroup = readInt(line, myUI.key_parent_group, 0);
        backColor = readParam(line, myUI.proex_back_color);
        textColor = readParam(line, myUI.proex_font_color);
        fontSize = readInt(line, myUI.proex_font_size, 0);
        fontBold = readBool(line, myUI.proex_font_bold);
        underline = readBool(line, myUI.proex_font_under);
        textAlign = readInt(line, myUI.proex_text_align, Gravity.CENTER);
        clickEvent = readParam(line, myUI.event_click);
        downEvent = readParam(line, myUI.event_down);
        upEvent = readParam(line, myUI.event_up);
        moveEvent = readParam(line, myUI.event_move);
    }

    //颜色或图片文件作背景
    public void SetBackImage(Context c, View v, String s) {
        if (s.startsWith("RGB")) {
            v.setBackgroundColor(Util.getColor(s));
            return;
        }
        Bitmap b = BitmapFactory.decodeFile(s);
        if (b != null) v.setBackground(new BitmapDrawable(c.getResources(), b));
    }

    public void SetFontColor(TextView t, String color) {
        t.setTextColor(Util.getColor(color));
    }

    //size为0时按当前字号缩放
    public void SetFontSize(TextView t, int size) {
        if (size > 0) t.setTextSize(size * myUIParam.sizeZoom);
        else t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * myUIParam.sizeZoom);
    }

    //显示或隐藏本控件的扩展控件(组框,容器标题)
    public void showWindow(myUI ui, boolean b) {
        for (int i = 0; i < ui.mViewExNum; i++)
            if (ui.viewExPIDs[i] == id) ui.viewExs[i].setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
