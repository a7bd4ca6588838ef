// Stand-in for SmartRefreshLayout (library not served): pulling the content down past a threshold calls the listener; finishRefresh springs it back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener listener;
    private boolean enableLoadMore = true, enableOverScrollDrag = true, refreshing;
    private final int touchSlop, threshold;
    private float downY;
    private boolean dragging;
    private TextView header;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    /**
     * In this stub the flag only lets an upward drag start at the bottom, and that drag springs
     * back on release. No load-more ever runs, unlike the library, where load-more shows a footer
     * and calls an OnLoadMoreListener.
     */
    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setEnableOverScrollDrag(boolean enable) {
        enableOverScrollDrag = enable;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        View content = content();
        if (content != null) content.animate().translationY(0).setDuration(200).start();
        if (header != null) header.setText("");
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header) return getChildAt(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return watchDrag(ev);
    }

    private boolean watchDrag(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // down at the top pulls to refresh; up at the bottom only drags when load-more or over-scroll drag is on
            if (dy > touchSlop && !content.canScrollVertically(-1)
                    || dy < -touchSlop && (enableLoadMore || enableOverScrollDrag) && !content.canScrollVertically(1)) {
                dragging = true;
                downY = ev.getY();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging && !watchDrag(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        float dy = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                header.setText(dy >= threshold ? "释放立即刷新" : dy > 0 ? "下拉可以刷新" : "");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    content.setTranslationY(threshold);
                    header.setText("正在刷新...");
                    if (listener != null) listener.onRefresh(this);
                } else {
                    finishRefresh();
                }
                return true;
        }
        return true;
    }
}
