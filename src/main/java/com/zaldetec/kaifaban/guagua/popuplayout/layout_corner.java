package com.zaldetec.kaifaban.guagua.popuplayout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

//圆角裁剪,半径单位dp
public class layout_corner {
    public static void setCornerRadius(View v, final float radius) {
        final float r = radius * v.getResources().getDisplayMetrics().density;
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });
        v.setClipToOutline(true);
    }
}
