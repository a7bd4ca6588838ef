/*
 * onCreate fixes the setup order. The content view exists before the presenter is attached, and
 * the presenter is attached before initViews and initDatas run, so both can use it.
 */
package com.zhangkongapp.basecommonlib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

// MVP screen base: layout, status-bar colour, presenter attach, then initViews() and initDatas().
public abstract class BamenMvpActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    /**
     * Null when initPresenter returns null; every use here checks for that.
     */
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(layoutId());
        // setTopStatusColor returns a colour resource id, not a colour, and is black by default.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, setTopStatusColor()));
        mPresenter = initPresenter();
        if (mPresenter != null) mPresenter.attachView(this);
        initViews();
        initDatas();
    }

    public void initViews() {
    }

    public abstract void initDatas();

    public abstract P initPresenter();

    public abstract int layoutId();

    protected int setTopStatusColor() {
        return android.R.color.black;
    }

    public boolean isCheckGroupPassword() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Detaching drops the presenter's reference to this screen.
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }
}
