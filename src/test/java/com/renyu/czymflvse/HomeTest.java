/*
 * Builds MainActivity, reads MainFragment from fl_content, and checks each home section against
 * the server's replies: matched local games, the retry hint, the tabs, the banners, the
 * recommended games, the user panel, the update dialog, page requests posted on EventBus, and
 * resuming a backed-up run. Each test builds its own activity through home(), which keeps it in
 * main for checks on the activity's own views. list() lays a RecyclerView out so its rows exist to
 * click, while count() only asks the adapter.
 */
package com.renyu.czymflvse;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lanberix.assistant.ui.activity.GameScriptListActivity;
import com.lanberix.assistant.ui.activity.MainActivity;
import com.lanberix.assistant.ui.activity.OneStartUpActivity;
import com.lanberix.assistant.ui.activity.SearchActivity;
import com.lanberix.assistant.ui.fragment.MainFragment;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.ScriptMarketAndGameActivity;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.pager.HelpActivity;
import com.zaldetec.kaifaban.guagua.floating.runScript;
import com.zhangkongapp.basecommonlib.bean.VersionInfoBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.event.GotoPageEvent;
import com.zhangkongapp.basecommonlib.ui.CommonWebViewActivity;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.pay.PayActivity;
import com.zhangkongapp.usercenter.ui.IntegralMallActivity;
import com.zhangkongapp.usercenter.ui.LoginActivity;
import com.zhangkongapp.usercenter.ui.PromoteActivity;
import com.zhangkongapp.usercenter.ui.VipCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The home screen (MainActivity + MainFragment) against the stand-in server.
public class HomeTest extends AppTest {
    /**
     * Set by home(); null until a test calls it.
     */
    private MainActivity main;

    private MainFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    static RecyclerView list(MainFragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        // RecyclerView creates row views only during layout. It is measured at exactly 1080 wide
        // and at most 4000 high, then laid out at the measured height, so getChildAt and findText
        // see the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static int count(MainFragment f, int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) f.getView().findViewById(id)).getAdapter();
        // Returns 0 while no adapter is set, so await can poll from before the first reply.
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void localGamesWithScriptsAreListedAndOpenTheirScriptList() {
        installGame("com.tencent.tmgp.sgame", "王者荣耀");
        installGame("com.example.noscripts", "没有脚本");
        MainFragment f = home();
        // Of the two installed games, only the one with scripts is matched, so the count is 1 and
        // the hint hides.
        await("matched games", () -> count(f, R.id.rv_game) == 1);
        assertEquals(View.GONE, f.getView().findViewById(R.id.tv_matched_hint).getVisibility());
        RecyclerView rv = list(f, R.id.rv_game);
        assertNotNull(findText(rv, "王者荣耀"));
        rv.getChildAt(0).performClick();
        // The row's click opens the game's script list, naming the game in the gameName extra.
        assertEquals("王者荣耀", nextStarted().getStringExtra("gameName"));
    }

    @Test
    public void noMatchShowsTheHintWhichMatchesAgain() {
        MainFragment f = home();
        TextView hint = f.getView().findViewById(R.id.tv_matched_hint);
        await("no-match hint", () -> hint.getText().toString().contains("点击重新匹配"));
        assertEquals(View.GONE, f.getView().findViewById(R.id.rv_game).getVisibility());
        // Installed only after the first match found nothing, so the tap on the hint is what finds
        // it.
        installGame("com.miHoYo.Yuanshen", "原神");
        hint.performClick();
        await("matched after retry", () -> count(f, R.id.rv_game) == 1);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void serverDownLeavesTheBuiltInTabsAndTheNoMatchHint() {
        // Every request goes to an address nothing answers, so all of them fail.
        SPUtils.saveApiUrl("http://127.0.0.1:1/api/");
        MainFragment f = home();
        TextView hint = f.getView().findViewById(R.id.tv_matched_hint);
        await("no-match hint", () -> hint.getText().toString().contains("点击重新匹配"));
        // Five tabs remain without server data, and two of them still open their pages.
        assertEquals(5, count(f, R.id.rv_tab));
        click(list(f, R.id.rv_tab), "腳本市場");
        assertEquals(ScriptMarketAndGameActivity.class.getName(), started());
        click(list(f, R.id.rv_tab), "客服中心");
        assertEquals(HelpActivity.class.getName(), started());
    }

    @Test
    public void bannersDropType3AndATapOpensTheirPage() {
        MainFragment f = home();
        ViewPager banner = f.getView().findViewById(R.id.banner);
        await("banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        // Two banners remain after type-3 entries are left out.
        assertEquals(2, banner.getAdapter().getCount());
        f.OnBannerClick(0);
        assertEquals(CommonWebViewActivity.class.getName(), started());
    }

    @Test
    public void tabsAskLoginForVipAndClearTheNewMark() {
        MainFragment f = home();
        await("server tabs", () -> findText(list(f, R.id.rv_tab), "发布脚本") != null);
        RecyclerView rv = list(f, R.id.rv_tab);
        // Child 2 is the membership tab; logged out, it leads to login instead.
        rv.getChildAt(2).performClick();// 会员中心 while logged out
        assertEquals(LoginActivity.class.getName(), started());
        View wool = rv.getChildAt(1);// 薅羊毛, marked new
        assertEquals(View.VISIBLE, wool.findViewById(R.id.iv_new).getVisibility());
        wool.performClick();
        assertEquals(OneStartUpActivity.class.getName(), started());
        // Opening the tab records it, which is what the refreshed list reads to drop the new mark.
        assertTrue(SPUtils.isOpenTab("薅羊毛"));
        await("new mark cleared", () -> list(f, R.id.rv_tab).getChildAt(1).findViewById(R.id.iv_new).getVisibility() != View.VISIBLE);
    }

    @Test
    public void recommendedGamesOpenTheirScriptList() {
        MainFragment f = home();
        await("recommended games", () -> count(f, R.id.rv_recommend_game) == 2);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_recommend).getVisibility());
        // Child 1 of the two recommended games carries gameName 原神.
        list(f, R.id.rv_recommend_game).getChildAt(1).performClick();
        assertEquals("原神", nextStarted().getStringExtra("gameName"));
    }

    @Test
    public void avatarAsksLoginThenShowsTheUserAndSignInState() {
        MainFragment f = home();
        View sign = f.getView().findViewById(R.id.rl_sign);
        // The sign-in banner stays hidden until a user is logged in.
        assertEquals(View.GONE, sign.getVisibility());
        f.getView().findViewById(R.id.iv_avater).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        f.getView().findViewById(R.id.ll_my_game).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        login("nophone");
        // Read from the activity, not the fragment, because the user panel belongs to
        // MainActivity.
        TextView mineSign = main.findViewById(R.id.tv_mine_sign);
        await("sign-in state", () -> mineSign.getText().toString().contains("今日未签到"));
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertTrue(((TextView) f.getView().findViewById(R.id.tv_sign_hint)).getText().toString().contains("今日签到可得5积分"));
        f.getView().findViewById(R.id.iv_sign_close).performClick();
        assertEquals(View.GONE, sign.getVisibility());
        f.getView().findViewById(R.id.iv_avater).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sv_mine).getVisibility());
        // User nophone's id as the server reports it.
        assertEquals("用户ID：1003", ((TextView) main.findViewById(R.id.tv_mine_user)).getText().toString());
        f.getView().findViewById(R.id.ll_my_game).performClick();
        assertEquals(ScriptMarketAndGameActivity.class.getName(), started());
        f.getView().findViewById(R.id.ll_find).performClick();
        assertEquals(SearchActivity.class.getName(), started());
    }

    @Test
    public void notLoggedInDeviceGetsThePointsGift() {
        MainFragment f = home();
        // The gift dialog is found by its tag in the fragment's child manager.
        await("points gift", () -> f.getChildFragmentManager().findFragmentByTag("giveAwayIntegralNotLogin") != null);
    }

    private static DataObject<VersionInfoBean> version(String url, int frequency) {
        // Builds the reply through Gson from JSON, only downloadUrl and dialogFrequency varying,
        // so it has the shape a server reply would have.
        return BmGsonUtils.fromJson("{\"status\":1,\"content\":{\"versionName\":\"2.0\",\"content\":\"新功能\",\"downloadUrl\":\"" + url
                + "\",\"forceUpdateState\":0,\"compatibility\":0,\"dialogFrequency\":" + frequency + "}}", new TypeToken<DataObject<VersionInfoBean>>() {
        }.getType());
    }

    private DialogFragment update(MainFragment f) {
        return (DialogFragment) f.getChildFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void updateDownloadsAndInstalls() {
        MainFragment f = home();
        // Any file the server serves will do as the download; the test needs the download to
        // finish.
        f.setVersionInfo(version(System.getProperty("app.server") + "/files/img/banner.png", 1));
        await("update dialog", () -> update(f) != null && update(f).getView() != null);
        click(update(f).getView(), "立即更新");
        // After the download, the activity finishes and an install intent follows.
        await("installed", () -> main.isFinishing());
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
    }

    @Test
    public void failedUpdateDownloadOffersRetry() {
        MainFragment f = home();
        // A path the server has no file for makes the download fail.
        f.setVersionInfo(version(System.getProperty("app.server") + "/files/none.apk", 1));
        await("update dialog", () -> update(f) != null && update(f).getView() != null);
        click(update(f).getView(), "立即更新");
        await("retry dialog", () -> latestDialog() != null && latestDialog().isShowing() && findText(latestDialog().getWindow().getDecorView(), "下载失败，是否重新下载？") != null);
        click(latestDialog().getWindow().getDecorView(), "取消");
        // Cancelling the retry finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void onceADayUpdateIsShownOncePerUser() {
        MainFragment f = home();
        // Frequency 2 is offered twice; after the dismissal, the second offer must not show a
        // dialog.
        f.setVersionInfo(version(System.getProperty("app.server") + "/files/img/banner.png", 2));
        await("update dialog", () -> update(f) != null && update(f).getView() != null);
        click(update(f).getView(), "以后再说");
        await("dismissed", () -> update(f) == null);
        f.setVersionInfo(version(System.getProperty("app.server") + "/files/img/banner.png", 2));
        idle(300);
        assertNull(update(f));
    }

    @Test
    public void floatingWindowPageRequestsOpenTheirPages() {
        home();
        // Idles and drains one start queued while the home was built, so each post below is
        // checked against its own start.
        idle(300);
        nextStarted();
        EventBus.getDefault().post(GotoPageEvent.toVipPage(1, true, "com.tencent.tmgp.sgame"));
        assertEquals(VipCenterActivity.class.getName(), started());
        EventBus.getDefault().post(GotoPageEvent.toWoolColumn(""));
        assertEquals(OneStartUpActivity.class.getName(), started());
        EventBus.getDefault().post(GotoPageEvent.toMyIntegralPage(""));
        Intent points = nextStarted();
        assertEquals(IntegralMallActivity.class.getName(), points.getComponent().getClassName());
        // The points page is opened without asking it to sign in on its own.
        assertFalse(points.getBooleanExtra("autoSing", false));
        EventBus.getDefault().post(GotoPageEvent.toPromotePage(""));
        assertEquals(PromoteActivity.class.getName(), started());
        // billing is not rebuilt: its stand-in page, told what was asked
        EventBus.getDefault().post(GotoPageEvent.toIntegralPay(""));
        assertEquals(PayActivity.class.getName(), started());
        EventBus.getDefault().post(GotoPageEvent.toBuyScript("", "2"));
        Intent buy = nextStarted();
        assertEquals(PayActivity.class.getName(), buy.getComponent().getClassName());
        // The script id from the buy request is passed as the int extra, so "2" arrives as 2.
        assertEquals(2, buy.getIntExtra("scriptId", 0));
    }

    @Test
    public void backedUpRunResumesOnTheNextStart() throws Exception {
        // Clears the floating state first; the backup written next must survive, so it comes after
        // reset.
        FloatingTest.reset();
        installGame("com.tencent.tmgp.sgame", "王者荣耀");
        login("author");
        MyFileHoop.writeFile(FloatingTest.BACKUP, "王者荣耀=com.tencent.tmgp.sgame=自动刷金币", false);// left by a run the app did not end
        MainFragment f = home();
        try {
            await("matched games", () -> count(f, R.id.rv_game) == 1);
            // Moves the main looper 10 s ahead instead of waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));// the home's delay before resuming
            // Allows up to 30 s for the engine to take the resumed run.
            await("the backed-up run going again", 30000, FloatingTest::engineRunning);
            // The resumed run is the backed-up script, whose folder name is shuajinbi.
            assertEquals("shuajinbi", Ones.gcName);
        } finally {
            // Stops the resumed engine even when an assertion failed.
            FloatingTest.quiet();
        }
    }
}
