/*
 * An item-click listener for script lists. It stores the tapped index in the form and the adapter,
 * then runs the list's selection-change event if one is named. Unlike the combo listener, it runs
 * the event on every tap, including a tap on the row that is already selected.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.view.View;
import android.widget.AdapterView;

import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class myEventListSelChange implements AdapterView.OnItemClickListener {
    private final myUI ui;

    public myEventListSelChange(myUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ui.changeListSel(parent, position);
        ((myAdapter) parent.getAdapter()).SetSelItem(position);
        myList p = (myList) myEventRun.find(ui, parent.getId());
        if (p.selChangeEvent.length() > 0) myEventRun.run(p.selChangeEvent, p.id);
    }
}
