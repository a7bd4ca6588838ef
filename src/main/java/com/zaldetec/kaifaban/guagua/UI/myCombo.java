/*
 * Combo control properties. It builds on myList's items, selection and selection event, and adds
 * the unselected-item color, a style (0 when absent), a border color and a right-side color, all
 * read after the list fields.
 */
package com.zaldetec.kaifaban.guagua.UI;

public class myCombo extends myList {
    public String noSelItemColor, rectColor, comboColor;
    public int style;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        noSelItemColor = readParam(line, myUI.proex_no_sel_item_color);
        style = readInt(line, myUI.proex_style, 0);
        rectColor = readParam(line, myUI.proex_combo_rect_color);
        comboColor = readParam(line, myUI.proex_combo_right_color);
    }
}
