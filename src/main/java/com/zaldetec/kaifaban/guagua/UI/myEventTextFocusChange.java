/*
 * A focus listener for edit boxes. It picks the focus-gained or focus-lost event name from
 * hasFocus and runs it, when nonempty, with the control's own id.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.view.View;

public class myEventTextFocusChange implements View.OnFocusChangeListener {
    private final myUI ui;

    public myEventTextFocusChange(myUI ui) {
        this.ui = ui;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        myEdit p = (myEdit) myEventRun.find(ui, v.getId());
        String ev = hasFocus ? p.getFocus : p.loseFocus;
        if (ev.length() > 0) myEventRun.run(ev, p.id);
    }
}
