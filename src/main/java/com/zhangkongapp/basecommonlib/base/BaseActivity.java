/*
 * Unlike the MVP base, it has no presenter and no initDatas step. It adds a shared action bar
 * setup and one reusable progress dialog.
 */
package com.zhangkongapp.basecommonlib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zhangkongapp.basecommonlib.R;
import com.zhangkongapp.basecommonlib.dialog.BMDialogUtils;
import com.zhangkongapp.basecommonlib.widget.BaseActionBar;

// Plain screen base: sets layoutId() as the content, then initViews().
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    protected Activity activity;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(layoutId());
        initViews();
    }

    public abstract int layoutId();

    public abstract void initViews();

    // The library pages' white action bar (bm_action_bar): back closes the page.
    protected void initActionBar(String title) {
        // The layout must contain a view with id bm_action_bar, which is returned as a
        // BaseActionBar.
        BaseActionBar actionBar = findViewById(R.id.bm_action_bar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        actionBar.setMiddleTitle(title, "#000000");
    }

    protected void showProgressDialog(String message) {
        // Built on the first call only, so later calls reuse it and their message is not applied.
        if (progressDialog == null) progressDialog = BMDialogUtils.createProgressDialog(this, message).create();
        // Not shown while the activity is finishing, when its window may already be going.
        if (!isFinishing()) progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Empty, so subclasses that register no click handlers need not implement this method.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Closes a visible dialog before the window is destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }
}
