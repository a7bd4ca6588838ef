/*
 * with, setLabel and addGuidePage build a list of pages, then show displays them one at a time as
 * full-screen GuideLayout views added to the activity's decor view. The label is the key in the
 * "NewbieGuide" preferences that marks the guide as shown. The mark is written before the first
 * page appears, so a guide that is left midway is not shown again. Each GuideLayout paints a mask,
 * erases a rounded hole around each highlighted view and places one inflated panel beside each
 * hole.
 */
package com.zhangkongapp.basecommonlib.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhangkongapp.basecommonlib.R;
import com.zhangkongapp.basecommonlib.widget.guide.model.GuidePage;
import com.zhangkongapp.basecommonlib.widget.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/** Overlay guide over an activity, shown once per label; a tap moves to the next page or closes it. */
public class NewbieGuide {
    private final Activity activity;
    private String label;
    private final List<GuidePage> pages = new ArrayList<>();

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        // No pages or a finishing activity shows nothing and leaves the label unmarked.
        if (activity == null || activity.isFinishing() || pages.isEmpty()) return;
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (sp.getBoolean(label, false)) return;
        sp.edit().putBoolean(label, true).apply();
        showPage(0);
    }

    private void showPage(int index) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        GuideLayout layout = new GuideLayout(activity, pages.get(index));
        layout.setOnClickListener(v -> {
            // Each tap removes the current overlay before adding the next, so only one is on
            // screen; a tap on the last page just removes it.
            decor.removeView(layout);
            if (index + 1 < pages.size()) showPage(index + 1);
        });
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            // A ViewGroup skips onDraw unless this flag is turned off.
            setWillNotDraw(false);
            // Drawing into its own software layer lets the CLEAR paint erase the mask to
            // transparency, so the views below show through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Child i is inflated from highlight i in list order; onLayout relies on this to pair
            // children and highlights by index.
            for (HighLight h : page.highLights)
                addView(LayoutInflater.from(context).inflate(h.relativeGuide.layoutRes, this, false));
        }

        private RectF rectOf(HighLight h) {
            int[] target = new int[2];
            int[] self = new int[2];
            // Converts the target's window position into this overlay's coordinates and grows the
            // rectangle by padding on each side; e.g. a 200×80 view at (100,300), with the overlay
            // at (0,0) and padding 10, gives (90,290)–(310,390).
            h.view.getLocationInWindow(target);
            getLocationInWindow(self);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            return new RectF(left - h.padding, top - h.padding, left + h.view.getWidth() + h.padding, top + h.view.getHeight() + h.padding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                HighLight h = page.highLights.get(i);
                RectF rect = rectOf(h);
                int w = child.getMeasuredWidth();
                int hgt = child.getMeasuredHeight();
                int pad = h.relativeGuide.padding;
                // By default the panel goes below the hole, left edges aligned and
                // relativeGuide.padding apart; TOP puts its bottom that far above the hole, and
                // RIGHT puts it that far to the right with tops aligned. Continuing the example, a
                // 150-px panel with padding 20 under TOP gets top 290 − 150 − 20 = 120.
                int left = (int) rect.left;
                int top = (int) rect.bottom + pad;
                if (h.relativeGuide.gravity == Gravity.TOP) {
                    top = (int) rect.top - hgt - pad;
                } else if (h.relativeGuide.gravity == Gravity.RIGHT) {
                    left = (int) rect.right + pad;
                    top = (int) rect.top;
                }
                child.layout(left, top, left + w, top + hgt);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills the whole overlay with the mask color, then clears one rounded rectangle of
            // radius round around each highlight.
            canvas.drawColor(getResources().getColor(R.color.bm_guide_mask));
            for (HighLight h : page.highLights)
                canvas.drawRoundRect(rectOf(h), h.round, h.round, clear);
        }
    }
}
