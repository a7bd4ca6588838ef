/*
 * Drives the floating ball and its big window end to end. reset() clears FloatingShow's static
 * windows, the run flags and the run backup file, then builds MainActivity. Each test then shows
 * the ball, taps it to open the big window, picks a script row and waits on the script page before
 * running, trialling, buying or saving. The static helpers are also called from the other test
 * classes, so their order matters: reset before anything is built, and quiet afterwards so no
 * engine run or ball thread carries into the next test. scriptOnPhone and notOnPhone lay out or
 * remove a script's files under Ones.scriptRootPath, which decides whether the page loads from
 * disk or from the server.
 */
package com.renyu.czymflvse;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanberix.assistant.ui.activity.MainActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myEventClick;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingInterface1;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingView;
import com.zaldetec.kaifaban.guagua.floating.runScript;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.ui.VipCenterActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// The floating ball, its toolbar and the big window (a game's scripts, choosing one through each entitlement path, running it).
public class FloatingTest extends AppTest {
    // a script already on the phone: its version file and a designed UI with a button and a check box
    static final String UI = "_ID=1\t_路径=_窗体\t_标题=主窗口\t_宽=300\t_高=200\t_窗体加载完成=onLoad\r\n"
            + "_ID=2\t_ID类型=_按钮\t_标题=开始\t_起点X=10\t_起点Y=10\t_宽=100\t_高=40\t_左键单击事件=onStart\r\n"
            + "_ID=3\t_ID类型=_复选框\t_标题=自动\t_起点X=120\t_起点Y=10\t_宽=100\t_高=40\r\n";
    /**
     * engineRunning treats a non-empty file here as an engine-started run, and tests write a
     * game=package=script line into it by hand; reset empties it so no test begins with a run to
     * resume.
     */
    static final String BACKUP = Ones.scriptRootPath + "/工程文件/运行备份.pz";

    static void scriptOnPhone(String name) throws Exception {
        // Deletes any earlier copy first so files from another test cannot mix in. For example,
        // shuajinbi gives the folder …/工程文件/shuajinbi holding 版本号.txt and 界面/1.主窗口.pz.
        notOnPhone(name);
        String dir = Ones.scriptRootPath + "/工程文件/" + name;
        MyFileHoop.writeFile(dir + "/版本号.txt", "1", false);
        MyFileHoop.writeFile(dir + "/界面/1.主窗口.pz", UI, false);
    }

    static void notOnPhone(String name) throws Exception {
        java.nio.file.Path dir = new java.io.File(Ones.scriptRootPath + "/工程文件/" + name).toPath();
        // An absent folder is skipped, so this can be called for a script that was never written.
        if (java.nio.file.Files.exists(dir))
            try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(dir)) {
                // Reverse path order visits children before their directory, which File.delete can
                // only remove once it is empty; a false return from delete is ignored.
                all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
    }

    @Before
    public void fresh() throws Exception {
        // Every test starts from reset(), so the state below is rebuilt before each one.
        reset();
    }

    /**
     * The static window fields and flags are cleared before MainActivity is built at the end, so
     * any ball or big window the new activity shows starts from nothing. Ones.appName and
     * packageName pick the game whose scripts the big window lists.
     */
    static void reset() throws Exception {
        // Makes Robolectric's Settings.canDrawOverlays report true.
        ShadowSettings.setCanDrawOverlays(true);
        // the window manager FloatingShow keeps belongs to the previous test's application
        Field wm = FloatingShow.class.getDeclaredField("mWindowManager");
        wm.setAccessible(true);
        // The null receiver works because the field is static.
        wm.set(null, null);
        FloatingShow.bigWindow = null;
        FloatingShow.smallWindow = null;
        FloatingShow.mSmallWindowShow = FloatingShow.mBigWindowShow = false;
        runScript.mRunOnline = false;
        myEventClick.setRunStop();
        Ones.scriptRunStart = Ones.scriptOneStartUp = Ones.createScript = false;
        // HomeTest.backedUpRunResumesOnTheNextStart calls reset and writes a line here afterwards,
        // so the order must stay reset first.
        MyFileHoop.writeFile(BACKUP, "", false);
        Ones.MainfloatingShowType = 1;
        Ones.appName = "王者荣耀";
        Ones.packageName = "com.tencent.tmgp.sgame";
        // Built last so it hosts the ball and big window; PagesTest reads it back through
        // Ones.activity.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        quiet();
    }

    static void quiet() {
        runScript.stop();// a no-op unless the engine still runs
        // Lets 100 ms of queued work run after the stop, before the next test begins.
        idle(100);
        // the ball's idle-snap thread runs until the next test builds its ball: keep it from snapping meanwhile
        if (FloatingShow.smallWindow != null) FloatingShow.smallWindow.adsorptionEdges = true;
    }

    static void touch(View v, int action, float x, float y) {
        // A zero hold gives equal downTime and eventTime, as for a fresh press.
        touch(v, action, x, y, 0);
    }

    // held: ms since the press
    static void touch(View v, int action, float x, float y, long held) {
        long now = SystemClock.uptimeMillis();
        // downTime is now minus held. With held 600, the UP looks 600 ms after its DOWN, which
        // fakes a long press without waiting.
        MotionEvent e = MotionEvent.obtain(now - held, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // MotionEvent objects are pooled, so it is recycled once dispatched and never touched
        // again.
        e.recycle();
    }

    static void tap(View v) {
        // Down and up at one point with no move in between reads as a tap, not a drag.
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        touch(v, MotionEvent.ACTION_UP, 10, 10);
    }

    static FloatingInterface1 list() {
        // Only valid once the ball has been tapped; reset leaves bigWindow null.
        return FloatingShow.bigWindow.interface1;
    }

    static View window() {
        return FloatingShow.bigWindow;
    }

    // The row of the script list that shows this script.
    static View row(String script) {
        await("script row " + script, () -> findText(window(), script) != null);
        View v = findText(window(), script);
        while (v.findViewById(R.id.btn_run) == null) v = (View) v.getParent();
        return v;
    }

    // A run the engine has taken: the runner writes the run backup once the engine starts it.
    static boolean engineRunning() {
        // Requiring the backup as well keeps a set flag with no engine run from counting.
        return runScript.mRunOnline && !MyFileHoop.readFile(BACKUP).isEmpty();
    }

    static String toast() {
        // Idles 50 ms so a toast posted through a handler is shown before it is read. If no new
        // toast appeared, the text returned is the last one shown earlier.
        idle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    static void openList() {
        openList("自动刷金币");
    }

    // Opens the big window from the ball and waits for the game's scripts.
    static void openList(String script) {
        FloatingShow.showSmallWindow();
        tap(FloatingShow.smallWindow);
        // A tap swaps the windows: the big one shows and the ball hides.
        assertTrue(FloatingShow.mBigWindowShow);
        assertFalse(FloatingShow.mSmallWindowShow);
        // Returns only once the list holds this script's row.
        row(script);
    }

    static void choose(String script) {
        // The run button either opens the script page or is refused with a toast, as in
        // scriptTheRunModeCannotRunIsRefused.
        row(script).findViewById(R.id.btn_run).performClick();
    }

    static void awaitScriptPage() {
        awaitScriptPage("开始");
    }

    // The script page with the script's designed UI, which shows this control.
    static void awaitScriptPage(String control) {
        // Allows up to 20 s, since the package may be fetched from the server. The control check
        // shows the designed UI was built, not just the run panel made visible.
        await("script page", 20000, () -> {
            if (window().findViewById(R.id.run).getVisibility() == View.VISIBLE && findText(window(), control) != null) return true;
            String tip = ((TextView) window().findViewById(R.id.tip)).getText().toString();
            // A tip starting with 脚本加载失败 throws with the tip as its message instead of returning
            // false.
            if (tip.startsWith("脚本加载失败")) throw new AssertionError(tip);
            return false;
        });
    }

    @Test
    public void ballDragsSnapsToTheEdgeAndOpensTheBigWindow() throws Exception {
        FloatingShow.showSmallWindow();
        FloatingView ball = FloatingShow.smallWindow;
        assertTrue(FloatingShow.mSmallWindowShow);
        // Recorded before snapping, since a snapped ball is narrower.
        int full = ball.mParams.width;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving the finger 100 px right (10 to 110) must leave the ball at x 100. Because the
        // ball moved, the UP that follows does not open the big window.
        touch(ball, MotionEvent.ACTION_MOVE, 110, 60);
        touch(ball, MotionEvent.ACTION_UP, 110, 60);
        assertEquals(100, ball.mParams.x);
        assertFalse(FloatingShow.mBigWindowShow);
        // Drags the ball back left, so the snap below is expected to leave it at x 0.
        touch(ball, MotionEvent.ACTION_DOWN, 110, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 0, 10);
        touch(ball, MotionEvent.ACTION_UP, 0, 10);
        // Sending the message by hand gets the snap without waiting out the idle delay.
        Message m = FloatingView.mHandler.obtainMessage();
        m.arg1 = 1;// the idle timer's snap
        m.sendToTarget();
        idle(50);
        assertTrue(ball.adsorptionEdges);
        assertEquals(0, ball.mParams.x);
        assertTrue(ball.mParams.width < full);
        // A tap on a snapped ball restores the full width recorded above.
        tap(ball);// unsnaps, then opens
        assertEquals(full, ball.mParams.width);
        assertTrue(FloatingShow.mBigWindowShow);

        // The thread count is taken before reset, so the check below compares against the first
        // ball's threads.
        long threads = snapThreads();
        reset();
        FloatingShow.showSmallWindow();
        // Lets the threads' loops run for 1200 ms before counting again.
        idle(1200);
        assertTrue(snapThreads() <= threads);// a new ball ends the old ball's idle-snap thread
        threads = snapThreads();
        // The finally block restores the flag so later tests do not run as if on an emulator. Here
        // the count must stay exactly equal.
        Ones.emulator = true;// on an emulator, before any screen is registered
        Ones.activity = null;
        try {
            idle(1200);
            assertEquals(threads, snapThreads());
        } finally {
            Ones.emulator = false;
        }
    }

    static long snapThreads() {
        // Matches on the whole stack text, so a thread counts while any of its frames names
        // adsorptionThread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.toString(t.getStackTrace()).contains("adsorptionThread")).count();
    }

    @Test
    public void bigWindowListsTheGamesScriptsAndLikesReachTheServer() {
        login("test");
        openList();
        TextView like = row("日常任务").findViewById(R.id.tv_like);
        // The row's like count as the server listed it; a click raises it locally to 13.
        assertEquals("12", like.getText().toString());
        like.performClick();
        assertEquals("13", like.getText().toString());
        // Gives the like request time to reach the server before the list is reloaded.
        idle(500);
        list().reloadGame();// the server kept the like
        await("reloaded with the like", () -> findText(window(), "13") != null);
    }

    @Test
    public void scriptTheRunModeCannotRunIsRefused() {
        // Set after reset, so the list opened next belongs to this game.
        Ones.appName = "原神";
        openList("每日委托");
        choose("每日委托");// needs the accessibility mode; default is the sandbox
        assertTrue(toast().contains("沙盒模式无法运行该脚本"));
    }

    @Test
    public void authorRunsHisScriptAndTheBallShowsTheRun() throws Exception {
        login("author");
        // With no local files, 领取邮件奖励 can only appear if the package was fetched.
        notOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");
        awaitScriptPage("领取邮件奖励");// the script's package, fetched from the server
        assertTrue(window().findViewById(R.id.list).getLayoutParams().width <= window().getLayoutParams().width);// its form fits the window
        assertEquals("运行脚本", ((TextView) window().findViewById(R.id.tv_run)).getText().toString());
        window().findViewById(R.id.ll_run).performClick();
        // Starting the run hides the big window and brings the ball back.
        await("running", () -> engineRunning() && FloatingShow.mSmallWindowShow && !FloatingShow.mBigWindowShow);
        tap(FloatingShow.smallWindow);// a tap on the running ball stops the script
        await("stopped", () -> !runScript.mRunOnline && FloatingShow.mBigWindowShow);
    }

    @Test
    public void trialRunsOnceThenTheUserIsSentToTheVipPage() throws Exception {
        login("nophone");
        scriptOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");// VIP script with one trial
        awaitScriptPage();
        assertEquals(View.VISIBLE, window().findViewById(R.id.ll_use_mode).getVisibility());
        assertEquals("试玩10分钟", ((TextView) window().findViewById(R.id.tv_buy_rule)).getText().toString());
        // The trial button starts a run directly, with no purchase.
        window().findViewById(R.id.ll_buy).performClick();
        await("trial run", FloatingTest::engineRunning);
        // The trial run sets Ones.scriptTest to 1.
        assertEquals("1", Ones.scriptTest);
        runScript.stop();
        await("stopped", () -> !runScript.mRunOnline && FloatingShow.mBigWindowShow);
        // Back to the list and in again, so the page re-reads how many trials are left.
        window().findViewById(R.id.back).performClick();
        choose("自动刷金币");
        await("no trial left", () -> "开通VIP".equals(((TextView) window().findViewById(R.id.tv_buy_state)).getText().toString()));
        // With no trial left, the buy button closes the big window and opens the VIP page.
        window().findViewById(R.id.ll_buy).performClick();
        assertFalse(FloatingShow.mBigWindowShow);
        assertEquals(VipCenterActivity.class.getName(), started());
    }

    @Test
    public void pointsBuyMembershipThenTheEarnDialogSignsIn() throws Exception {
        // The points are given on the server before login, so the login brings in all 100.
        ReleaseTest.api("givePoints", "userName", "test", "integral", "100");
        login("test");
        scriptOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");
        awaitScriptPage();
        // Waits until BmConstant.INTEGRAL_CONFIG has loaded before opening the exchange.
        await("points rules", () -> BmConstant.INTEGRAL_CONFIG != null);
        window().findViewById(R.id.ll_integral_exchange).performClick();
        await("exchange dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.et_day) != null
                && latestDialog().findViewById(R.id.tv_exchange).isShown());
        View d = latestDialog().getWindow().getDecorView();
        d.findViewById(R.id.ll_cip).performClick();
        d.findViewById(R.id.tv_exchange_all).performClick();// all points for CIP days
        // All 100 points buy 10 days, so a CIP day costs 10 points here.
        assertEquals("10", ((TextView) d.findViewById(R.id.et_day)).getText().toString());
        d.findViewById(R.id.tv_exchange).performClick();
        // a CIP member on a VIP script: the server decides, and says no
        await("membership", () -> SPUtils.getVipStatus() == 4 && "开通VIP".equals(((TextView) window().findViewById(R.id.tv_buy_state)).getText().toString()));
        // The exchange spent every point: 100 − 10 × 10 = 0.
        assertEquals(0, SPUtils.getIntegral());
        window().findViewById(R.id.ll_integral_exchange).performClick();// no points left: how to earn them
        await("earn dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.tv_sign_in) != null
                && "立即签到".equals(((TextView) latestDialog().findViewById(R.id.tv_sign_in)).getText().toString())
                && "复制链接".equals(((TextView) latestDialog().findViewById(R.id.tv_copy)).getText().toString()));
        TextView sign = latestDialog().findViewById(R.id.tv_sign_in);
        sign.performClick();
        // The label changes once the server accepts the sign-in.
        await("signed in", () -> "今日已签".equals(sign.getText().toString()));
        latestDialog().findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", toast());
    }

    @Test
    public void notLoggedInTrialCheckFailsWithARefreshTip() throws Exception {
        openList();
        choose("自动刷金币");
        TextView tip = window().findViewById(R.id.tip);
        // Not logged in, the trial check fails and the tip reports the load failure.
        await("load failure tip", () -> tip.getText().toString().startsWith("脚本加载失败"));
        login("test");
        scriptOnPhone("shuajinbi");
        // Logged in and with files in place, the same tip reloads the page.
        tip.performClick();// tap to refresh
        awaitScriptPage();
    }

    @Test
    public void backMinimiseAndSaveOnTheScriptPage() throws Exception {
        login("author");
        scriptOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");
        awaitScriptPage();
        window().findViewById(R.id.tv_save).performClick();
        // The save confirmation comes from a toast.
        assertEquals("保存界面更改成功!", toast());
        window().findViewById(R.id.help).performClick();// 最小化
        assertTrue(FloatingShow.mSmallWindowShow);
        assertFalse(FloatingShow.mBigWindowShow);
        // Tapping the ball reopens the big window on the script page it was minimised from.
        tap(FloatingShow.smallWindow);
        window().findViewById(R.id.back).performClick();// back to the game's scripts
        row("日常任务");
        window().findViewById(R.id.back).performClick();// back to the app
        assertFalse(FloatingShow.mBigWindowShow);
        // Leaving from the list closes the big window and starts ReturnAppActivity.
        assertEquals("com.zaldetec.kaifaban.guagua.activity.ReturnAppActivity", started());
    }

    static boolean autoChecked(boolean checked) {
        TextView box = findText(window(), "自动");
        // False while the box is not on the page yet, so await keeps polling until the UI is built
        // in the expected state.
        return box != null && ((CompoundButton) box).isChecked() == checked;
    }

    @Test
    public void savedUiIsLoadedWhileARunIsBackedUp() throws Exception {
        login("author");
        scriptOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");
        awaitScriptPage();
        ((CompoundButton) findText(window(), "自动")).setChecked(true);
        window().findViewById(R.id.tv_save).performClick();
        window().findViewById(R.id.back).performClick();
        choose("自动刷金币");
        // With an empty backup, the page shows the script's own UI and the saved tick is not
        // applied.
        await("no run backed up: the script's own UI", () -> autoChecked(false));
        MyFileHoop.writeFile(BACKUP, "王者荣耀=com.tencent.tmgp.sgame=自动刷金币", false);// what a run that was going writes
        try {
            window().findViewById(R.id.back).performClick();
            choose("自动刷金币");
            // A backup naming this game, package and script makes the page load the saved UI
            // instead.
            await("the saved UI", () -> autoChecked(true));
        } finally {
            // Empties the backup even on failure; otherwise later page loads would take the saved
            // UI.
            MyFileHoop.writeFile(BACKUP, "", false);
        }
    }

    @Test
    public void toolbarStartsStopsAndShowsTheRunLog() throws Exception {
        login("author");
        scriptOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");
        awaitScriptPage();
        window().findViewById(R.id.help).performClick();// 最小化
        FloatingView ball = FloatingShow.smallWindow;
        // Counted before unfolding. The toolbar adds four children at n−4 to n−1: the start
        // button, the script button and two spinners, the last being the menu.
        int n = FloatingView.mView.getChildCount() + 4;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10, 600);// a long press unfolds the toolbar
        View start = FloatingView.mView.getChildAt(n - 4), script = FloatingView.mView.getChildAt(n - 3);
        AdapterView<?> menu = (AdapterView<?>) FloatingView.mView.getChildAt(n - 1);
        // Robolectric's spinner calls its listener inside setSelection, which the menus' listeners call: pick by hand
        AdapterView.OnItemSelectedListener pick = menu.getOnItemSelectedListener();
        // The menu's listener is kept in pick and both spinners are silenced, so only the explicit
        // calls below select anything.
        menu.setOnItemSelectedListener(null);
        ((AdapterView<?>) FloatingView.mView.getChildAt(n - 2)).setOnItemSelectedListener(null);
        start.performClick();
        await("running", FloatingTest::engineRunning);
        script.performClick();
        // While the engine runs, the script button is refused with a toast.
        assertTrue(toast().contains("请先停止运行脚本"));
        start.performClick();
        await("stopped", () -> !runScript.mRunOnline);
        // Position 1 with no 开发者QQ.txt in the script's folder gives the no-contact toast.
        pick.onItemSelected(menu, null, 1, 1);// 联系作者 without a QQ file
        assertEquals("这个开发者没留下联系方式!", toast());
        MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/shuajinbi/开发者QQ.txt", "10000", false);
        pick.onItemSelected(menu, null, 1, 1);
        // Once the file holds 10000, the same position starts a chat intent whose uin is that
        // number.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", nextStarted().getDataString());
        MyFileHoop.writeFile(Ones.sdFilePath + "/runLog.log", "第一行\r\n第二行", false);
        // The log file is written first, so position 2 has two lines to show.
        pick.onItemSelected(menu, null, 2, 2);// 运行日志
        idle(50);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10, 600);// and folds it
        // A second long press removes the four toolbar children, back to the count before
        // unfolding.
        assertEquals(n - 4, FloatingView.mView.getChildCount());
    }
}
