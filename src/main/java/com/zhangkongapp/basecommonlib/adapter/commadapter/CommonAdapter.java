package com.zhangkongapp.basecommonlib.adapter.commadapter;

import android.content.Context;

import java.util.List;

// Single-layout adapter: every item uses layoutId and is bound in convert().
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }
}
