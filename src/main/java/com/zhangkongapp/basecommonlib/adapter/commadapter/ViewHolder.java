/*
 * Binding helpers for a list row; each setter returns the holder so calls can be chained.
 */
package com.zhangkongapp.basecommonlib.adapter.commadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Item holder that caches child views by id.
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // Each id is searched in the row's tree only once. An id that is not found is cached as
        // null and searched again on the next call.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // Uses GONE, not INVISIBLE, so a hidden view takes no space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setProgress(int id, int progress) {
        ProgressBar pb = getView(id);
        pb.setProgress(progress);
        return this;
    }
}
