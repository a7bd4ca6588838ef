/*
 * Runs the startup screen: it finds a reachable API host, loads the remote app config, takes a
 * first-run user through the protocol and permission dialogs, and then opens MainActivity,
 * sometimes after a timed splash ad. initDatas fetches a host list from each BmConstant.IP_CONFIG
 * entry in turn until one yields a non-empty list in bean. loadConfig then asks the presenter for
 * config from the host getNextUrl picks, and requestConfigError counts the failure and retries, so
 * initUrl, frequency and traverseIpCount together track which host is tried. setConfigData applies
 * the config and calls startTime(), which either runs the ad countdown or waits in loadSo for the
 * background library update.
 */
package com.lanberix.assistant.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.arouter.log.ALog;
import com.lanberix.assistant.R;
import com.lanberix.assistant.mvp.contract.SplashContract;
import com.lanberix.assistant.mvp.presenter.SplashPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.input.AnJianSocket;
import com.zaldetec.kaifaban.guagua.wza.input.WzaAnJianSocket;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.base.BamenMvpActivity;
import com.zhangkongapp.basecommonlib.bean.BannerBean;
import com.zhangkongapp.basecommonlib.bean.CommonConfigBean;
import com.zhangkongapp.basecommonlib.bean.IpBean;
import com.zhangkongapp.basecommonlib.bean.ReviewBean;
import com.zhangkongapp.basecommonlib.bean.SingleKeyBean;
import com.zhangkongapp.basecommonlib.dialog.BmCommonDialog;
import com.zhangkongapp.basecommonlib.dialog.CommonHintDialog;
import com.zhangkongapp.basecommonlib.dialog.PermissionAlertDialog;
import com.zhangkongapp.basecommonlib.dialog.ProtocolAlertDialog;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.service.LoginService;
import com.zhangkongapp.basecommonlib.ui.CommonWebViewActivity;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.UrlUtils;
import com.zhangkongapp.usercenter.utils.OkHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BamenMvpActivity<SplashPresenter> implements SplashContract.View {
    /**
     * Host list parsed by loadConfigIp; it is set before any loadConfig call, and getNextUrl reads
     * it.
     */
    private IpBean bean;
    /**
     * Current API host: starts as the saved SPUtils.getApiUrl() and is replaced by each getNextUrl
     * result. On success it is stored into the config bean.
     */
    private String initUrl;
    /**
     * Failures counted against the current host by the two error callbacks; getNextUrl resets it
     * to 0 once it exceeds 1 and moves on.
     */
    private int frequency = 0;
    /**
     * Set by getNextUrl to the index of initUrl and incremented whenever it hands out a host.
     */
    private int traverseIpCount = 0;
    private LinearLayout llHint;
    private TextView tvHint;
    /**
     * Handle for the background library update, disposed in onDestroy.
     */
    private Disposable subscribe;

    private RelativeLayout rlAd;
    private ImageView ivAd;
    private TextView tvJump;
    /**
     * Ad from the loaded config; startTime() shows it and a tap on it passes it on to
     * MainActivity.
     */
    private BannerBean splashAd;
    private CountDownTimer timer;
    private long mBackPressed;
    private long startTime;
    private String[] ipConfig;
    /**
     * Index of the next BmConstant.IP_CONFIG entry initDatas will try.
     */
    private int ipRequestPosition = 0;
    /**
     * Both in milliseconds: adTime is the ad countdown length, and waitTime is the threshold
     * loadSo compares elapsed time against. startTime() resets waitTime.
     */
    private int adTime = 3000;
    private int waitTime = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /**设置全屏*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        ipConfig = BmConstant.IP_CONFIG;
        initUrl = SPUtils.getApiUrl();
        llHint = findViewById(R.id.ll_hint);
        tvHint = findViewById(R.id.tv_hint);
        rlAd = findViewById(R.id.rl_ad);
        ivAd = findViewById(R.id.iv_ad);
        tvJump = findViewById(R.id.tv_jump);
        ivAd.setOnClickListener(this);
        tvJump.setOnClickListener(this);

        // getStringExtra gives null when the extra is absent, which TextUtils.isEmpty treats as
        // empty.
        BmConstant.RY_BOX_PACKAGE = getIntent().getStringExtra("renyuBoxPackage");
        if (!TextUtils.isEmpty(BmConstant.RY_BOX_PACKAGE)) ALog.i("盒子启动人与助手");

        // Runs Util.updateLibsSo on a new thread. The emitter never signals, so the Disposable is
        // kept only so onDestroy can dispose it. loadSo later waits on Util.isUpdateSo.
        subscribe = Observable.create((ObservableOnSubscribe<Object>) emitter -> Util.updateLibsSo(getApplicationContext())).subscribeOn(Schedulers.newThread()).subscribe();

        saveResolution();

    }

    /**
     * Keeps display metrics stable across launches. The first run writes
     * "widthxheight:density:dpi:scaledDensity" to resolution.log. Later runs with a different
     * value copy the stored density fields back onto the live metrics; the file itself is not
     * rewritten then. Ends with loadUI, which starts the timing clock.
     */
    private void saveResolution() {
        String resolutionPath = Ones.sdFilePath + "/resolution.log";
        String resolution = MyFileHoop.readFile(resolutionPath);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        String currentResolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + ":" + displayMetrics.density
                + ":" + displayMetrics.densityDpi + ":" + displayMetrics.scaledDensity;
        if (TextUtils.isEmpty(resolution)) MyFileHoop.writeFile(resolutionPath, currentResolution, false);
        else if (!currentResolution.equals(resolution)) {
            ALog.i("分辨率异常进行修改" + resolution);
            String[] split = resolution.split(":");
            // Of the four parts, only parts 1 to 3 are applied. In "1080x2340:2.75:440:2.75" the
            // size part is ignored. If a later part fails to parse, the fields already assigned
            // keep their new values.
            if (split.length == 4) {
                try {
                    displayMetrics.density = Float.parseFloat(split[1]);
                    displayMetrics.densityDpi = Integer.parseInt(split[2]);
                    displayMetrics.scaledDensity = Float.parseFloat(split[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getResources().getDisplayMetrics().setTo(displayMetrics);
        }
        loadUI();
    }

    @Nullable
    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void initDatas() {
        // Each call consumes one config URL. Once all have been tried, a dialog that cannot be
        // cancelled offers only closing the app. loadConfigIp and the host pickers call back here
        // when a list is empty or exhausted.
        if (ipRequestPosition < ipConfig.length) {
            loadConfigIp(ipConfig[ipRequestPosition]);
            ipRequestPosition += 1;
        } else {
            CommonHintDialog hintDialog = CommonHintDialog.newInstant("网络异常，请重新打开APP", "提示", "关闭", v -> finish());
            hintDialog.setCancelable(false);
            hintDialog.show(getSupportFragmentManager(), "loadErrorDialog");
        }
    }

    private void loadUI() {
        TextView tvCopyright = findViewById(R.id.tv_copyright);
        tvCopyright.setText(String.format("Copyright © %s版权所有", "示例公司"));

        // Base time for the waits in loadSo and the timing logs in loadSo and jumpMain.
        startTime = System.currentTimeMillis();
    }

    private void loadConfigIp(String configIpUrl) {
        OkHttpUtils.getInstance().loadConfig(configIpUrl, new OkHttpUtils.DownloadStringCallback() {
            @Override
            public void onComplete(String content) {
                bean = BmGsonUtils.fromJson(content, IpBean.class);
                // An empty list moves on to the next config URL. Otherwise the dialogs and
                // requests are run on the UI thread, because this callback may not be on it.
                if (bean.getIp().size() > 0) runOnUiThread(() -> {
                    // isFirstStart stays 0 until the protocol is accepted, so first runs see the
                    // protocol dialog before any config request.
                    if ((int) SPUtils.get("isFirstStart", 0) == 0) showProtocolDialog();
                    else loadData();
                });
                else initDatas();
            }

            @Override
            public void onFail(String msg) {
                ALog.i(msg);
                initDatas();
            }
        });
    }

    @Override
    public boolean isCheckGroupPassword() {
        return false;
    }

    /**
     * Host selection matches loadConfig but requests review data instead. Within this class it is
     * reached from requestReviewError.
     */
    private void loadReview() {
        initUrl = getNextUrl();
        if (TextUtils.isEmpty(initUrl)) initDatas();
        else {
            ALog.i("loadReview开始请求：" + initUrl + "请求次数:" + frequency);
            mPresenter.getReviewData(initUrl);
        }
    }

    /**
     * getNextUrl increments traverseIpCount in every branch that returns a host, so the hint shows
     * on every request; setConfigData hides it again.
     */
    private void loadConfig() {
        initUrl = getNextUrl();
        if (TextUtils.isEmpty(initUrl)) initDatas();
        else {
            if (traverseIpCount > 0) llHint.setVisibility(View.VISIBLE);
            ALog.i("loadConfig开始请求：" + initUrl + "请求次数:" + frequency);
            mPresenter.getConfigData(initUrl);
        }
    }

    /**
     * Picks the next host from bean's list using initUrl and frequency. A host not in the list
     * clears initUrl, and the first entry is returned. After two failures the method resets
     * frequency and steps to the following entry. With frequency at 1, or with frequency 0 and a
     * saved host past index 0, no branch assigns ip. The empty result then sends the caller to
     * initDatas, which loads a fresh list while frequency stays as it was.
     */
    private String getNextUrl() {
        if (bean.getIp().contains(initUrl)) traverseIpCount = bean.getIp().indexOf(initUrl);
        else initUrl = "";

        // The first list entry is returned at once while it has not failed yet.
        if (traverseIpCount == 0 && frequency == 0 && !TextUtils.isEmpty(initUrl)) {
            traverseIpCount += 1;
            return initUrl;
        }

        String ip = "";
        if (TextUtils.isEmpty(initUrl)) {
            ip = bean.getIp().get(0);
            traverseIpCount += 1;
        } else if (frequency > 1) {
            frequency = 0;
            int ipPosition = bean.getIp().indexOf(initUrl);
            if (bean.getIp().size() > ipPosition + 1 || traverseIpCount <= bean.getIp().size()) {
                int nextIndex = 0;
                // Moves to the entry after initUrl and wraps to the first one: with three entries
                // and initUrl at index 2, nextIndex stays 0.
                if (bean.getIp().indexOf(initUrl) != -1 && bean.getIp().indexOf(initUrl) + 1 < bean.getIp().size())
                    nextIndex = bean.getIp().indexOf(initUrl) + 1;
                ip = bean.getIp().get(nextIndex);
                if (bean.getIp().indexOf(initUrl) > -1) traverseIpCount += 1;
            } else traverseIpCount = 0;
        }
        return ip;
    }

    @Override
    public void onClick(View v) {
        // Tapping the ad forwards splashAd; the skip label opens MainActivity without a banner.
        if (v.getId() == R.id.iv_ad) jumpMain(splashAd);
        else if (v.getId() == R.id.tv_jump) jumpMain();
    }


    /**
     * The ad is shown only after the protocol has been accepted and when the config supplies an
     * icon; otherwise loadSo decides when to move on.
     */
    private void startTime() {
        int isFirstStart = (int) SPUtils.get("isFirstStart", 0);
        if (isFirstStart > 0 && splashAd != null && !TextUtils.isEmpty(splashAd.getIcon())) {
            rlAd.setVisibility(View.VISIBLE);
            BmImageLoader.displayImage(this, splashAd.getIcon(), ivAd);
            timer = new CountDownTimer(adTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 2400 ms left shows 2s.
                    tvJump.setText("跳过" + millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    jumpMain();
                }
            }.start();
        } else {
            // A longer wait is allowed while the library update is flagged as running.
            waitTime = Util.isUpdateSo ? 6000 : 1000;
            loadSo(isFirstStart);
        }
    }

    /**
     * Polls for the library update. The timer fires after 0 ms once waitTime has passed, otherwise
     * after 100 ms. The hint is shown and the check repeats only while isUpdateSo is set and more
     * than waitTime has elapsed. Example: with waitTime 6000 and 2000 ms elapsed, it waits 100 ms
     * and then goes straight on to jumpMain or the protocol dialog.
     */
    private void loadSo(int isFirstStart) {
        Flowable.timer(System.currentTimeMillis() - startTime > waitTime ? 0 : 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (Util.isUpdateSo && System.currentTimeMillis() - startTime > waitTime) {
                llHint.setVisibility(View.VISIBLE);
                tvHint.setText("正在更新部分插件，请稍等...");
                loadSo(isFirstStart);
            } else {
                ALog.e("检查SO是否下载完成执行：" + (System.currentTimeMillis() - startTime));
                if (isFirstStart > 0) jumpMain();
                else showProtocolDialog();
            }
        });
    }

    private ProtocolAlertDialog protocolAlertDialog;

    private void showProtocolDialog() {
        // Built once and reused, so declining and then reopening shows the same dialog.
        if (protocolAlertDialog == null) {
            protocolAlertDialog = new ProtocolAlertDialog(this);
            protocolAlertDialog.setOnClickListener((dialog, which) -> {
                if (which == 1) {    //不同意
                    showHintDialog();
                    protocolAlertDialog.dismiss();
                } else if (which == 2) {    //同意
                    // From now on, launches skip this dialog, and startTime() may show the ad.
                    SPUtils.put("isFirstStart", 1);
                    checkPermission();
                } else if (which == 3)
                    CommonWebViewActivity.startWebView(context, BmConstant.USER_PROTOCOL, "用户协议");
                else if (which == 4)
                    CommonWebViewActivity.startWebView(context, BmConstant.PRIVACY_PROTOCOL, "隐私协议");
            });
        }
        protocolAlertDialog.show();
    }

    private CommonHintDialog hintDialog;

    private void showHintDialog() {
        if (hintDialog == null) {
            String appName = BmConstant.APP_NAME;
            String content = "您需要同意《" + appName + "隐私政策》，才能继续使用我们的产品和服务。";
            SpannableString spannableString = new SpannableString(content);
            // With an app name of n characters, the range 5 to 11+n covers exactly 《, the name,
            // 隐私政策 and 》.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CommonWebViewActivity.startWebView(context, BmConstant.PRIVACY_PROTOCOL, "隐私协议");
                }
            }, 5, 6 + appName.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This end is fixed at 15, which equals the clickable end when the name has four
            // characters.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_B37012)), 5, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The button reopens the protocol dialog, so the user is returned to it until they
            // accept.
            hintDialog = CommonHintDialog.newInstant(spannableString, appName + "隐私政策提醒", "我知道了", v -> showProtocolDialog());
            hintDialog.setCancelable(false);
        }
        hintDialog.show(getSupportFragmentManager(), "hintDialog");
    }


    private RxPermissions permissions;

    private void checkPermission() {
        // Once the explanation dialog has been acknowledged, this flag is set and later calls go
        // straight to the system request.
        int permissionState = (int) SPUtils.get("permission_state", 0);
        if (permissionState > 0) applicationPermission();
        else {
            PermissionAlertDialog permissionDialog = new PermissionAlertDialog(this);
            permissionDialog.setOnClickListener((dialog, which) -> {
                SPUtils.put("permission_state", 1);
                applicationPermission();
            });
            permissionDialog.show();
        }
    }

    private void applicationPermission() {
        if (permissions == null) permissions = new RxPermissions(this);
        permissions.setLogging(true);
        // The grant result is ignored: success and error both continue to loadConfig.
        permissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> loadData(), throwable -> loadData());
    }

    private void loadData() {
        loadConfig();
    }

    private void jumpMain() {
        jumpMain(null);
    }

    /**
     * Cancelling the timer stops onFinish from opening MainActivity a second time. The banner
     * travels as JSON under "openBanner".
     */
    private void jumpMain(BannerBean jumpBanner) {
        if (timer != null) timer.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        if (jumpBanner != null) intent.putExtra("openBanner", BmGsonUtils.toJson(jumpBanner));
        startActivity(intent);
        ALog.e("跳转首页" + (System.currentTimeMillis() - startTime));
        finish();
    }

    @Override
    public void setConfigData(DataObject<SingleKeyBean> bmConfigDataObject) {
        llHint.setVisibility(View.GONE);


        // The value is URL-decoded before parsing. The host that answered is saved as the API URL,
        // and the config is published through BmConstant.init.
        String value = UrlUtils.URLDecoderString(bmConfigDataObject.getContent().getValue());
        CommonConfigBean bmConfigBean = BmGsonUtils.getGson().fromJson(value, CommonConfigBean.class);
        bmConfigBean.setApiUrl(initUrl);
        splashAd = bmConfigBean.getSplashAd();
        BmConstant.init(bmConfigBean);
        // Overwrites two user config files with 关闭 (append false) and stops both socket servers
        // before startup continues.
        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz", "关闭", false);
        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/无障碍权限.pz", "关闭", false);
        AnJianSocket.stopSocket();
        WzaAnJianSocket.stopSocket();

        ALog.i("===普通登录");
        // Startup always begins logged out and leaves login to LoginService.
        SPUtils.setIsLogin(false);
        startService(new Intent(this, LoginService.class));

        startTime();
    }

    private void onWwwDialogResult(CommonConfigBean bmConfigBean, BmCommonDialog dialog, int which) {
        // Choice 3 opens the config's wwwUrl in a viewer. Every choice closes the splash.
        if (3 == which) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(bmConfigBean.getWwwUrl()));
            startActivity(intent);
        }
        finish();
    }

    /**
     * Counts the failure and retries; getNextUrl decides whether the same host, the next host or a
     * new list is used.
     */
    @Override
    public void requestConfigError(Throwable throwable) {
        throwable.printStackTrace();
        frequency += 1;
        loadConfig();
    }

    @Override
    public void setReviewData(DataObject<SingleKeyBean> bmConfigDataObject) {
        String value = UrlUtils.URLDecoderString(bmConfigDataObject.getContent().getValue());
        ReviewBean reviewBean = BmGsonUtils.getGson().fromJson(value, ReviewBean.class);

        // Status 1 with the marker in reviewFlavor takes the first branch; every other result
        // moves on to loadConfig.
        if (bmConfigDataObject.getStatus() == 1 && reviewBean.getReviewFlavor().contains("rywlczymflvse")) {
            String url = !TextUtils.isEmpty(reviewBean.getReviewUrl()) ? reviewBean.getReviewUrl() : "";
        } else loadConfig();
    }

    @Override
    public void requestReviewError(Throwable throwable) {
        throwable.printStackTrace();
        frequency += 1;
        loadReview();
    }

    @Override
    protected void onDestroy() {
        // Clears the update flags and stops the update task and countdown, so neither outlives the
        // activity or opens MainActivity afterwards.
        Util.isUpdateSo = false;
        Util.isUpdateDown = false;
        if (subscribe != null && !subscribe.isDisposed()) subscribe.dispose();
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected int setTopStatusColor() {
        return R.color.transparent;
    }

}
