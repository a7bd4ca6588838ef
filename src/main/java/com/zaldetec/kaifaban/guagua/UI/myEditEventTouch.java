/*
 * On a press, clears FLAG_NOT_FOCUSABLE on the root window's layout params and applies the change
 * through WindowManager. Only roots whose params are WindowManager.LayoutParams are changed.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

//点文本框时让悬浮窗可获得焦点,以便弹出输入法
public class myEditEventTouch implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        View root = v.getRootView();
        if (e.getAction() == MotionEvent.ACTION_DOWN && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
            p.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            ((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, p);
        }
        // Returns false so the edit box still handles the touch itself, placing the cursor and
        // taking focus.
        return false;
    }
}
