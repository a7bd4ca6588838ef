/*
 * Hosts the main screen, with a home tab made by adding MainFragment into the content frame and a
 * "mine" panel that is toggled over it by visibility. The activity listens on EventBus from
 * initViews until onDestroy. DownloadEvent messages drive downloads per URL: one map keeps the
 * running OkHttpDownUtil for each URL, and another keeps the listener that is currently showing
 * that URL's progress. The inner Forward class passes each download callback to whichever listener
 * is registered when the callback fires. The activity also publishes itself in Ones.activity and
 * hands script game names to ShaheUtils.
 */
package com.lanberix.assistant.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanberix.assistant.R;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.lanberix.assistant.ui.fragment.MainFragment;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.bean.BannerBean;
import com.zhangkongapp.basecommonlib.bean.SignInRewardDetailBean;
import com.zhangkongapp.basecommonlib.event.DownloadEvent;
import com.zhangkongapp.basecommonlib.event.SendScriptGameName;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.OkHttpDownUtil;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.ui.LoginActivity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 主页：首页（MainFragment）与“我的”两个标签；执行脚本应用的下载（DownloadEvent） */
public class MainActivity extends BaseActivity {
    private View mineView;
    private TextView tvHome, tvMine, tvUser, tvVip, tvSign;
    // 下载按链接进行，进度转给当前为该链接注册的监听（列表行）
    private final Map<String, OkHttpDownUtil.HttpDownListener> downListeners = new ConcurrentHashMap<>();
    /**
     * Holds only downloads in progress. An entry is removed when it is toggled off, fails or
     * succeeds, so a URL present here means that URL is downloading.
     */
    private final Map<String, OkHttpDownUtil> downloads = new ConcurrentHashMap<>();

    @Override
    public int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // Published through the shared static Ones.activity, where code outside this class can
        // reach it.
        Ones.activity = this;
        // Registered here and unregistered in onDestroy. Both subscriber methods run on the main
        // thread.
        EventBus.getDefault().register(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MainFragment()).commit();
        mineView = findViewById(R.id.sv_mine);
        tvHome = findViewById(R.id.tv_tab_home);
        tvMine = findViewById(R.id.tv_tab_mine);
        tvUser = findViewById(R.id.tv_mine_user);
        tvVip = findViewById(R.id.tv_mine_vip);
        tvSign = findViewById(R.id.tv_mine_sign);
        tvHome.setOnClickListener(this);
        tvMine.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        findViewById(R.id.tv_mine_vip_center).setOnClickListener(this);
        findViewById(R.id.tv_mine_download).setOnClickListener(this);
        // Starts on the home tab, with the mine panel hidden and the home tab selected.
        showMine(false);
        // The extra is a BannerBean in JSON. It is parsed and followed only when it is nonempty.
        String banner = getIntent().getStringExtra("openBanner");// 启动页广告
        if (!TextUtils.isEmpty(banner)) AppUtils.bannerJump(BmGsonUtils.fromJson(banner, BannerBean.class), this, "启动页广告");
    }

    @Override
    public void onClick(View v) {
        // Each tap matches at most one branch. The user line reacts only when logged out, and the
        // VIP center route switches to the login route when not logged in.
        if (v.getId() == R.id.tv_tab_home) showMine(false);
        else if (v.getId() == R.id.tv_tab_mine) gotoMine();
        else if (v.getId() == R.id.tv_mine_user && !SPUtils.isLogin()) startActivity(new Intent(this, LoginActivity.class));
        else if (v.getId() == R.id.tv_mine_vip_center)
            ARouter.getInstance().build(SPUtils.isLogin() ? "/user/VipCenterActivity" : "/user/LoginActivity").navigation();
        else if (v.getId() == R.id.tv_mine_download) SearchActivity.jumpSearch(this, 1);// 搜游戏，打开它的脚本应用下载
    }

    public void gotoMine() {
        showMine(true);
    }

    private void showMine(boolean mine) {
        mineView.setVisibility(mine ? View.VISIBLE : View.GONE);
        tvHome.setSelected(!mine);
        tvMine.setSelected(mine);
        // The profile text is refreshed from SPUtils only when the panel is shown. A login or VIP
        // change therefore appears the next time the tab opens.
        if (!mine) return;
        tvUser.setText(SPUtils.isLogin() ? "用户ID：" + SPUtils.getUserID() : "未登录，点击登录");
        int vip = SPUtils.getVipStatus();
        // Any status other than 1, 2 or 4, including 0, maps to null and is shown as not
        // subscribed. For example, vip 2 gives "会员：SVIP，到期 " followed by the stored end time.
        String vipName = vip == 1 ? "VIP" : vip == 2 ? "SVIP" : vip == 4 ? "CIP" : null;
        tvVip.setText(vipName == null ? "会员：未开通" : "会员：" + vipName + "，到期 " + SPUtils.getVipEndTime());
    }

    /**
     * tvSign must already be bound by initViews. signIsOrNot 1 shows the streak, and any other
     * value shows the points on offer.
     */
    public void setSignDetail(SignInRewardDetailBean bean) {
        tvSign.setText(bean.getSignIsOrNot() == 1 ? "今日已签到，连续签到" + bean.getSequentialDay() + "天"
                : "今日未签到，签到可得" + bean.getIntegralStr() + "积分");
    }

    // 0 注册监听，1 开始/继续（下载中再点则暂停），2 移除监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Registering (0) and removing (2) a listener do not depend on whether a download runs, so
        // a row can attach mid-download and start receiving progress. Type 1 toggles: a URL
        // already in downloads is removed and stopped, and otherwise a new download starts.
        String url = event.getUrl();
        if (event.getType() == 0) downListeners.put(url, event.getListener());
        else if (event.getType() == 2) downListeners.remove(url);
        else if (downloads.containsKey(url)) downloads.remove(url).stop();
        else {
            OkHttpDownUtil down = new OkHttpDownUtil();
            downloads.put(url, down);
            // Saves to the app's external "download" folder under the text after the last '/'. For
            // example, .../files/app.apk becomes download/app.apk. A URL with no slash keeps its
            // whole text as the file name, because lastIndexOf returns -1 and substring(0) takes
            // everything.
            down.start(url, new File(getExternalFilesDir("download"), url.substring(url.lastIndexOf('/') + 1)), new Forward(url));
        }
    }

    // 悬浮窗的脚本列表要知道游戏名
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptGameName(SendScriptGameName event) {
        ShaheUtils.setGameName(event.getGameName());
    }

    /**
     * Looks up the listener by URL on every callback instead of holding one. This way a listener
     * removed by type 2 or replaced by type 0 takes effect at once, and a callback with no
     * listener registered is dropped.
     */
    private class Forward implements OkHttpDownUtil.HttpDownListener {
        private final String url;

        Forward(String url) {
            this.url = url;
        }

        @Override
        public void onStop() {
            OkHttpDownUtil.HttpDownListener l = downListeners.get(url);
            if (l != null) l.onStop();
        }

        @Override
        public void onResponse(Call call, Response response, long byteLength, long byteTotal) {
            OkHttpDownUtil.HttpDownListener l = downListeners.get(url);
            if (l != null) l.onResponse(call, response, byteLength, byteTotal);
        }

        @Override
        public void onFailure(Call call, Exception e) {
            // Removing the entry on failure, and on success below, lets the next type-1 event for
            // the URL start a fresh download.
            downloads.remove(url);
            OkHttpDownUtil.HttpDownListener l = downListeners.get(url);
            if (l != null) l.onFailure(call, e);
        }

        @Override
        public void onSuccess(File file) {
            downloads.remove(url);
            OkHttpDownUtil.HttpDownListener l = downListeners.get(url);
            if (l != null) l.onSuccess(file);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops any downloads still running. This runs after unregistering, so no further
        // DownloadEvent can start a new one during the loop.
        for (OkHttpDownUtil down : downloads.values()) down.stop();
        super.onDestroy();
    }
}
