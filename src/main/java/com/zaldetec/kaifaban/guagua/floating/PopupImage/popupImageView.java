package com.zaldetec.kaifaban.guagua.floating.PopupImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.UI.myEventRun;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

/** 脚本弹出的图片窗口:图片作背景,可带居中标题。setEvent事件号 0 不接触摸,1 点击,2 可拖动;松手时执行脚本函数lua。
 * setTrans为透明百分比(0不透明,100全透明)。引擎线程调用的设置都转到UI线程。 */
@SuppressLint({"ViewConstructor", "AppCompatCustomView"})
public class popupImageView extends TextView {
    private final int mId;
    private WindowManager.LayoutParams mParams;
    private int mEventId;
    private String mLua = "";
    private float downX, downY;
    private int startX, startY;

    public popupImageView(Context context, int id) {
        super(context);
        mId = id;
        setGravity(Gravity.CENTER);
    }

    public void setEvent(final WindowManager.LayoutParams params, final int eventId, final String lua) {
        post(new Runnable() {
            @Override
            public void run() {
                mParams = params;
                mEventId = eventId;
                mLua = lua;
                if (eventId == 0) params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                else params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                FloatingShow.getWindowManager(getContext()).updateViewLayout(popupImageView.this, params);
            }
        });
    }

    public void setBack(final String imagePath) {
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap b = BitmapFactory.decodeFile(imagePath);
                setBackground(b == null ? null : new BitmapDrawable(getResources(), b));
            }
        });
    }

    public void setTitle(final String s) {
        post(new Runnable() {
            @Override
            public void run() {
                setText(s);
            }
        });
    }

    public void setFontSize(final int size) {
        post(new Runnable() {
            @Override
            public void run() {
                setTextSize(size);
            }
        });
    }

    public void setFontColor(final String color) {
        post(new Runnable() {
            @Override
            public void run() {
                setTextColor(Util.getColor(color));
            }
        });
    }

    public void setTrans(final WindowManager.LayoutParams params, final int trans) {
        post(new Runnable() {
            @Override
            public void run() {
                params.alpha = (100 - trans) / 100f;
                FloatingShow.getWindowManager(getContext()).updateViewLayout(popupImageView.this, params);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getRawX();
                downY = e.getRawY();
                startX = mParams.x;
                startY = mParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEventId == 2) {
                    mParams.x = startX + (int) (e.getRawX() - downX);
                    mParams.y = startY + (int) (e.getRawY() - downY);
                    FloatingShow.getWindowManager(getContext()).updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mLua.length() > 0) myEventRun.run(mLua, mId);
                break;
        }
        return true;
    }
}
