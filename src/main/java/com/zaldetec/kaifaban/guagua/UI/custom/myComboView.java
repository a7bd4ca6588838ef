/*
 * A Spinner in dropdown mode that paints decoration over its children in dispatchDraw: a border
 * plus a marker in the right padding. The style and the three colors are changed through setters,
 * each of which invalidates so the next draw uses the new value.
 */
package com.zaldetec.kaifaban.guagua.UI.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.Spinner;

//下拉列表:样式>0时画边框,样式1右侧画实心三角,其他样式画箭头
public class myComboView extends Spinner {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A style of 0 (the default) or below draws nothing extra.
     */
    private int mStyle, mRectColor = Color.GRAY, mSanJiaoColor = Color.GRAY, mJianTouColor = Color.GRAY;

    public myComboView(Context context) {
        super(context, MODE_DROPDOWN);
    }

    public void setStyle(int style) { mStyle = style; invalidate(); }

    public void setRectColor(int c) { mRectColor = c; invalidate(); }

    public void setSanJiaoColor(int c) { mSanJiaoColor = c; invalidate(); }

    public void setJianTouColor(int c) { mJianTouColor = c; invalidate(); }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mStyle <= 0) return;
        int w = getWidth(), h = getHeight();
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRectColor);
        // Inset by 1 px so that the 2 px stroke, which is centered on the edge, stays inside the
        // view.
        canvas.drawRect(1, 1, w - 1, h - 1, mPaint);
        // The marker is centered in the right padding, with a half-width of a quarter of that
        // padding. For example, padding 40, width 200 and height 60 give s=10, cx=180 and cy=30,
        // so the points are (170,25), (180,35) and (190,25).
        float s = getPaddingRight() / 4f, cx = w - getPaddingRight() / 2f, cy = h / 2f;
        Path p = new Path();
        p.moveTo(cx - s, cy - s / 2);
        p.lineTo(cx, cy + s / 2);
        p.lineTo(cx + s, cy - s / 2);
        // Style 1 closes the path and fills it as a triangle. Other positive styles leave it open
        // as a stroked chevron. The paint is set back to STROKE at the start of the next draw.
        if (mStyle == 1) {
            p.close();
            mPaint.setStyle(Paint.Style.FILL);
        }
        mPaint.setColor(mStyle == 1 ? mSanJiaoColor : mJianTouColor);
        canvas.drawPath(p, mPaint);
    }
}
