/*
 * Spaces the items of a horizontal RecyclerView by giving every item after the first a left inset.
 */
package com.zhangkongapp.basecommonlib.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gap of `spacing` px between the items of a horizontal list. */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public HorizontalItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, so the list starts flush, and NO_POSITION (-1) gets none either.
        // For example, spacing 8 gives item 1 a left inset of 8.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing;
    }
}
