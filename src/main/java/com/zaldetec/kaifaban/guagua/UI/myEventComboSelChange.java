/*
 * A Spinner selection listener that stores the new index in both the form and the adapter. It then
 * compares against the index held before the update, so a callback that reports the current item
 * again does not run the script event.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.view.View;
import android.widget.AdapterView;

import com.zaldetec.kaifaban.guagua.listview.myAdapter;

//选择改变时记下选择项,真正改变才执行事件
public class myEventComboSelChange implements AdapterView.OnItemSelectedListener {
    private final myUI ui;

    public myEventComboSelChange(myUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Must be read before changeComboSel overwrites the stored index.
        int old = ui.getComboSel(parent);
        ui.changeComboSel(parent, position);
        ((myAdapter) parent.getAdapter()).SetSelItem(position);
        myCombo p = (myCombo) myEventRun.find(ui, parent.getId());
        if (old != position && p.selChangeEvent.length() > 0) myEventRun.run(p.selChangeEvent, p.id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
