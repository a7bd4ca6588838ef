/*
 * Opens the app's list and run screens under Robolectric against the test server and checks what
 * each click starts or shows. Before each test, overlay permission is granted and the two Ones run
 * flags are cleared, because they are statics that an earlier test's run may have left set. Tests
 * that run a script call FloatingTest.reset first and FloatingTest.quiet in a finally block, so
 * the engine is quieted even when an assertion fails.
 */
package com.renyu.czymflvse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.LanberixApplication;
import com.lanberix.assistant.ui.activity.DownloadGameActivity;
import com.lanberix.assistant.ui.activity.GameScriptListActivity;
import com.lanberix.assistant.ui.activity.MainActivity;
import com.lanberix.assistant.ui.activity.OneStartUpActivity;
import com.lanberix.assistant.ui.activity.SearchActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.ScriptMarketAndGameActivity;
import com.zaldetec.kaifaban.guagua.adapter.ScriptMarkitAdapter;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.runScript;
import com.zhangkongapp.basecommonlib.ui.CommonWebViewActivity;
import com.zhangkongapp.usercenter.ui.VipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// Search, my games and scripts, a game's script list, the downloader and the wool column.
public class ScreensTest extends AppTest {

    @Before
    public void overlays() {
        // Grants overlay permission so the floating window can be shown when a script runs.
        ShadowSettings.setCanDrawOverlays(true);
        Ones.scriptRunStart = Ones.scriptOneStartUp = false;
    }

    static <T extends Activity> T open(Class<T> type, Intent i) {
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView creates row views only during layout, so it is measured and laid out here
        // by hand, 1080 wide and at most 4000 high.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Gives 0 until an adapter is set, so awaits can poll before the data arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void searchListsMatchingGamesAndRefusesAnEmptyQuery() {
        SearchActivity a = open(SearchActivity.class, new Intent().putExtra("type", 0));
        // Two hot games load before any search.
        await("hot games", () -> count(a, R.id.rv_hot) == 2);
        a.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入游戏名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_search)).setText("原");
        a.findViewById(R.id.tv_search).performClick();
        await("results", () -> count(a, R.id.rv_search) == 1);
        // A search with results hides the hot list.
        assertEquals(View.GONE, a.findViewById(R.id.ll_hot).getVisibility());
        laidOut(a, R.id.rv_search).getChildAt(0).performClick();
        // The result row starts the next screen with the game's name as an extra.
        assertEquals("原神", nextStarted().getStringExtra("gameName"));
        ((EditText) a.findViewById(R.id.et_search)).setText("没有这个");
        a.findViewById(R.id.tv_search).performClick();
        await("empty result", () -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void downloadEntryOfMyPageSearchesAndOpensTheDownloader() {
        // The download entry of the my page opens search in a mode whose results lead to the
        // downloader.
        open(MainActivity.class, new Intent()).findViewById(R.id.tv_mine_download).performClick();
        SearchActivity a = next(SearchActivity.class);
        ((EditText) a.findViewById(R.id.et_search)).setText("王者");
        a.findViewById(R.id.tv_search).performClick();
        await("results", () -> count(a, R.id.rv_search) == 1);
        laidOut(a, R.id.rv_search).getChildAt(0).performClick();
        Intent i = nextStarted();
        assertEquals(DownloadGameActivity.class.getName(), i.getComponent().getClassName());
        // The downloader gets the game's id, here 1, as a long extra.
        assertEquals(1L, i.getLongExtra("gameId", 0));
    }

    @Test
    public void myGamesListsEveryScriptGameAToZAndRunsALocalOne() {
        installGame("com.tencent.tmgp.sgame", "王者荣耀");
        login("test");
        ScriptMarketAndGameActivity a = open(ScriptMarketAndGameActivity.class, new Intent());
        await("A-Z list", () -> count(a, R.id.apps_recyclerview) == 4);// the head + three games
        RecyclerView rv = laidOut(a, R.id.apps_recyclerview);
        ScriptMarkitAdapter adapter = (ScriptMarkitAdapter) rv.getAdapter();
        // Section positions count the head row at 0.
        assertEquals(1, adapter.getPositionForSection('H'));// 和平精英 first, then 王者荣耀, 原神
        assertEquals(3, adapter.getPositionForSection('Y'));
        View side = a.findViewById(R.id.apps_sideBar);
        // The side bar is given 30 by 270 pixels by hand so the touch at (15, 245) lands on a
        // letter; the dialog shows which one.
        side.layout(0, 0, 30, 270);
        side.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 15, 245, 0));// "Y"
        assertEquals("Y", ((TextView) a.findViewById(R.id.apps_dialog)).getText().toString());
        RecyclerView local = a.findViewById(R.id.localScriptRecyclerView);
        // The local list shows the one installed game.
        await("local game", () -> local.getAdapter().getItemCount() == 1);
        rv = laidOut(a, R.id.apps_recyclerview);
        click(rv.findViewHolderForAdapterPosition(2).itemView, "王者荣耀");
        assertEquals(GameScriptListActivity.class.getName(), started());
        // 运行 in the same list launches the installed game and records its name in Ones.appName.
        click(rv, "运行");
        Intent game = nextStarted();
        assertEquals("com.tencent.tmgp.sgame", game.getComponent().getPackageName());
        assertEquals("王者荣耀", Ones.appName);
    }

    @Test
    public void scriptListRunsTheChosenScriptInTheFloatingWindow() throws Exception {
        FloatingTest.reset();
        installGame("com.tencent.tmgp.sgame", "王者荣耀");
        login("author");
        GameScriptListActivity a = open(GameScriptListActivity.class, new Intent().putExtra("gameName", "王者荣耀"));
        // The author account sees two scripts for this game; the second row's run button is
        // clicked.
        await("scripts", () -> count(a, R.id.rv_script) == 2);
        RecyclerView rv = laidOut(a, R.id.rv_script);
        assertNotNull(findText(rv, "作者：脚本作者"));
        rv.getChildAt(1).findViewById(R.id.tv_run).performClick();// 自动刷金币
        assertEquals("com.tencent.tmgp.sgame", nextStarted().getComponent().getPackageName());
        try {
            await("the chosen script running", 30000, FloatingTest::engineRunning);
            // gcName becomes the chosen script's project name, and scriptRunStart is back to false
            // once the engine is running.
            assertEquals("shuajinbi", Ones.gcName);
            assertFalse(Ones.scriptRunStart);
            // the run backup, which the home reads to resume the run on the next start
            assertEquals("王者荣耀=com.tencent.tmgp.sgame=自动刷金币", MyFileHoop.readFile(FloatingTest.BACKUP));
            runScript.stop();
            await("stopped", () -> !runScript.mRunOnline);
            // Stopping clears the backup file, so nothing resumes on the next start.
            assertEquals("", MyFileHoop.readFile(FloatingTest.BACKUP));
            // The run log is split on CRLF, and its last line names the finished script.
            String[] log = MyFileHoop.readFile(Ones.sdFilePath + "/runLog.log").split("\r\n");
            assertTrue(log[log.length - 1], log[log.length - 1].endsWith("脚本运行结束:shuajinbi"));
        } finally {
            FloatingTest.quiet();
        }
    }

    @Test
    public void autoRunOfAScriptTheUserMayNotRunOpensTheVipPageInstead() throws Exception {
        FloatingTest.reset();// its home routes the floating window's page requests
        installGame("com.tencent.tmgp.pubgmhd", "和平精英");
        login("nophone");
        GameScriptListActivity a = open(GameScriptListActivity.class, new Intent().putExtra("gameName", "和平精英"));
        await("scripts", () -> count(a, R.id.rv_script) == 1);
        laidOut(a, R.id.rv_script).getChildAt(0).findViewById(R.id.tv_run).performClick();// 自动捡物资: SVIP, no trial
        assertEquals("com.tencent.tmgp.pubgmhd", nextStarted().getComponent().getPackageName());
        try {
            await("the VIP page", 30000, () -> {
                Intent i = nextStarted();
                return i != null && VipCenterActivity.class.getName().equals(i.getComponent().getClassName());
            });
            // Nothing runs and no backup is written when the page opens instead.
            assertFalse(runScript.mRunOnline);
            assertEquals("", MyFileHoop.readFile(FloatingTest.BACKUP));
        } finally {
            FloatingTest.quiet();
        }
    }

    @Test
    public void scriptListOfAGameNotInstalledTellsSoAndDoesNotRun() {
        GameScriptListActivity a = open(GameScriptListActivity.class, new Intent().putExtra("gameName", "原神"));
        await("scripts", () -> count(a, R.id.rv_script) == 1);
        laidOut(a, R.id.rv_script).getChildAt(0).findViewById(R.id.tv_run).performClick();
        // An uninstalled game only gets a toast; the run flag stays false.
        assertEquals("游戏未安装，请先下载安装", ShadowToast.getTextOfLatestToast());
        assertEquals(false, Ones.scriptRunStart);
    }

    @Test
    public void scriptListOfAnUnknownGameIsEmpty() {
        GameScriptListActivity a = open(GameScriptListActivity.class, new Intent().putExtra("gameName", "不存在"));
        await("empty", () -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // An unknown game name shows the empty view and a toast.
        assertEquals("没有这个游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloaderAsksOnMobileDataThenDownloadsAndInstalls() {
        Robolectric.buildActivity(MainActivity.class).setup();// runs the downloads
        DownloadGameActivity a = open(DownloadGameActivity.class, new Intent().putExtra("gameId", 1L).putExtra("gameName", "王者荣耀"));
        await("downloads", () -> count(a, R.id.rv_download) == 1);
        View row = laidOut(a, R.id.rv_download).getChildAt(0);
        assertEquals("下载脚本", ((TextView) row.findViewById(R.id.tv_button)).getText().toString());
        row.findViewById(R.id.rl_download).performClick();
        // A dialog tagged netHint asks before downloading on mobile data.
        await("mobile data prompt", () -> a.getSupportFragmentManager().findFragmentByTag("netHint") != null);
        click(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("netHint")).getView(), "继续下载");
        // Installing is an intent with the APK MIME type.
        await("installed", () -> {
            Intent i = nextStarted();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });
        // The row's button becomes 安装, and one download record is saved.
        assertEquals("安装", ((TextView) row.findViewById(R.id.tv_button)).getText().toString());
        assertEquals(1, LanberixApplication.getDaoSession(a).getDownloadScriptBeanDao().count());
    }

    @Test
    public void downloaderOpensAnInstalledApp() {
        installGame("com.example.wzry.helper", "王者荣耀助手");
        DownloadGameActivity a = open(DownloadGameActivity.class, new Intent().putExtra("gameId", 1L).putExtra("gameName", "王者荣耀"));
        await("downloads", () -> count(a, R.id.rv_download) == 1);
        View row = laidOut(a, R.id.rv_download).getChildAt(0);
        // When the row's app is installed, the button reads 运行 and a click starts that app.
        assertEquals("运行", ((TextView) row.findViewById(R.id.tv_button)).getText().toString());
        row.findViewById(R.id.rl_download).performClick();
        assertEquals("com.example.wzry.helper", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void woolColumnRunsItsScriptOrOpensTheStrategy() throws Exception {
        FloatingTest.reset();
        installGame("com.tencent.tmgp.sgame", "王者荣耀");
        OneStartUpActivity a = open(OneStartUpActivity.class, new Intent());
        // Two columns load.
        await("columns", () -> count(a, R.id.rv_wool) == 2);
        RecyclerView rv = laidOut(a, R.id.rv_wool);
        rv.getChildAt(1).findViewById(R.id.tv_run).performClick();// 和平精英: strategy only
        assertEquals(CommonWebViewActivity.class.getName(), started());
        rv.getChildAt(0).findViewById(R.id.tv_run).performClick();// 王者荣耀: 日常任务
        assertEquals("com.tencent.tmgp.sgame", nextStarted().getComponent().getPackageName());
        // The one-key start flag is set and shown in tv_run_state.
        assertTrue(Ones.scriptOneStartUp);
        TextView state = a.findViewById(R.id.tv_run_state);
        assertEquals("正在一键启动：日常任务", state.getText().toString());
        try {
            await("the engine runs it", 30000, FloatingTest::engineRunning);
            assertEquals("richang", Ones.gcName);
            FloatingTest.tap(FloatingShow.smallWindow);// a tap on the running ball pauses the one-key start
            await("paused", () -> state.getText().toString().contains("已暂停") && !runScript.mRunOnline);
            // Pausing clears the one-key start flag.
            assertFalse(Ones.scriptOneStartUp);
        } finally {
            FloatingTest.quiet();
        }
        // Posts what=10 to the activity's static handler; the state text then reads 一键启动已结束.
        OneStartUpActivity.msgHandler.sendEmptyMessage(10);
        idle(50);
        assertEquals("一键启动已结束", state.getText().toString());

        // 王者荣耀's row, reused for 和平精英 (no script): its description no longer opens 王者荣耀's strategy
        while (nextStarted() != null) ;// the run's return to the app
        // Binding row 0's holder to position 1 reuses it for the second column.
        RecyclerView.ViewHolder row = rv.getChildViewHolder(rv.getChildAt(0));
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(row, 1);
        row.itemView.findViewById(R.id.tv_info).performClick();
        // No intent starts, so the earlier binding's click listener was replaced.
        assertNull(nextStarted());
    }
}
