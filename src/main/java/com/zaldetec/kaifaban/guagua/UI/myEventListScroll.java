/*
 * Repaints every visible row through the list's myAdapter on each scroll callback. Child i shows
 * data index first + i; for example, first 12 with 5 children repaints indices 12 to 16.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.widget.AbsListView;

import com.zaldetec.kaifaban.guagua.listview.myAdapter;

//滚动时按选择项重涂复用的行
public class myEventListScroll implements AbsListView.OnScrollListener {
    public myEventListScroll(myUI ui) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        myAdapter a = (myAdapter) view.getAdapter();
        for (int i = 0; i < view.getChildCount(); i++) a.paint(view.getChildAt(i), first + i);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
