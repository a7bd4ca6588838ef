/*
 * List control properties read from its definition line: item texts, selected index, row height,
 * selected text and row colors, and the selection-change event. myCombo extends it.
 */
package com.zaldetec.kaifaban.guagua.UI;

public class myList extends myView {
    public String[] items;
    public int sel, itemHeight;
    public String selFontColor, selItemColor, selChangeEvent;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        items = readItems(line, myUI.key_text);
        // The selected index and the row height default to 0 when absent.
        sel = readInt(line, myUI.key_sel, 0);
        itemHeight = readInt(line, myUI.proex_item_height, 0);
        selFontColor = readParam(line, myUI.proex_sel_font_color);
        selItemColor = readParam(line, myUI.proex_sel_item_color);
        selChangeEvent = readParam(line, myUI.event_sel_change);
    }
}
