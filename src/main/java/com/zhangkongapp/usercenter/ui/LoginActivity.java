/*
 * Validates the account and password fields, shows a progress dialog and calls LoginService.login;
 * its result decides between closing the page and showing an error toast. On success the page
 * finishes, first routing to jumpPage when the launching intent carried one. A failure or network
 * error keeps the page open with the entered text. The single Disposable is disposed in onDestroy
 * so the callbacks do not run on a destroyed activity.
 */
package com.zhangkongapp.usercenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.service.LoginService;
import com.zhangkongapp.basecommonlib.utils.BMToast;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.R;

import io.reactivex.disposables.Disposable;

/** Account and password login; on success stores the user, tells the app and opens the extra "jumpPage" if given. */
@Route(path = "/user/LoginActivity")
public class LoginActivity extends BaseActivity {
    private EditText etAccount;
    private EditText etPassword;
    private Disposable disposable;

    @Override
    public int layoutId() {
        return R.layout.bm_activity_login;
    }

    @Override
    public void initViews() {
        initActionBar("登录");
        etAccount = findViewById(R.id.bm_et_account);
        etPassword = findViewById(R.id.bm_et_password);
        // Prefills the last stored user name, which is empty when none is stored.
        etAccount.setText(SPUtils.getUserName());
        findViewById(R.id.bm_tv_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bm_tv_login) return;
        // The account is trimmed but the password is sent as typed, so spaces in a password count.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            BMToast.show(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            BMToast.show(this, "请输入密码");
            return;
        }
        showProgressDialog("登录中...");
        disposable = LoginService.login(account, password)
                .subscribe(object -> {
                    dismissProgressDialog();
                    // Success needs both status 1 and a body; status 1 with no content is treated
                    // as a failure.
                    if (object.getStatus() == 1 && object.getContent() != null) {
                        BMToast.show(this, "登录成功");
                        String jumpPage = getIntent().getStringExtra("jumpPage");
                        // the page asked for before logging in, doing what was asked there (the sign-in page signs in)
                        if (!TextUtils.isEmpty(jumpPage)) ARouter.getInstance().build(jumpPage).withBoolean("autoSing", true).navigation();
                        finish();
                    } else {
                        BMToast.show(this, TextUtils.isEmpty(object.getMsg()) ? "登录失败" : object.getMsg());
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    BMToast.show(this, "网络异常，请稍后重试");
                });
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
