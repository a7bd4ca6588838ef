/*
 * A TextWatcher bound to one edit box. After each change it runs that box's text-change event if
 * one is named, and the before and during hooks do nothing. The id is fixed at construction
 * because a TextWatcher is not told which view changed.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.text.Editable;
import android.text.TextWatcher;

public class myEventTextChange implements TextWatcher {
    private final myUI ui;
    private final int id;

    public myEventTextChange(myUI ui, int id) {
        this.ui = ui;
        this.id = id;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        myEdit p = (myEdit) myEventRun.find(ui, id);
        if (p.textChangeEvent.length() > 0) myEventRun.run(p.textChangeEvent, id);
    }
}
