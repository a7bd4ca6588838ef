package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

//可监听滚动位置的ScrollView
public class myScrollView extends ScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mListener;

    public myScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener l) {
        mListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.onScrollChanged(l, t, oldl, oldt);
    }
}
