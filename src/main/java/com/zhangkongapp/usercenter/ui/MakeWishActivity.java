/*
 * Checks that both fields are filled after trimming, then sends them with MD5Util's public
 * parameters to makeWish and closes the page on status 1. Any other status shows the server's
 * message, or a fixed one, and keeps the text for another try; a network error shows a fixed
 * toast. Both callbacks dismiss the progress dialog, and onDestroy disposes the pending request.
 */
package com.zhangkongapp.usercenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.BMToast;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.usercenter.R;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/** Wish page (/developer/MakeWishActivity): a game and the script the user wishes for it, sent to the server (makeWish). */
@Route(path = "/developer/MakeWishActivity")
public class MakeWishActivity extends BaseActivity {
    private EditText etGameName, etWish;
    private Disposable disposable;

    @Override
    public int layoutId() {
        return R.layout.bm_activity_make_wish;
    }

    @Override
    public void initViews() {
        initActionBar("许愿");
        etGameName = findViewById(R.id.bm_et_game_name);
        etWish = findViewById(R.id.bm_et_wish);
        findViewById(R.id.bm_tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so no view id check is needed.
        String gameName = etGameName.getText().toString().trim(), wish = etWish.getText().toString().trim();
        if (TextUtils.isEmpty(gameName)) {
            BMToast.show(this, "请输入游戏名称");
            return;
        }
        if (TextUtils.isEmpty(wish)) {
            BMToast.show(this, "请输入您的愿望");
            return;
        }
        showProgressDialog("提交中...");
        // gameName and content are added on top of the public parameters; a key of the same name
        // there would be replaced.
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("gameName", gameName);
        params.put("content", wish);
        disposable = BmRequestClient.getInstance().getUserApi().makeWish(params)
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(object -> {
                    dismissProgressDialog();
                    // Only status 1 counts as success; the page closes without passing a result
                    // back.
                    if (object.getStatus() == 1) {
                        BMToast.show(this, "许愿成功");
                        finish();
                    } else {
                        BMToast.show(this, TextUtils.isEmpty(object.getMsg()) ? "提交失败" : object.getMsg());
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
