package com.zaldetec.kaifaban.guagua.popuplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;

//悬浮层上的是否面板(可用非Activity的Context);点按钮或面板外先关闭再回调,面板外的回调可为null
public class layout_msg_yesno {
    private View mRoot;

    public void show(Context c, String title, String msg, String yes, View.OnClickListener yesL, String no, View.OnClickListener noL, View.OnClickListener outsideL) {
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setClickable(true);
        box.addView(text(c, title, null));
        box.addView(text(c, msg, null));
        LinearLayout row = new LinearLayout(c);
        row.addView(text(c, yes, yesL), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(text(c, no, noL), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(row);
        FrameLayout root = new FrameLayout(c);
        root.setBackgroundColor(0x80000000);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(close(outsideL));
        mRoot = root;
        wm().addView(root, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Ones.floatingAlert, 0, PixelFormat.TRANSLUCENT));
    }

    private TextView text(Context c, String s, View.OnClickListener l) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        t.setPadding(40, 30, 40, 30);
        if (l != null) t.setOnClickListener(close(l));
        return t;
    }

    private View.OnClickListener close(final View.OnClickListener l) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRoot != null) wm().removeView(mRoot);
                mRoot = null;
                if (l != null) l.onClick(v);
            }
        };
    }

    private WindowManager wm() {
        return (WindowManager) Ones.context.getSystemService(Context.WINDOW_SERVICE);
    }
}
