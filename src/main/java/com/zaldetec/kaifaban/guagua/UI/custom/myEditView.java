/*
 * An EditText that paints a border or a bottom line over its text according to its style. The
 * stroke paint is configured once in the constructor, and the setters store a style or color and
 * invalidate.
 */
package com.zaldetec.kaifaban.guagua.UI.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

//文本框:样式1画边框,样式2画底部线条
public class myEditView extends EditText {
    private final Paint mPaint = new Paint();
    private int mStyle, mRectColor = Color.GRAY, mBottomColor = Color.GRAY;

    public myEditView(Context context) {
        super(context);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setStyle(int style) { mStyle = style; invalidate(); }

    public void setRectColor(int c) { mRectColor = c; invalidate(); }

    public void setBottomColor(int c) { mBottomColor = c; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are offset by the scroll position so the decoration stays on the visible
        // frame while the text scrolls. r and b are the last pixels inside the view; for example,
        // width 100 at scrollX 30 gives l=30 and r=129.
        int l = getScrollX(), t = getScrollY(), r = l + getWidth() - 1, b = t + getHeight() - 1;
        // Any style other than 1 or 2, including the default 0, draws nothing.
        if (mStyle == 1) {
            mPaint.setColor(mRectColor);
            canvas.drawRect(l + 1, t + 1, r, b, mPaint);
        } else if (mStyle == 2) {
            mPaint.setColor(mBottomColor);
            canvas.drawLine(l, b, r, b, mPaint);
        }
    }
}
