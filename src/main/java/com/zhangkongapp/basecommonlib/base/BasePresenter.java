package com.zhangkongapp.basecommonlib.base;

// Presenter base: the MVP screens attach their view on create and detach it on destroy.
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
