/*
 * Fetches a promote link for the stored user id (sent as referrerUserId), shows it and lets the
 * user copy it. The copy button's own text is the screen's state: loadLink sets it to "获取中..." and
 * then to "复制链接" or "获取失败，点击重试", and onClick reads that text to choose between copying and
 * fetching again. The latest subscription is kept so onDestroy can dispose it.
 */
package com.zhangkongapp.usercenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.BMToast;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.R;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/** Promote page (/user/PromoteActivity): the user's promote link and a button that copies it; a failed fetch is retried from the button. */
@Route(path = "/user/PromoteActivity")
public class PromoteActivity extends BaseActivity {
    private TextView tvLink, tvCopy;
    private String link;
    /**
     * Reassigned on every fetch, including retries, and disposed in onDestroy.
     */
    private Disposable disposable;

    @Override
    public int layoutId() {
        return R.layout.bm_activity_promote;
    }

    @Override
    public void initViews() {
        initActionBar("推广有奖");
        tvLink = findViewById(R.id.bm_tv_link);
        tvCopy = findViewById(R.id.bm_tv_copy);
        tvCopy.setOnClickListener(this);
        loadLink();
    }

    @Override
    public void onClick(View v) {
        // While the text is "获取中...", neither branch matches, so clicks during a fetch do nothing
        // and cannot start a second one.
        String state = tvCopy.getText().toString();
        if ("复制链接".equals(state)) {
            // AppUtils.copy reports success as a boolean, and the toast appends the matching
            // ending to "复制".
            BMToast.show(this, "复制" + (AppUtils.copy(link) ? "成功" : "失败，请重试"));
        } else if ("获取失败，点击重试".equals(state)) {
            loadLink();
        }
    }

    private void loadLink() {
        tvCopy.setText("获取中...");
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("referrerUserId", SPUtils.getUserID());
        disposable = BmRequestClient.getInstance().getUserApi().getPromoteLink(params)
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(object -> {
                    link = object.getContent();
                    // Empty content counts as failure: the link view shows the server's msg
                    // instead and the button offers a retry, so copy is never reached with an
                    // empty link.
                    tvLink.setText(TextUtils.isEmpty(link) ? object.getMsg() : link);
                    tvCopy.setText(TextUtils.isEmpty(link) ? "获取失败，点击重试" : "复制链接");
                }, throwable -> tvCopy.setText("获取失败，点击重试"));
    }

    @Override
    protected void onDestroy() {
        // Stops a pending answer from writing to this destroyed screen's views.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
