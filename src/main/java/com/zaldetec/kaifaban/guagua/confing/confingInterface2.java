/*
 * Rewrites a form file line by line. The first pass indexes every view by id, loads the window
 * line into mWin and picks the first top-level tab. The second pass drops that tab, stacks its
 * pages into one vertical column and shifts views below the tab down by the added height. The
 * result is written to the path plus ".new" and that path is returned. mWin, mTab and mPageList
 * are reset on each call and stay static so callers can read them afterwards.
 */
package com.zaldetec.kaifaban.guagua.confing;

import com.zaldetec.kaifaban.guagua.UI.myTab;
import com.zaldetec.kaifaban.guagua.UI.myUI;
import com.zaldetec.kaifaban.guagua.UI.myView;
import com.zaldetec.kaifaban.guagua.UI.myWindow;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//把窗体中第一个顶层TAB容器的各页上下排开(去掉容器,页签由外面的页列表代替),写成"<界面文件>.new";没有TAB容器时返回原文件
public class confingInterface2 {
    public static myWindow mWin = new myWindow();
    public static myTab mTab;
    public static List<String> mPageList = new ArrayList<>();
    /**
     * Gap placed between stacked pages; page n is pushed down by n times this value.
     */
    public static int mGroupSpacing = 10;//页间距,设计单位

    public static String getNewInterfaceFile(String formPath) {
        String[] ss = MyFileHoop.readPassFile(formPath).split("\r\n");
        mWin = new myWindow();
        mTab = null;
        mPageList = new ArrayList<>();
        Map<Integer, myView> pros = new HashMap<>();
        for (String s : ss) {
            myView v = new myView();
            v.readParams(s, 0);
            pros.put(v.id, v);
            // The window line fills mWin. Only the first tab whose parentId is 0 is taken, and any
            // later tabs are left alone.
            if (v.readParam(s, myUI.key_path).equals(myUI.s_window)) mWin.readParams(s, 0);
            else if (mTab == null && v.parentId == 0 && v.readParam(s, myUI.key_type).equals(myUI.s_tab)) {
                mTab = new myTab();
                mTab.readParams(s, 0);
            }
        }
        if (mTab == null) return formPath;
        // Page titles become mPageList; only the first count entries of items are used.
        mPageList.addAll(Arrays.asList(mTab.items).subList(0, mTab.count));
        // Top of the tab's page area: the tab's bottom edge minus the page height.
        int contentTop = mTab.y + mTab.height - mTab.pageHeight;
        // Extra height after stacking: count−1 more pages plus spacing, minus the tab's header
        // strip. Example: count 3, pageHeight 200, height 240 gives 2*210 − 40 = 380.
        int grow = (mTab.count - 1) * (mTab.pageHeight + mGroupSpacing) - (mTab.height - mTab.pageHeight);
        StringBuilder out = new StringBuilder();
        for (String s : ss) {
            myView v = new myView();
            v.readParams(s, 0);
            // The tab's own line is dropped from the output.
            if (v.id == mTab.id && v.readParam(s, myUI.key_type).equals(myUI.s_tab)) continue;
            int page = -1;
            // Walks up the parents until one sits directly in the tab. That ancestor's parentGroup
            // gives the page, so views inside nested containers follow their outer container's
            // page.
            for (myView p = v; p != null && p.parentId != 0; p = pros.get(p.parentId))
                if (p.parentId == mTab.id) {
                    page = p.parentGroup;
                    break;
                }
            // A view on a tab page gets a new y: its offset within the page area plus the page's
            // stacked top and spacing. A view outside the tab whose y is at or below the tab's
            // bottom moves down by grow; the others keep their y.
            if (page >= 0) {
                s = put(s, myUI.key_y, v.y - contentTop + mTab.getPagingTop(page) + mGroupSpacing * page);
                // Direct children of the tab become top-level, with parent and group set to 0.
                if (v.parentId == mTab.id) s = put(put(s, myUI.key_parent, 0), myUI.key_parent_group, 0);
            } else if (v.y >= mTab.y + mTab.height) s = put(s, myUI.key_y, v.y + grow);
            out.append(s).append("\r\n");
        }
        MyFileHoop.writeFile(formPath + ".new", out.toString(), false);
        return formPath + ".new";
    }

    //替换或加上一项"键=值"
    private static String put(String line, String key, int value) {
        // Splits on tabs, drops every existing field for the key and appends the new "key=value"
        // at the end; an empty line gives just "key=value".
        StringBuilder b = new StringBuilder();
        for (String f : line.split("\t")) if (!f.startsWith(key + "=")) b.append(f).append('\t');
        return b.append(key).append('=').append(value).toString();
    }
}
