/*
 * The view is set by FloatingShow.createSmallWindow, together with the floating ball.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.view.View;

//全屏检测:FloatingShow加在屏幕上的不可见悬浮视图,取它的可见区域得到状态栏/刘海的偏移
public class FloatingScreenTitle {
    public static View mCheckFullScreenView;
}
