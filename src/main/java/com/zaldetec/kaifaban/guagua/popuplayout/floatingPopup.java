package com.zaldetec.kaifaban.guagua.popuplayout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;

//单个悬浮弹出层,居中偏移x,y
public class floatingPopup {
    private static View mView;

    public static void createPopupViewWindow(View content, int x, int y) {
        close();
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Ones.floatingAlert, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        p.gravity = Gravity.CENTER;
        p.x = x;
        p.y = y;
        wm().addView(content, p);
        mView = content;
    }

    public static void close() {
        if (mView != null) wm().removeView(mView);
        mView = null;
    }

    private static WindowManager wm() {
        return (WindowManager) Ones.context.getSystemService(Context.WINDOW_SERVICE);
    }
}
