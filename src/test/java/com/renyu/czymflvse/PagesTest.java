/*
 * Starts from FloatingTest.reset(), whose MainActivity supplies the home fragment, then follows
 * each route the home opens into its page: sign-in after login (ending in the floating window's
 * exchange dialog), the promote link, and the wish form. fresh() drains every intent the home
 * started while loading, so next() and nextStarted() in a test only see that test's pages. stop()
 * quiets any floating-window work left running.
 */
package com.renyu.czymflvse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanberix.assistant.ui.activity.MainActivity;
import com.lanberix.assistant.ui.fragment.MainFragment;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.ui.IntegralMallActivity;
import com.zhangkongapp.usercenter.ui.LoginActivity;
import com.zhangkongapp.usercenter.ui.MakeWishActivity;
import com.zhangkongapp.usercenter.ui.PromoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The pages the home opens by route path: points and sign-in (with the floating window's exchange dialog), promote, wish.
public class PagesTest extends AppTest {
    private MainFragment home;

    @Before
    public void fresh() throws Exception {
        FloatingTest.reset();// its home (Ones.activity) hosts the floating window's dialogs
        home = (MainFragment) ((MainActivity) Ones.activity).getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // After 300 ms of loading, the loop below discards each queued start until nextStarted
        // returns null.
        idle(300);
        while (nextStarted() != null) ;
    }

    @After
    public void stop() {
        FloatingTest.quiet();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInAfterLoginAddsTheRewardAndTierEntriesExchangePoints() {
        // Logged out, the tap starts login carrying the sign-in page's route in jumpPage.
        home.getView().findViewById(R.id.tv_sign).performClick();// logged out: the login, then the sign-in page
        Intent i = nextStarted();
        assertEquals("/user/SignInActivity", i.getStringExtra("jumpPage"));
        // Built from that very intent, so the login knows where to go next.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        ((EditText) login.findViewById(R.id.bm_et_account)).setText("newbie");
        ((EditText) login.findViewById(R.id.bm_et_password)).setText("123456");
        login.findViewById(R.id.bm_tv_login).performClick();
        await("the new user's gift of 50 points", () -> home.getFragmentManager().findFragmentByTag("giveAwayIntegral") != null);
        IntegralMallActivity page = next(IntegralMallActivity.class);
        // 50 points from the gift plus 5 for signing in gives 55.
        await("signed in by itself: 50 + the day's 5", () -> "我的积分：55".equals(text(page, R.id.bm_tv_integral))
                && "今日已签".equals(text(page, R.id.bm_tv_sign_in)));
        assertTrue(text(page, R.id.bm_tv_sign_state).startsWith("今日已签到，已连续签到1天"));
        page.findViewById(R.id.bm_tv_vip).performClick();// VIP, 20 points a day
        await("exchange dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.tv_exchange) != null
                && latestDialog().findViewById(R.id.tv_exchange).isShown());
        View d = latestDialog().getWindow().getDecorView();
        d.findViewById(R.id.tv_exchange_all).performClick();
        // 55 points at 20 a day buys only whole days: 55 / 20 = 2, with 15 left over.
        assertEquals("2", ((TextView) d.findViewById(R.id.et_day)).getText().toString());
        d.findViewById(R.id.tv_exchange).performClick();
        // Status 1 for VIP, where FloatingTest's CIP exchange gave 4.
        await("VIP membership", () -> SPUtils.getVipStatus() == 1);
    }

    @Test
    public void promoteTabCopiesTheUsersLink() {
        login("author");
        await("server tabs", () -> findText(HomeTest.list(home, R.id.rv_tab), "推广有奖") != null);
        click(HomeTest.list(home, R.id.rv_tab), "推广有奖");
        PromoteActivity page = next(PromoteActivity.class);
        await("the link", () -> "复制链接".equals(text(page, R.id.bm_tv_copy)));
        // 1002 is the id of the author user logged in above.
        assertTrue(text(page, R.id.bm_tv_link).endsWith("referrerUserId=1002"));
        page.findViewById(R.id.bm_tv_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the exact link shown on the page.
        assertEquals(text(page, R.id.bm_tv_link), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void wishNeedsBothFieldsAndReachesTheServer() {
        login("author");
        home.getView().findViewById(R.id.iv_make).performClick();
        MakeWishActivity page = next(MakeWishActivity.class);
        // Empty submits are checked field by field: the game name first, then the wish.
        page.findViewById(R.id.bm_tv_submit).performClick();
        assertEquals("请输入游戏名称", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.bm_et_game_name)).setText("开心消消乐");
        page.findViewById(R.id.bm_tv_submit).performClick();
        assertEquals("请输入您的愿望", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.bm_et_wish)).setText("自动过关");
        page.findViewById(R.id.bm_tv_submit).performClick();
        await("sent", page::isFinishing);
        JsonElement last = null;
        // Keeps the last element of the server's wish list, where the new wish is expected.
        for (JsonElement w : ReleaseTest.api("getWishList").getAsJsonArray()) last = w;
        assertEquals("开心消消乐", last.getAsJsonObject().get("gameName").getAsString());
        assertEquals("自动过关", last.getAsJsonObject().get("content").getAsString());
        // The wish is stored under the author's id, 1002.
        assertEquals(1002, last.getAsJsonObject().get("userId").getAsInt());
    }
}
