/*
 * Drives the app's home screen: a banner carousel, a row of feature tabs, the list of installed
 * games that have scripts, recommended games, a daily sign-in strip and an app-update dialog.
 * initViews binds the views and calls initListData, which builds the adapters and first draws
 * cached banner, game and tab data. initDatas then asks the presenter for fresh data, and the
 * presenter replies through the MainFragmentContract.View callbacks, which redraw the views and
 * refresh the caches. EventBus events for login, logout, profile changes and page jumps arrive on
 * the main thread between registration in initViews and unregistration in onDestroy. MyHandler
 * carries download progress and a delayed automatic game start back to the fragment.
 */
package com.lanberix.assistant.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.arouter.log.ALog;
import com.google.gson.reflect.TypeToken;
import com.lanberix.assistant.R;
import com.lanberix.assistant.adapter.CyclePagerAdapter;
import com.lanberix.assistant.adapter.HomeTabAdapter;
import com.lanberix.assistant.adapter.LocalAppAdapter;
import com.lanberix.assistant.adapter.RecommendGameAdapter;
import com.lanberix.assistant.mvp.contract.MainFragmentContract;
import com.lanberix.assistant.mvp.presenter.MainFragmentPresenterImpl;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.lanberix.assistant.ui.activity.GameScriptListActivity;
import com.lanberix.assistant.ui.activity.MainActivity;
import com.lanberix.assistant.ui.activity.SearchActivity;
import com.lanberix.assistant.widget.banner.OnBannerListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.ScriptMarketAndGameActivity;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.zhangkongapp.basecommonlib.base.BamenMvpFragment;
import com.zhangkongapp.basecommonlib.bean.BannerBean;
import com.zhangkongapp.basecommonlib.bean.GivingRecordsBean;
import com.zhangkongapp.basecommonlib.bean.HomeTabBean;
import com.zhangkongapp.basecommonlib.bean.IntegralMemberBean;
import com.zhangkongapp.basecommonlib.bean.RecommendGameBean;
import com.zhangkongapp.basecommonlib.bean.SignInRewardDetailBean;
import com.zhangkongapp.basecommonlib.bean.SingleKeyBean;
import com.zhangkongapp.basecommonlib.bean.VersionInfoBean;
import com.zhangkongapp.basecommonlib.decoration.HorizontalItemDecoration;
import com.zhangkongapp.basecommonlib.dialog.BMDialogUtils;
import com.zhangkongapp.basecommonlib.dialog.DialogUtils;
import com.zhangkongapp.basecommonlib.dialog.GiveAwayIntegralDialog;
import com.zhangkongapp.basecommonlib.dialog.UpdateDownloadDialog;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.entity.UpdateInfo;
import com.zhangkongapp.basecommonlib.event.ExitAppEvent;
import com.zhangkongapp.basecommonlib.event.GotoPageEvent;
import com.zhangkongapp.basecommonlib.event.LoginCompleteEvent;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.BMToast;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.BmLogUtils;
import com.zhangkongapp.basecommonlib.utils.CheckVersionUtil;
import com.zhangkongapp.basecommonlib.utils.DataPreferencesUtil;
import com.zhangkongapp.basecommonlib.utils.DateUtil;
import com.zhangkongapp.basecommonlib.utils.DisplayUtils;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.ObjectUtils;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.StringUtil;
import com.zhangkongapp.basecommonlib.utils.SystemUserCache;
import com.zhangkongapp.basecommonlib.utils.ToastTools;
import com.zhangkongapp.basecommonlib.utils.UrlUtils;
import com.zhangkongapp.basecommonlib.widget.banner.cyclebanner.CyclePageTransformer;
import com.zhangkongapp.basecommonlib.widget.banner.cyclebanner.CycleViewPager;
import com.zhangkongapp.basecommonlib.widget.guide.NewbieGuide;
import com.zhangkongapp.basecommonlib.widget.guide.model.GuidePage;
import com.zhangkongapp.basecommonlib.widget.guide.model.HighLight;
import com.zhangkongapp.basecommonlib.widget.guide.model.RelativeGuide;
import com.zhangkongapp.usercenter.ui.LoginActivity;
import com.zhangkongapp.usercenter.ui.VipCenterActivity;
import com.zhangkongapp.usercenter.utils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home-screen fragment that acts as the MVP view for MainFragmentPresenterImpl, handles clicks on
 * its own views and receives banner clicks from CyclePagerAdapter.
 */
public class MainFragment extends BamenMvpFragment<MainFragmentPresenterImpl> implements MainFragmentContract.View, View.OnClickListener, OnBannerListener {
    /**
     * Message.what code for a toast message; handleMessage shows msg.obj as a String.
     */
    private static final int DOWNLOAD_STATUS = 3;
    /**
     * Message.what code for download progress; msg.obj carries an Integer percentage from
     * download's onProgress.
     */
    private static final int DOWNLOAD_UPDATE = 1001;
    private ImageView iv_avater;
    private TextView tvMatchedHint;
    private RecyclerView rvGame;
    private SmartRefreshLayout srl;
    private LocalAppAdapter appAdapter;
    /**
     * Created in initViews, and recreated in requestScriptbyLocalGameOk if missing; onDestroy
     * clears its queue.
     */
    private MyHandler mHandler;
    /**
     * Set at the end of initViews; showSign does nothing until it is true, because the sign-in
     * views are still null before that.
     */
    private boolean isInit = false;
    private RecyclerView rvTab;
    private HomeTabAdapter tabAdapter;
    private CycleViewPager banner;
    private CyclePagerAdapter bannerAdapter;
    private RelativeLayout rlSign;
    private TextView tvGameAndScript;
    private RecyclerView rvRecommendGame;
    private RecommendGameAdapter recommendGameAdapter;
    private LinearLayout llRecommend;
    private ImageView ivSignClose;
    private ImageView ivActivityGroup;
    private ImageView ivActivityBtn;
    private TextView tvSignHint;
    /**
     * Latest sign-in detail from setSignInDetail; while it is null, showSign keeps the sign-in
     * strip hidden.
     */
    private SignInRewardDetailBean signInRewardDetailBean;
    /**
     * The update dialog currently or last shown; showUpdateDialog checks it so that two update
     * dialogs never stack.
     */
    private UpdateDownloadDialog dialogFragment;

    /**
     * True while the floating activity image is slid 40dp to the side; doFloatingViewAnimation
     * compares it with each scroll direction.
     */
    private boolean mIsFloatViewClose = false;

    /**
     * scrollY here is the scroll delta (new minus old offset), not a position. An animation starts
     * only when the direction changes. Starting open, a delta of 15 gives true != false, so the
     * image slides out to +40dp. A following delta of 5 gives true != true, so nothing happens. A
     * delta of -3 or 0 then slides it back to 0.
     */
    public void doFloatingViewAnimation(int scrollY) {
        if (mIsFloatViewClose != scrollY > 0) {
            // Checked before the state flag is updated, so a call that fails here leaves the flag
            // unchanged and the next scroll tries again.
            if (getActivity() == null || ivActivityGroup == null) return;
            mIsFloatViewClose = scrollY > 0;
            ObjectAnimator ob;
            if (scrollY > 0) {
                ob = ObjectAnimator.ofFloat(ivActivityGroup, "translationX",
                        new float[]{0, DisplayUtils.dp2px(getActivity(), 40f)});//设置X轴平移
            } else {
                ob = ObjectAnimator.ofFloat(ivActivityGroup, "translationX",
                        new float[]{DisplayUtils.dp2px(getActivity(), 40f), 0});//设置X轴平移
            }
            // Both directions run for 200 ms, so a quick reversal starts a new animation from the
            // edge value and does not continue from where the previous one stopped.
            ob.setDuration(200);
            ob.start();
        }

    }

    /**
     * Binds views and listeners, registers for EventBus, sets up pull-to-refresh, then builds the
     * lists. Registration has to happen here because onDestroy unregisters unconditionally.
     */
    @Override
    public void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        iv_avater = rootView.findViewById(R.id.iv_avater);
        srl = rootView.findViewById(com.renyu.czymflvse.R.id.srl);
        tvMatchedHint = rootView.findViewById(R.id.tv_matched_hint);
        // Shows the "matching" text at once; requestScriptbyLocalGameOk later replaces it or hides
        // it.
        tvMatchedHint.setText(getResources().getString(R.string.is_matcheding_local_game));
        rvTab = rootView.findViewById(R.id.rv_tab);
        rvGame = rootView.findViewById(R.id.rv_game);
        banner = rootView.findViewById(R.id.banner);
        rlSign = rootView.findViewById(R.id.rl_sign);
        tvGameAndScript = rootView.findViewById(R.id.tv_game_and_script);
        rvRecommendGame = rootView.findViewById(R.id.rv_recommend_game);
        llRecommend = rootView.findViewById(R.id.ll_recommend);
        ivSignClose = rootView.findViewById(R.id.iv_sign_close);
        tvSignHint = rootView.findViewById(R.id.tv_sign_hint);
        ivActivityGroup = rootView.findViewById(R.id.iv_activity_group);
        ivActivityBtn = rootView.findViewById(R.id.iv_activity_btn);
        ivActivityGroup.setVisibility(View.GONE);//默认隐藏
        // The floating activity image and the scroll listener that moves it exist only when this
        // build flag is on; otherwise the image stays GONE and doFloatingViewAnimation is never
        // called from here.
        if(BmConstant.ACTIVITY_GROUP){
            ivActivityGroup.setVisibility(View.VISIBLE);
            NestedScrollView nestedScrollView = rootView.findViewById(R.id.nsv);
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                doFloatingViewAnimation(scrollY - oldScrollY);
            });
        }
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        //设置图片的相对于屏幕的宽高比
        if (layoutParams != null && getActivity() != null && getActivity().getWindowManager() != null) {
            // Banner height is 0.46 of the screen width, truncated to int, e.g. 1080 px wide gives
            // 496 px (1080 × 0.46 = 496.8).
            layoutParams.height = (int) ((float) getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.46);
            banner.setLayoutParams(layoutParams);
        }
        ivActivityGroup.setOnClickListener(this);
        ivActivityBtn.setOnClickListener(this);
        ivSignClose.setOnClickListener(this);
        iv_avater.setOnClickListener(this);
        tvMatchedHint.setOnClickListener(this);
        rootView.findViewById(R.id.ll_find).setOnClickListener(this);
        rootView.findViewById(R.id.iv_make).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_game).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sign).setOnClickListener(this);
        // Created on the main thread, so both its messages and the Runnable posted in
        // requestScriptbyLocalGameOk run on the main thread.
        mHandler = new MyHandler(this);
        srl.setEnableLoadMore(false);
        srl.setEnableOverScrollDrag(false);
        // A pull reloads only the local game list, the recommendations and the banner. Tabs,
        // integral config and version are loaded once, in initDatas. Each reply's callback ends
        // the refresh or redraws its own section.
        srl.setOnRefreshListener(refreshLayout -> {
            mPresenter.requestScriptbyLocalGame(null);
            mPresenter.getRecommendGame(MD5Util.getPublicParams());
            // The banner config key depends on ROOT_AND_SHAHE; setSingleKeyBean uses the same
            // expression to recognise the reply, so the two must stay in step.
            mPresenter.getSingleKeyConfig(BmConstant.ROOT_AND_SHAHE ? "home_banner_img" : "yun_home_banner_img");
        });
        // Must be set before showSign, which returns early while isInit is false.
        isInit = true;
        showSign();
        initListData();
    }

    /**
     * Creates the tab, local game, recommended game and banner adapters with empty data, then
     * fills them from cache so the screen has content before any network reply.
     */
    private void initListData() {
        tabAdapter = new HomeTabAdapter(context, R.layout.item_tab, null);
        tabAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Map<String, String> tdDefaultGroup = AppUtils.getTDDefaultGroup();
                HomeTabBean bean = tabAdapter.getDatas().get(position);
                // Adds the tab name to the default analytics group map before sending the event.
                tdDefaultGroup.put("首页Tab入口", bean.getTabName());
                TCAgent.onEvent(getContext(), "tab入口", bean.getTabName(), tdDefaultGroup);
                // Logged-out users who tap the VIP-center or promote tab go to login instead;
                // every other tab path is opened directly even without login.
                if (!SPUtils.isLogin()) {
                    if ("/user/VipCenterActivity".equals(bean.getTabPath()) || "/user/PromoteActivity".equals(bean.getTabPath())) {
                        ARouter.getInstance().build("/user/LoginActivity").navigation();
                        return;
                    }
                }
                ARouter.getInstance().build(bean.getTabPath()).navigation();
                // A tab flagged as new is marked opened by its name, and only that item is rebound
                // so the adapter can drop its badge.
                if (bean.getTabShowNew() == 1) {
                    SPUtils.openTab(bean.getTabName());
                    tabAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvTab.setAdapter(tabAdapter);
        appAdapter = new LocalAppAdapter(getContext(), null);
        appAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AppItemBean itemBean = appAdapter.getDatas().get(position);
                // The item id is cast from its getter's type to int for the script-list screen;
                // the locally loaded icon is passed along so that screen can show it.
                jumpGameScriptList((int) itemBean.getId(), itemBean.getName(), itemBean.getLocalIcon(), "游戏点击");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns true, so a long press on a local game is consumed and no click follows;
                // the other two adapters return false.
                return true;
            }
        });
        rvGame.setAdapter(appAdapter);
        recommendGameAdapter = new RecommendGameAdapter(getContext(), R.layout.item_recommend_game, null);
        recommendGameAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AppUtils.saveTDEvent(getContext(), "热门推荐", "热门推荐", "首页进入");
                RecommendGameBean bean = recommendGameAdapter.getDatas().get(position);
                // Recommended games have no local icon, so null is passed as the drawable.
                jumpGameScriptList(bean.getGameId(), bean.getName(), null, "推荐游戏");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvRecommendGame.setAdapter(recommendGameAdapter);
        // Adds horizontal spacing of 24 (the unit is whatever HorizontalItemDecoration uses)
        // between recommended game cards.
        rvRecommendGame.addItemDecoration(new HorizontalItemDecoration(24));
        bannerAdapter = new CyclePagerAdapter(getContext());
        bannerAdapter.setListener(this);
        // Auto-scroll is turned off before the adapter is attached, so the banner only changes
        // page by swiping.
        banner.setAutoScroll(false);
        banner.setAdapter(bannerAdapter);
        initCachedData();
    }

    /**
     * Draws the last cached server data: banner JSON, the local game list JSON and the tab JSON.
     * Each cache is written by the matching network callback, so the screen shows data from the
     * last run until fresh replies arrive.
     */
    private void initCachedData() {
        String homeBannerJson = SPUtils.getHomeBannerJson();
        if (!TextUtils.isEmpty(homeBannerJson)) {
            setBannerData(homeBannerJson);
        }
        String homeDataJson = SPUtils.getHomeDataJson();
        if (!TextUtils.isEmpty(homeDataJson)) {
            // Passes the cached list through the same callback used for live replies, so a
            // non-empty cache can also queue the delayed automatic game start.
            requestScriptbyLocalGameOk(BmGsonUtils.fromJson(homeDataJson, new TypeToken<List<AppItemBean>>() {
            }.getType()));
        }
        // Called even when nothing is cached; setHomeTab then falls back to its built-in five-tab
        // list.
        setHomeTab(SPUtils.getHomeTabJson());
    }

    /**
     * Used after login so the welfare button offered to logged-out users goes away.
     */
    public void hideActivityButton() {
        showActivityButton(false, 0, "");
    }

    /**
     * webLink is stored as the view tag; onClick only checks that the tag is a String, so an empty
     * string is enough for the button to reopen the welfare dialog.
     */
    public void showActivityButton(boolean show, int resId, String webLink) {
        if (show) {
            ivActivityBtn.setImageResource(resId);
            ivActivityBtn.setVisibility(View.VISIBLE);
            ivActivityBtn.setTag(webLink);
        } else {
            ivActivityBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the click source in the analytics event, then opens the script list for that game with
     * a non-null name and "首页" as its source.
     */
    private void jumpGameScriptList(int id, String name, Drawable drawable, String event) {
        TCAgent.onEvent(getContext(), "首页MainFragment", event);
        GameScriptListActivity.Start.startGameScriptList(getContext(), id, StringUtil.setNotNullString(name), "", drawable, null, "首页");
    }

    /**
     * First data load. The emulator flag is stored globally before anything else because the login
     * and device-validation paths here and in loginCompleteEvent read it.
     */
    @Override
    public void initDatas() {
        BmConstant.isEmulator = Util.isEmulator();
        // Logged-in users get their avatar and sign-in detail; logged-out users on a real device
        // get a device validation request, which may lead to the gift dialog in
        // setValidationEquipmentResult.
        if (SPUtils.isLogin()) {
            setAvater();
            mPresenter.getSignInDetail(MD5Util.getPublicParams());
        } else {
            if (!BmConstant.isEmulator) {
                validationEquipmentRequest();
            }
        }
        mPresenter.requestScriptbyLocalGame(null);
        mPresenter.getSingleKeyConfig(BmConstant.ROOT_AND_SHAHE ? "home_banner_img" : "yun_home_banner_img");
        // The three config keys come back one by one through setSingleKeyBean, told apart by
        // itemKey.
        mPresenter.getSingleKeyConfig("integral_member");
        mPresenter.getSingleKeyConfig("home_tab");
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("packageName", getContext().getPackageName());
        // The version check sends this package name and its installed version code; setVersionInfo
        // compares the reply's compatibility against the same version code.
        params.put("versionNo", CheckVersionUtil.getVersionCode(getContext()));
        mPresenter.getVersion(params);
        mPresenter.getRecommendGame(MD5Util.getPublicParams());
    }

    /**
     * 刷新脚本
     */
    public void reLoadApp() {
        // The presenter may still be null when this is called before the fragment is set up, so
        // the reload is skipped then.
        if (mPresenter != null) {
            mPresenter.requestScriptbyLocalGame(null);
        }

    }

    @Override
    public void onDestroy() {
        // Dismisses any shared dialog, stops event delivery, and removes all handler messages and
        // callbacks, which also cancels a game start still waiting in requestScriptbyLocalGameOk.
        super.onDestroy();
        DialogUtils.onDismiss();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public MainFragmentPresenterImpl initPresenter() {
        return new MainFragmentPresenterImpl();
    }

    @Override
    public void showLoading() {
        showLoadDialog("请稍等");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Draws the local games that have scripts. It is reached from the cache, from the network and
     * from pull-to-refresh. A non-empty list shows the grid, an empty or null list shows a retry
     * hint, and the refresh animation is ended in both cases.
     */
    @Override
    public void requestScriptbyLocalGameOk(List<AppItemBean> bean) {
        hideLoading();
        // Undoes the disabling done when the hint is tapped, so the user can retry once a result,
        // empty or not, has come back.
        tvMatchedHint.setEnabled(true);
        if (bean != null && !bean.isEmpty()) {
            tvMatchedHint.setVisibility(View.GONE);
            rvGame.setVisibility(View.VISIBLE);
            appAdapter.setDatasAndNotify(bean);
            srl.finishRefresh();
            // The automatic restart of the last run only applies when ROOT_AND_SHAHE is off. The
            // backup file holds "appName=packageName=scriptTitle", e.g. "Game=com.x.game=Daily"
            // sets appName "Game", packageName "com.x.game" and scriptTitle "Daily".
            if (!BmConstant.ROOT_AND_SHAHE) {
                String runFile = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/运行备份.pz");
                if (!TextUtils.isEmpty(runFile)) {
                    if (mHandler == null) {
                        mHandler = new MyHandler(this);
                    }
                    // 缓存列表、网络列表和下拉刷新都会到这里，只保留最后一次排队的启动
                    mHandler.removeCallbacksAndMessages(this);
                    // Runs 10000 ms of uptime after now, tagged with this fragment as token so
                    // removeCallbacksAndMessages(this) can cancel it. It sets scriptRunStart
                    // before launching so the run can tell it is a restart.
                    mHandler.postAtTime(() -> {
                        String[] runInfo = runFile.split("=");
                        Ones.appName = runInfo[0];
                        Ones.packageName = runInfo[1];
                        Ones.scriptTitle = runInfo[2];
                        Ones.scriptRunStart = true;
                        runGame(Ones.appName, Ones.packageName);
                    }, this, SystemClock.uptimeMillis() + 10000);
                }
            }
        } else {
            // Two flavors get their own no-match text; every other flavor uses the default one.
            int noMatchHint = (BmConstant.CURRENT_FLAVOR.equals("hwrenyu1") || BmConstant.CURRENT_FLAVOR.equals("hwrenyu4")) ? R.string.no_matched_local_game_ysj : R.string.no_matched_local_game;
            tvMatchedHint.setText(getResources().getString(noMatchHint));
            tvMatchedHint.setVisibility(View.VISIBLE);
            rvGame.setVisibility(View.GONE);
            srl.finishRefresh();
        }
    }

    /**
     * Routes a config reply by its key. Only status 1 is handled; any other status is ignored
     * without a message. Values arrive URL-encoded and are decoded before use.
     */
    @Override
    public void setSingleKeyBean(DataObject<SingleKeyBean> singleKeyBean, String itemKey) {
        if (singleKeyBean.getStatus() == 1) {
            String singKeyValue = singleKeyBean.getContent().getValue();
            // Must match the key chosen in initDatas and in the refresh listener, which also
            // depends on ROOT_AND_SHAHE.
            if ((BmConstant.ROOT_AND_SHAHE ? "home_banner_img" : "yun_home_banner_img").equals(itemKey)) {
                String bannerJson = UrlUtils.URLDecoderString(singKeyValue);
                // The banner JSON is cached before drawing, so initCachedData shows it on the next
                // start.
                SPUtils.cacheHomeBanner(bannerJson);
                setBannerData(bannerJson);
            } else if ("integral_member".equals(itemKey)) {
                IntegralMemberBean integralMemberBean = BmGsonUtils.fromJson(UrlUtils.URLDecoderString(singKeyValue), IntegralMemberBean.class);
                // Stored in a global so other screens can read the integral membership config.
                BmConstant.INTEGRAL_CONFIG = integralMemberBean;
            } else if ("home_tab".equals(itemKey)) {
                String homeTabJson = UrlUtils.URLDecoderString(singKeyValue);
                SPUtils.cacheHomeTabJson(homeTabJson);
                setHomeTab(homeTabJson);
                // The guide runs after the tabs are set, because it highlights tab views by
                // position.
                showGuide();
            }
        }
    }

    /**
     * Parses the tab list and lays it out in a grid. An empty or null JSON is replaced by a
     * built-in list of five tabs. This also happens on first start, when initCachedData finds no
     * cached tabs.
     */
    private void setHomeTab(String homeTabJson) {
        if (TextUtils.isEmpty(homeTabJson)) {
            homeTabJson = "[\n" +
                    "    {\n" +
                    "        \"tabId\":1,\n" +
                    "        \"tabName\":\"腳本市場\",\n" +
                    "        \"tabIcon\":\"http://dl.helper.example/helpImg/ic_script_market.png\",\n" +
                    "        \"tabShowGuide\":0,\n" +
                    "        \"tabShowNew\":0,\n" +
                    "        \"tabPath\":\"/app/ScriptMarketActivity\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"tabId\":2,\n" +
                    "        \"tabName\":\"薅羊毛\",\n" +
                    "        \"tabIcon\":\"http://dl.helper.example/helpImg/ic_wool_column.png\",\n" +
                    "        \"tabShowGuide\":0,\n" +
                    "        \"tabShowNew\":1,\n" +
                    "        \"tabPath\":\"/app/OneStartUpActivity\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"tabId\":3,\n" +
                    "        \"tabName\":\"客服中心\",\n" +
                    "        \"tabIcon\":\"http://dl.helper.example/helpImg/ic_help.png\",\n" +
                    "        \"tabShowGuide\":0,\n" +
                    "        \"tabShowNew\":0,\n" +
                    "        \"tabPath\":\"/app/HelpActivity\"\n" +
                    "    },\n" +
                    " {\n" +
                    "        \"tabId\":4,\n" +
                    "        \"tabName\":\"会员中心\",\n" +
                    "        \"tabIcon\":\"http://dl.helper.example/helpImg/ic_vip.png\",\n" +
                    "        \"tabShowGuide\":0,\n" +
                    "        \"tabShowNew\":0,\n" +
                    "        \"tabPath\":\"/user/VipCenterActivity\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"tabId\":5,\n" +
                    "        \"tabName\":\"推廣有獎\",\n" +
                    "        \"tabIcon\":\"http://dl.helper.example/helpImg/ic_promote.png\",\n" +
                    "        \"tabShowGuide\":0,\n" +
                    "        \"tabShowNew\":1,\n" +
                    "        \"tabPath\":\"/user/PromoteActivity\"\n" +
                    "    }\n" +
                    "]";//獲取不到选项时做个保底措施
        }
        // If parsing yields null, the tab row keeps its current layout and data.
        List<HomeTabBean> homeTabBeanList = BmGsonUtils.fromJson(homeTabJson, new TypeToken<List<HomeTabBean>>() {
        }.getType());
        if (homeTabBeanList != null) {
            // Column count is the tab count capped at 5: 3 tabs give 3 columns in one row, 7 tabs
            // give 5 columns and a second row of 2.
            rvTab.setLayoutManager(new GridLayoutManager(getContext(), Math.min(homeTabBeanList.size(), 5)));
            tabAdapter.setDatasAndNotify(homeTabBeanList);
        }
    }

    /**
     * Posted to rvTab so it runs after layout, when the tab child views exist. Tabs with id 1 and
     * 2 are highlighted, plus the games-and-scripts entry, all in one guide page labelled
     * "homeGuide".
     */
    private void showGuide() {
        rvTab.post(() -> {
            GuidePage guidePage = GuidePage.newInstance();
            if (tabAdapter != null && tabAdapter.getDatas().size() > 0) {
                for (int i = 0; i < tabAdapter.getDatas().size(); i++) {
                    HomeTabBean homeTabBean = tabAdapter.getDatas().get(i);
                    if (homeTabBean.getTabId() == 1 || homeTabBean.getTabId() == 2) {
                        int guideLayout = homeTabBean.getTabId() == 1 ? R.layout.guide_script : R.layout.guide_wool;
                        int gravity = homeTabBean.getTabId() == 1 ? Gravity.TOP : Gravity.RIGHT;
                        // getChildAt(i) takes the data position as the child index, which holds
                        // while all tabs fit on screen in a non-recycled grid.
                        guidePage.addHighLight(rvTab.getChildAt(i),
                                HighLight.Shape.ROUND_RECTANGLE, 10, -3,
                                new RelativeGuide(guideLayout,
                                        gravity, 20));
                    }
                }
            }
            guidePage.addHighLight(tvGameAndScript,
                    HighLight.Shape.ROUND_RECTANGLE, 10, 20,
                    new RelativeGuide(R.layout.guide_game_script,
                            Gravity.RIGHT, 20));
            NewbieGuide.with(getActivity()).setLabel("homeGuide")
                    .addGuidePage(guidePage)
                    .show();
        });
    }

    /**
     * Parses the banner list, drops every entry whose jumpType is "3", and reloads the carousel.
     * Any exception while parsing or filtering is caught and printed, and the banner keeps its
     * previous pages.
     */
    private void setBannerData(String bannerJson) {
        if (TextUtils.isEmpty(bannerJson)) return;
        try {
            List<BannerBean> bannerBeanList = BmGsonUtils.fromJson(bannerJson, new TypeToken<List<BannerBean>>() {
            }.getType());

            if (bannerBeanList != null) {
                // After a removal, i-- makes the next entry, now shifted into the same index, be
                // checked too. For example, with [a(3), b(3), c], a is removed and i goes back to
                // 0, b is removed, then c is kept.
                for (int i = 0; i < bannerBeanList.size(); i++) {
                    BannerBean bannerBean = bannerBeanList.get(i);
                    if (bannerBean.getJumpType().equals("3")) {
                        bannerBeanList.remove(bannerBean);
                        i--;
                    }
                }
            }
            // The adapter's own list is cleared and refilled in place, and then set on the pager
            // again so it rebuilds its pages and transformer for the new count.
            bannerAdapter.getData().clear();
            bannerAdapter.getData().addAll(bannerBeanList);
            banner.setAdapter(bannerAdapter);
            banner.setPageTransformer(new CyclePageTransformer(banner));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks how to show an update. No dialog is shown without a download URL. The update is forced
     * when forceUpdateState is 1 or when the installed version code is below the server's
     * compatibility value. dialogFrequency 2 limits the prompt to once a day per user via
     * updateStatus. Any other frequency prompts on every check.
     */
    @Override
    public void setVersionInfo(DataObject<VersionInfoBean> dataObject) {
        if (dataObject.getStatus() == 1) {
            ALog.i("获取当前版本信息");
            if (dataObject.getContent() == null || TextUtils.isEmpty(dataObject.getContent().getDownloadUrl())) {
                return;
            }
            ALog.i("提示最新版本更新提示");
            VersionInfoBean bean = dataObject.getContent();
            if (TextUtils.equals("1", String.valueOf(bean.getForceUpdateState())) || dataObject.getContent().getCompatibility() > CheckVersionUtil.getVersionCode(context)) {
                showUpdateDialog(getContext(), bean);
            } else if (bean.getDialogFrequency() == 2) {
                updateStatus(bean);
            } else {
                showUpdateDialog(getContext(), bean);
            }
        }
    }

    /**
     * Shows or hides the sign-in strip. It is hidden if the user signed in today or no sign-in
     * detail is loaded yet. A logged-out user sees a fixed prompt. A logged-in user sees the
     * reward text, with the streak added when sequentialDay > 0, e.g. 3 days and "10" gives
     * "连续签到3天，今日签到可得10积分" with the numbers in yellow.
     */
    public void showSign() {
        if (!isInit) return;
        if (SPUtils.isSignIn() || signInRewardDetailBean == null) {
            rlSign.setVisibility(View.GONE);
            ivSignClose.setVisibility(View.GONE);
        } else {
            if (!SPUtils.isLogin()) {
                rlSign.setVisibility(View.VISIBLE);
                ivSignClose.setVisibility(View.VISIBLE);
                tvSignHint.setText("签到领积分，积分兑换会员");
            } else {
                rlSign.setVisibility(View.VISIBLE);
                ivSignClose.setVisibility(View.VISIBLE);
                Spanned hintSpan;
                if (signInRewardDetailBean.getSequentialDay() > 0) {
                    hintSpan = Html.fromHtml("连续签到<font color='#FDCE17'>" + signInRewardDetailBean.getSequentialDay() + "</font>天，今日签到可得<font color='#FDCE17'>" + signInRewardDetailBean.getIntegralStr() + "</font>积分");
                } else {
                    hintSpan = Html.fromHtml("今日签到可得<font color='#FDCE17'>" + signInRewardDetailBean.getIntegralStr() + "</font>积分");
                }
                tvSignHint.setText(hintSpan);
            }
        }
    }

    /**
     * Answer to getGivingRecords. Only request code 2, the code getNewRecords sends, is handled. A
     * gift flag of 1 opens the gift dialog; otherwise an existence record is saved so later logins
     * skip the query.
     */
    @Override
    public void setGivingRecords(GivingRecordsBean receiveBean, int requestCode) {
        if (receiveBean != null) {
            switch (requestCode) {
                case 2:
                    if (receiveBean.getGivingIsOrNot() == 1) {
                        new GiveAwayIntegralDialog().show(getFragmentManager(), "giveAwayIntegral");
                    } else {
                        AppUtils.saveExistenceRecord();
                    }
                    break;
            }
        }
    }

    /**
     * Answer to device validation for logged-out users. True opens the gift dialog, and closing it
     * shows the welfare button, whose click opens this dialog again. False saves the existence
     * record so validationEquipmentRequest is not sent again.
     */
    @Override
    public void setValidationEquipmentResult(Boolean receiveBean) {
        if (receiveBean) {
            GiveAwayIntegralDialog giveAwayIntegralDialog = new GiveAwayIntegralDialog();
            giveAwayIntegralDialog.setGiveAwayCloseListener(() -> {
                showActivityButton(true, R.drawable.ic_new_welfare, "");
            });
            giveAwayIntegralDialog.show(getChildFragmentManager(), "giveAwayIntegralNotLogin");
        } else {
            AppUtils.saveExistenceRecord();
        }
    }

    /**
     * Stores the sign-in detail and redraws the strip. If the server says the user already signed
     * in today, the local sign-in date is saved first, so showSign hides the strip. The detail is
     * also passed to the host activity.
     */
    @Override
    public void setSignInDetail(DataObject<SignInRewardDetailBean> receiveBean) {
        if (receiveBean.getStatus() == 1) {
            SignInRewardDetailBean bean = receiveBean.getContent();
            if (bean.getSignIsOrNot() == 1) {
                SPUtils.saveSignInDate();
            }
            signInRewardDetailBean = bean;
            showSign();
            ((MainActivity) getActivity()).setSignDetail(receiveBean.getContent());
        } else {
            ToastTools.showToast(context, TextUtils.isEmpty(receiveBean.getMsg()) ? getString(R.string.network_err) : receiveBean.getMsg());
        }
    }

    /**
     * A non-empty list shows the recommended section; an empty list hides it. A failed reply or
     * null content leaves the section as it was and shows the server message, or a network error
     * text when the message is empty.
     */
    @Override
    public void setRecommendGame(DataObject<List<RecommendGameBean>> dataObject) {
        if (dataObject.getStatus() == 1 && dataObject.getContent() != null) {
            llRecommend.setVisibility(dataObject.getContent().size() == 0 ? View.GONE : View.VISIBLE);
            recommendGameAdapter.setDatasAndNotify(dataObject.getContent());
        } else {
            ToastTools.showToast(context, TextUtils.isEmpty(dataObject.getMsg()) ? getString(R.string.network_err) : dataObject.getMsg());
        }
    }

    /**
     * Runs on the main thread through MyHandler. obj is the Integer percentage, e.g. 42 sets the
     * bar to 42 and the button label to "42%". It does nothing until the dialog has created its
     * button and progress bar.
     */
    private void updateLoadingProgress(Object obj) {
        if (obj != null && dialogFragment != null && dialogFragment.getButton() != null && dialogFragment.getPro() != null) {
            int progress = (int) obj;
            dialogFragment.getPro().setProgress(progress);
            dialogFragment.getButton().setText(progress + "%");
            dialogFragment.getButton().setBackgroundResource(R.drawable.bg_update);
        }

    }

    /**
     * Shows the update dialog unless one is already showing. Confirming disables the button and
     * starts the download. Dismissing closes the dialog and, when the update is mandatory by the
     * same test as in setVersionInfo, finishes the host activity.
     */
    private void showUpdateDialog(final Context context, VersionInfoBean versionInfo) {
        if (!ObjectUtils.isEmpty(dialogFragment) && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            return;
        }
        dialogFragment = UpdateDownloadDialog.newInstance(versionInfo);
        dialogFragment.setOnButtonClickListener(new UpdateDownloadDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick(View v) {
                dialogFragment.getButton().setClickable(false);
                download(context, versionInfo);
            }

            @Override
            public void onNoStronger(View v) {
                BmLogUtils.e("autoUpdate", "onNegativeClick");
                dialogFragment.dismissAllowingStateLoss();
                if (TextUtils.equals("1", String.valueOf(versionInfo.getForceUpdateState())) || versionInfo.getCompatibility() > CheckVersionUtil.getVersionCode(context)) {
                    getActivity().finish();
                }
            }
        });
        // isAdded guards against showing the same instance twice in the child fragment manager.
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getChildFragmentManager(), "update");
        }
    }

    /**
     * Downloads the APK from the version info's URL. An empty URL only shows a toast. Progress is
     * posted to mHandler as DOWNLOAD_UPDATE so the dialog is changed on the main thread.
     */
    private void download(Context context, VersionInfoBean versionInfoBean) {
        if (TextUtils.isEmpty(versionInfoBean.getDownloadUrl())) {
            BMToast.show(context, "下载链接错误");
            return;
        }
        TCAgent.onEvent(context, "点击强更", "开始下载");
        OkHttpUtils.getInstance().downApk(versionInfoBean.getDownloadUrl(), new OkHttpUtils.DownloadCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, final int progress) {
                // Message.obtain reuses a pooled message; the handler check skips progress if the
                // handler has been cleared.
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_UPDATE;
                msg.obj = progress;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(File file) {
                TCAgent.onEvent(getContext(), "点击强更", "下载成功");
                dialogFragment.dismissAllowingStateLoss();
                String[] strings = new String[3];
                strings[0] = "chmod";
                strings[1] = "644";
                strings[2] = file.getAbsolutePath();
                ProcessBuilder processBuilder = new ProcessBuilder(strings);
                try {
                    processBuilder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AppUtils.installApk(context, file);
                getActivity().finish();
            }

            @Override
            public void onFail(final String message) {
                BmLogUtils.e("download", "onFailure " + message);
                TCAgent.onEvent(context, "点击强更", "下载失败");
                showUpdateFailureDialog(context, versionInfoBean);
            }
        });
    }

    private void showUpdateFailureDialog(Context context, VersionInfoBean versionInfoBean) {
        // Marshalled to the UI thread because the failure callback can arrive off it. A button
        // value of 3 restarts the download with the same version info, a value of 2 finishes the
        // host activity, and any other value only closes the dialog.
        getActivity().runOnUiThread(() -> {
            BMDialogUtils.getDialogTwoBtn(getActivity(), "下载失败，是否重新下载？", "取消", "确定", (dialog, which) -> {
                if (which == 3) {
                    download(context, versionInfoBean);
                } else if (which == 2) {
                    getActivity().finish();
                }
            }).show();
        });
    }

    /**
     * Limits the update prompt to once per user per day. A stored timestamp marks the day, and a
     * stored list holds the ids of users already prompted that day. For example, user 7's first
     * check on a new day clears the list, stores [7] and shows the dialog. A later check by 7 the
     * same day shows nothing, and a check by 9 shows it and stores [7, 9].
     */
    public void updateStatus(VersionInfoBean bean) {
        long lastTimeStamp = DataPreferencesUtil.getLong("versionCodeDate");
        long timeStamp = System.currentTimeMillis();
        if (!DateUtil.isSameDate(lastTimeStamp, timeStamp)) {                                    //是否同一天
            // The list is cleared before it is read, so the read below starts from an empty list
            // for the new day.
            DataPreferencesUtil.removeKey("updateUserList");
            String tag = String.valueOf(SystemUserCache.getSystemUserCache().id);
            List<String> list;
            list = DataPreferencesUtil.getList("updateUserList", "listSize", "userId");
            DataPreferencesUtil.putLong("versionCodeDate", timeStamp);
            list.add(tag);
            DataPreferencesUtil.putList("updateUserList", "listSize", "userId", list);
            showUpdateDialog(getContext(), bean);
        } else {  //非首次，一天一次
            String tag = String.valueOf(SystemUserCache.getSystemUserCache().id);
            List<String> list;
            list = DataPreferencesUtil.getList("updateUserList", "listSize", "userId");
            boolean existUserId = false;
            // Linear scan over the stored ids with string equality; the loop does not stop at the
            // first match.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(tag, list.get(i))) {
                    existUserId = true;
                }
            }
            if (existUserId) {
                //已经弹过了，不订额外操作，用来满足下面逻辑
            } else {
                showUpdateDialog(getContext(), bean);
            }
            // Only a user not yet in the list is appended and saved back, so each id appears at
            // most once per day.
            if (!existUserId) {
                tag = String.valueOf(SystemUserCache.getSystemUserCache().id);
                list = DataPreferencesUtil.getList("updateUserList", "listSize", "userId");
                list.add(tag);
                DataPreferencesUtil.putList("updateUserList", "listSize", "userId", list);
            }
        }
    }

    /**
     * Dispatches clicks by view id. My games, avatar and wish entry send logged-out users to login
     * first. The sign entry opens login with a follow-up page when logged out, or the integral
     * mall with auto sign-in when logged in.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_find) {
            TCAgent.onEvent(getContext(), "首页MainFragment", "顶部搜索");
            SearchActivity.jumpSearch(context,0);
        } else if (view.getId() == R.id.ll_my_game) {
            if (!SPUtils.isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            TCAgent.onEvent(getContext(), "首页MainFragment", "我的游戏和脚本");
            startActivity(new Intent(getContext(), ScriptMarketAndGameActivity.class));
        } else if (view.getId() == R.id.iv_avater) {
            if (!SPUtils.isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            TCAgent.onEvent(getContext(), "首页MainFragment", "用户头像");
            ((MainActivity) getActivity()).gotoMine();
        } else if (view.getId() == R.id.iv_make) {
            if (!SPUtils.isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            AppUtils.saveTDEvent(getContext(), "许愿", "首页许愿入口", "首页许愿入口");
            ARouter.getInstance().build("/developer/MakeWishActivity").navigation();
        } else if (view.getId() == R.id.tv_matched_hint) {
            tvMatchedHint.setText(getResources().getString(R.string.is_matcheding_local_game));
            // requestScriptbyLocalGameOk enables the view again when the result arrives.
            tvMatchedHint.setEnabled(false);//结束之前不允许再次点击
            mPresenter.requestScriptbyLocalGame(null);
        } else if (view.getId() == R.id.iv_sign_close) {
            // Saving today's date makes showSign hide the strip, so closing it lasts for the rest
            // of the day.
            SPUtils.saveSignInDate();
            showSign();
        } else if (view.getId() == R.id.tv_sign) {
            if (!SPUtils.isLogin()) {
                ARouter.getInstance().build("/user/LoginActivity")
                        .withString("jumpPage", "/user/SignInActivity")
                        .navigation();
            } else {
                ARouter.getInstance().build("/user/IntegralMallActivity").withBoolean("autoSing", true).navigation();
            }
        } else if (view.getId() == R.id.iv_activity_btn) {
            // The tag is set in showActivityButton; a String tag, even an empty one, reopens the
            // welfare dialog, and anything else shows an error toast.
            if (view.getTag() != null && view.getTag() instanceof String) {
                setValidationEquipmentResult(true);
            } else {
                toast("点击异常");
            }
        } else if (view.getId() == R.id.iv_activity_group) {
            AppUtils.saveTDEvent(getContext(), "首页悬浮球点击", "拼团活动", "拼团活动点击");
            ARouter.getInstance().build("/app/JoinGroupActivity").navigation();
        }
    }

    /**
     * Sticky so a profile update posted before registration is still delivered; the event is then
     * removed so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateInfo info) {
        setAvater();
        EventBus.getDefault().removeStickyEvent(info);
    }

    /**
     * On logout only the avatar is reset to the default image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void outLogin(ExitAppEvent event) {
        iv_avater.setImageResource(R.drawable.weidenglu_touxiang);
    }

    /**
     * Opens a page chosen by the event's toPage code: 4 VIP center, 1 the mine tab, 2 integral
     * mall, 3 promote, 5 launch a game and reload its script, 6 one-start-up, 7 integral pay, 8
     * single-script purchase. Codes outside these do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpVip(GotoPageEvent event) {
        if (event.getToPage() == 4) {
            VipCenterActivity.startVipCenter(getContext(), event.getVipState(), event.getOtherParameters());
        } else if (event.getToPage() == 1) {
            ((MainActivity) getActivity()).gotoMine();
        } else if (event.getToPage() == 2) {
            ARouter.getInstance().build("/user/IntegralMallActivity").withString("gamePackage", event.getOtherParameters()).navigation();
        } else if (event.getToPage() == 3) {
            ARouter.getInstance().build("/user/PromoteActivity").withString("gamePackage", event.getOtherParameters()).navigation();
        } else if (event.getToPage() == 5) {
            // The reload flag is set before launching. The game opens in the sandbox when the run
            // type is "sandbox", otherwise as a normal app with the small floating window. In both
            // cases the floating window's script is then reloaded.
            Ones.reloadScript = true;
            if (SPUtils.getRunType().equals("sandbox")) {
                ShaheUtils.openShaheGame(event.getOtherParameters(), context);
            } else {
                AppUtils.openApp(Ones.context, event.getOtherParameters());
                FloatingShow.showSmallWindow();
            }
            FloatingShow.bigWindow.interface1.reloadScript();
        } else if (event.getToPage() == 6) {
            ARouter.getInstance().build("/app/OneStartUpActivity").navigation();
        } else if (event.getToPage() == 7) {
            ARouter.getInstance().build("/user/IntegralPayActivity").withString("gamePackage", event.getOtherParameters()).navigation();
        } else if (event.getToPage() == 8) {                    // 跳转至单次脚本
            // scriptId must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            ARouter.getInstance()
                    .build("/app/AloneBuyScriptActivity")
                    .withString("gamePackage", event.getOtherParameters())
                    .withInt("scriptId", Integer.parseInt(event.getScriptId()))
                    .navigation();
        }
    }

    /**
     * After login the avatar and sign-in detail are refreshed and the welfare button for
     * logged-out users is hidden. The gift-record check is skipped when login came straight from
     * registration or on an emulator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCompleteEvent(LoginCompleteEvent loginCompleteEvent) {
        setAvater();
        mPresenter.getSignInDetail(MD5Util.getPublicParams());
        hideActivityButton();
        if (!loginCompleteEvent.isRegisterToLogin && !BmConstant.isEmulator)
            getNewRecords();
    }

    /*
     *   登录后查询积分赠送记录
     */
    private void getNewRecords() {
        // The query is sent only while no existence record is saved; setGivingRecords saves one
        // when there is no gift.
        if (!AppUtils.isExistenceRecord()) {
            mPresenter.getGivingRecords(2);
        }
    }

    /*
     *   未登录积分赠送
     */
    private void validationEquipmentRequest() {
        // Both conditions are needed here because reLoad paths call this only from initDatas,
        // where the emulator flag has just been set.
        if (!AppUtils.isExistenceRecord() && !BmConstant.isEmulator) {
            mPresenter.validationEquipment(MD5Util.getPublicParams());
        }
    }

    /**
     * Loads the saved avatar URL as a circular image, using the default image as placeholder, or
     * sets the default image directly when no URL is saved.
     */
    private void setAvater() {
        if (!TextUtils.isEmpty(SPUtils.getUserAvatar())) {
            BmImageLoader.displayCircleImage(this, SPUtils.getUserAvatar(), iv_avater, R.drawable.weidenglu_touxiang);
        } else {
            iv_avater.setImageResource(R.drawable.weidenglu_touxiang);
        }
    }

    /**
     * Records the clicked index, then opens the banner's target only when pos is inside the
     * adapter's current list.
     */
    @Override
    public void OnBannerClick(int pos) {
        AppUtils.saveTDEvent(getContext(), "Banner点击", "Banner点击", "Banner点击" + "index =" + pos);
        List<BannerBean> datas = bannerAdapter.getData();
        if (datas != null && datas.size() > pos) {
            AppUtils.bannerJump(datas.get(pos), getContext(), "首页banner");
        }
    }

    private void runGame(String gameName, String packageName) {
        // gameName is passed for both name arguments, and the result callback ignores its value.
        ShaheUtils.runGameHandle(getActivity(), gameName, gameName, packageName, integer -> {
        });
    }

    /**
     * Static with a weak reference, so queued progress messages and the delayed game start do not
     * hold the fragment in memory.
     */
    static class MyHandler extends Handler {
        private WeakReference<MainFragment> fragment;

        private MyHandler(MainFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the two what codes above are handled; any other message is ignored.
            switch (msg.what) {
                case DOWNLOAD_STATUS:
                    String statusText = (String) msg.obj;
                    BMToast.show(fragment.get().getActivity(), statusText);
                    break;
                case DOWNLOAD_UPDATE:
                    fragment.get().updateLoadingProgress(msg.obj);
                    break;
            }
        }
    }

    /**
     * Layout inflated by the base fragment before initViews looks up the views.
     */
    @Override
    public int layoutId() {
        return R.layout.fragment_main;
    }
}
