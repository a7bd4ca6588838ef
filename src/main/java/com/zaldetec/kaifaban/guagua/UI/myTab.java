package com.zaldetec.kaifaban.guagua.UI;

import com.zaldetec.kaifaban.guagua.confing.confingInterface2;

//TAB容器;上下排开时第page页从getPagingTop(page)+页间距*page处开始(设计单位)
public class myTab extends myView {
    public int count, sel, head, pageHeight;
    public String[] items;
    public String selItemColor, selFontColor, selChangeEvent;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        items = readItems(line, myUI.proex_tab_title);
        count = Math.min(readInt(line, myUI.key_count, 0), items.length);
        sel = readInt(line, myUI.key_sel, 0);
        head = readInt(line, "_显示标题", 1);
        pageHeight = height - (head != 0 ? myUIParam.tabTitleHeight : 0);
        selItemColor = readParam(line, myUI.proex_sel_item_color);
        selFontColor = readParam(line, myUI.proex_sel_font_color);
        selChangeEvent = readParam(line, myUI.event_sel_change);
    }

    public int getPagingTop(int page) {
        return y + page * pageHeight;
    }

    //滚动位置(像素)所在的页
    public int getPagingIndex(int scrollY) {
        int i = count - 1;
        while (i > 0 && scrollY < (int) ((getPagingTop(i) + confingInterface2.mGroupSpacing * i) * myUIParam.pcToPhoneZoom)) i--;
        return Math.max(i, 0);
    }
}
