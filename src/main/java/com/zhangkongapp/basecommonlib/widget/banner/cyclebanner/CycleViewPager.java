/*
 * Drives auto-scroll with one Runnable that reposts itself every INTERVAL. It starts on attach or
 * through setAutoScroll, and stops on detach; setAutoScroll removes it before any new start.
 */
package com.zhangkongapp.basecommonlib.widget.banner.cyclebanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** Banner pager; with auto-scroll on it moves to the next page every few seconds and wraps to the first. */
public class CycleViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages it only reposts itself; otherwise it advances and wraps,
            // e.g. with 5 pages, item 4 goes to item 0.
            if (getAdapter() != null && getAdapter().getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            postDelayed(this, INTERVAL);
        }
    };

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        removeCallbacks(next);
        // Posting only while attached avoids queueing a second copy, since onAttachedToWindow
        // posts one anyway when the view attaches later.
        if (autoScroll && isAttachedToWindow()) postDelayed(next, INTERVAL);
    }

    public void setPageTransformer(CyclePageTransformer transformer) {
        setPageTransformer(false, transformer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback here ends the loop, so nothing scrolls a pager that has left the
        // window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
