/*
 * A RelativeLayout that inflates bm_action_bar into itself and exposes its four child views
 * through setters and getters. Colors given as strings go through Color.parseColor, which accepts
 * forms such as "#RRGGBB" and throws IllegalArgumentException on text it cannot parse. The right
 * icon and right text are made visible when they are set, and the getters let callers attach their
 * own click handlers.
 */
package com.zhangkongapp.basecommonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhangkongapp.basecommonlib.R;

/** Title bar: back button, middle title, right icon button or right text button. */
public class BaseActionBar extends RelativeLayout {
    private final ImageView backBtn;
    private final TextView middleTitle;
    private final ImageView rightBtn;
    private final TextView rightTitle;

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children directly to this bar, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.bm_action_bar, this);
        backBtn = findViewById(R.id.bm_iv_back);
        middleTitle = findViewById(R.id.bm_tv_middle_title);
        rightBtn = findViewById(R.id.bm_iv_right);
        rightTitle = findViewById(R.id.bm_tv_right_title);
    }

    public void setActionBarBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setBackBtnResource(int resId) {
        backBtn.setImageResource(resId);
    }

    public View getBackBtn() {
        return backBtn;
    }

    public void setMiddleTitle(String title, String color) {
        middleTitle.setText(title);
        middleTitle.setTextColor(Color.parseColor(color));
    }

    public void setMiddleTitle(int titleRes, String color) {
        setMiddleTitle(getResources().getString(titleRes), color);
    }

    public void setRightBtnResource(int resId) {
        rightBtn.setImageResource(resId);
        rightBtn.setVisibility(VISIBLE);
    }

    public View getRightBtn() {
        return rightBtn;
    }

    public void setRightTitle(String title, int colorRes) {
        rightTitle.setText(title);
        // colorRes is a color resource id, not a color string as in the other setters of this
        // class.
        rightTitle.setTextColor(getResources().getColor(colorRes));
        rightTitle.setVisibility(VISIBLE);
    }

    public TextView getRightTitle() {
        return rightTitle;
    }
}
