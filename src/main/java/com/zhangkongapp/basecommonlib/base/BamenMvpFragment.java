/*
 * Setup runs in onViewCreated, after onCreateView has inflated rootView, so initViews can look up
 * children there. Only one loading dialog is kept at a time, and it is closed with the fragment.
 */
package com.zhangkongapp.basecommonlib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zhangkongapp.basecommonlib.dialog.BMDialogUtils;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

// MVP fragment base: inflates layoutId() into rootView, attaches the presenter, then initViews() and initDatas().
public abstract class BamenMvpFragment<P extends BasePresenter> extends Fragment {
    protected View rootView;
    protected Context context;
    protected P mPresenter;
    private AlertDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to its container.
        rootView = inflater.inflate(layoutId(), container, false);
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is only set here, so it is null before the view is created; showLoadDialog and
        // toast rely on it.
        context = getContext();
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

    public void showLoadDialog(String message) {
        // Closes any open dialog first, so each call shows exactly one dialog with the new
        // message.
        dismissLoadingDialog();
        loadingDialog = BMDialogUtils.createProgressDialog(context, message).create();
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
        // Cleared after dismissing, so repeated calls are harmless.
        loadingDialog = null;
    }

    public void toast(String message) {
        ToastTools.showToast(context, message);
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog still showing before the fragment is destroyed.
        dismissLoadingDialog();
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }
}
