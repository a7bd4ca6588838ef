/*
 * Edit box properties: initial text, style, border and bottom-line colors, and the script event
 * names for focus gained, focus lost and text change. myEventTextFocusChange and myEventTextChange
 * run those events when the names are nonempty.
 */
package com.zaldetec.kaifaban.guagua.UI;

public class myEdit extends myView {
    public String initText, rectColor, bottomColor, getFocus, loseFocus, textChangeEvent;
    public int style;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        initText = readParam(line, myUI.proex_edit_init_text);
        style = readInt(line, myUI.proex_style, 0);
        // The border color is read with the same key that myCombo uses for its border color.
        rectColor = readParam(line, myUI.proex_combo_rect_color);
        bottomColor = readParam(line, myUI.proex_edit_bottom_color);
        getFocus = readParam(line, myUI.event_get_focus);
        loseFocus = readParam(line, myUI.event_lose_focus);
        textChangeEvent = readParam(line, myUI.event_text_change);
    }
}
