package com.zaldetec.kaifaban.guagua.scrollview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

//脚本行的竖向容器
public class my_LinearLayout_item {
    private final LinearLayout mLayout;

    public my_LinearLayout_item(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void addItem(View v) {
        mLayout.addView(v);
    }

    public View getView() {
        return mLayout;
    }

    public View getItem(int index) {
        return mLayout.getChildAt(index);
    }
}
