/*
 * Fetches the points mall and the sign-in detail in two independent requests and fills the points,
 * tier and sign-in texts from them; signIn posts the sign-in, then reloads both whatever the
 * result. The sign-in button's text doubles as its state: only "立即签到" lets a tap sign in, while
 * "签到中..." during a request and "今日已签" after a signed result make taps do nothing. All requests go
 * into one CompositeDisposable that is disposed in onDestroy, so no callback touches the views
 * after the activity is gone.
 */
package com.zhangkongapp.usercenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.bean.IntegralMallBean;
import com.zhangkongapp.basecommonlib.bean.SignInRewardDetailBean;
import com.zhangkongapp.basecommonlib.event.SignInEvent;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.BMToast;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Points page (/user/IntegralMallActivity and /user/SignInActivity): the user's points, today's sign-in and its reward, a sign-in
 * button, and the memberships points buy, each opening the floating window's exchange dialog on that tier.
 * The extra "autoSing" (the home's 签到, and the login it led to) signs in as the page opens.
 */
@Route(path = "/user/IntegralMallActivity")
public class IntegralMallActivity extends BaseActivity {
    private TextView tvIntegral, tvSignState, tvSignIn;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int layoutId() {
        return R.layout.bm_activity_integral_mall;
    }

    @Override
    public void initViews() {
        initActionBar("我的积分");
        tvIntegral = findViewById(R.id.bm_tv_integral);
        tvSignState = findViewById(R.id.bm_tv_sign_state);
        tvSignIn = findViewById(R.id.bm_tv_sign_in);
        tvSignIn.setOnClickListener(this);
        findViewById(R.id.bm_tv_cip).setOnClickListener(this);
        findViewById(R.id.bm_tv_vip).setOnClickListener(this);
        findViewById(R.id.bm_tv_svip).setOnClickListener(this);
        if (getIntent().getBooleanExtra("autoSing", false)) signIn();// which loads the page when it returns
        else load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bm_tv_sign_in) {
            if ("立即签到".contentEquals(tvSignIn.getText())) signIn();
        } else if (ShaheUtils.runBeforeOk(this)) {// the exchange dialog is a floating window
            // Maps the tapped tier to 0 for CIP, 1 for VIP and 2 for SVIP; the exchange opens only
            // when ShaheUtils.runBeforeOk returns true.
            FloatingShow.showIntegralExchange(v.getId() == R.id.bm_tv_cip ? 0 : v.getId() == R.id.bm_tv_vip ? 1 : 2);
        }
    }

    private void load() {
        disposables.add(BmRequestClient.getInstance().getUserApi().getIntegralMall(MD5Util.getPublicParams())
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(object -> {
                    IntegralMallBean mall = object.getContent();
                    // A status other than 1, or an empty body, puts the server's message (or a
                    // fixed one when it is empty) where the points go; the tier labels keep their
                    // layout text.
                    if (object.getStatus() != 1 || mall == null) {
                        tvIntegral.setText(TextUtils.isEmpty(object.getMsg()) ? "积分获取失败" : object.getMsg());
                        return;
                    }
                    // The amount is shown as returned, but it is narrowed by an (int) cast before
                    // being stored.
                    tvIntegral.setText("我的积分：" + mall.getIntegralUserVo().getAmount());
                    SPUtils.put("integral", (int) mall.getIntegralUserVo().getAmount());// what the floating window's dialogs show
                    tier(R.id.bm_tv_cip, "CIP会员", mall.getIntegralMallMap().getCip());
                    tier(R.id.bm_tv_vip, "VIP会员", mall.getIntegralMallMap().getVip());
                    tier(R.id.bm_tv_svip, "SVIP会员", mall.getIntegralMallMap().getSvip());
                }, throwable -> tvIntegral.setText("网络异常，请稍后重试")));
        disposables.add(BmRequestClient.getInstance().getUserApi().getSignRewardInDetail(MD5Util.getPublicParams())
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(object -> {
                    SignInRewardDetailBean bean = object.getContent();
                    // A failed or empty answer leaves the sign-in texts as they were.
                    if (object.getStatus() != 1 || bean == null) return;
                    boolean signed = bean.getSignIsOrNot() == 1;
                    // Recording today makes SPUtils.isSignIn true on this device for the rest of
                    // the day.
                    if (signed) SPUtils.saveSignInDate();
                    tvSignState.setText((signed ? "今日已签到，已连续签到" + bean.getSequentialDay() + "天"
                            : "已连续签到" + bean.getSequentialDay() + "天，今日签到可得" + bean.getIntegralStr() + "积分") + "\n" + bean.getRewardCopywriter());
                    tvSignIn.setText(signed ? "今日已签" : "立即签到");
                }, throwable -> tvSignState.setText("网络异常，请稍后重试")));
    }

    /**
     * Shows the tier's original price per day after its name.
     */
    private void tier(int id, String name, IntegralMallBean.MallItem item) {
        ((TextView) findViewById(id)).setText(name + "（" + item.getOriginalPrice() + "积分/天）");
    }

    private void signIn() {
        // Setting this text first also blocks repeat taps, since onClick signs in only on "立即签到".
        tvSignIn.setText("签到中...");
        disposables.add(BmRequestClient.getInstance().getUserApi().signIn(MD5Util.getPublicParams())
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(object -> {
                    if (object.getStatus() == 1) {
                        BMToast.show(this, "签到成功");
                        // Screens subscribed to SignInEvent learn of the sign-in; the reload below
                        // then shows the new points and the signed state.
                        EventBus.getDefault().post(new SignInEvent());
                    } else {
                        BMToast.show(this, TextUtils.isEmpty(object.getMsg()) ? "请重新签到" : object.getMsg());
                    }
                    load();
                }, throwable -> {
                    // A network error still reloads, so the button returns to whatever state the
                    // server reports.
                    BMToast.show(this, "请重新签到");
                    load();
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
