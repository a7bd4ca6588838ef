/*
 * Scales and fades each banner page by its distance from the centred page, measured after removing
 * the pager's left padding.
 */
package com.zhangkongapp.basecommonlib.widget.banner.cyclebanner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shrinks and fades the pages beside the current one; positions count from the pager's padded area. */
public class CyclePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private final CycleViewPager pager;

    public CyclePageTransformer(CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void transformPage(View page, float position) {
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // Shifts positions so the centred page reads 0; e.g. width 1080 with 90 px padding on each
        // side gives clientWidth 900 and a shift of 0.1.
        if (clientWidth > 0) position -= (float) pager.getPaddingLeft() / clientWidth;
        float offset = Math.min(Math.abs(position), 1f);
        // Clamping to 1 keeps farther pages at the minimum: offset 0 gives scale 1 and alpha 1,
        // 0.5 gives 0.95 and 0.85, and 1 or more gives 0.9 and 0.7.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.3f * offset);
    }
}
