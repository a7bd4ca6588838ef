/*
 * Drives the app-side entry points that the script engine calls. Each test starts from
 * FloatingTest.reset and ends with FloatingTest.quiet, and reuses FloatingTest's helpers
 * (openList, choose, scriptOnPhone, list, engineRunning) to reach the floating windows. Results
 * are read from the return values, from popupImage's window list, from dialogs recorded by
 * ShadowDialog, and from the Ones.mJavaRun and Ones.mJavaReturn pair. That pair is how a call that
 * returns at once later delivers the user's answer.
 */
package com.renyu.czymflvse;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingInterface1;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingView;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.floating.pager.HelpActivity;
import com.zaldetec.kaifaban.guagua.floating.runScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.renyu.czymflvse.FloatingTest.*;

// What the script engine calls in the app: popup images, the static calls of FloatingInterface1, the ball's callbacks,
// the update prompt, and the help pager.
public class EngineTest extends AppTest {

    @Before
    public void fresh() throws Exception {
        FloatingTest.reset();
    }

    @After
    public void stop() {
        FloatingTest.quiet();
    }


    @Test
    public void popupImagesOpenMoveAndClose() throws Exception {
        // A 4x4 PNG is enough for popup to open a window from a file.
        String png = Ones.sdFilePath + "/pic.png";
        new java.io.File(Ones.sdFilePath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        popupImage.mListStruct.clear();
        // popup returns 1, and getX and getY report the position the caller passed in.
        assertEquals(1, popupImage.popup(png, 100, 200, 50, 60, 7));
        idle(50);
        assertEquals(1, popupImage.mListStruct.size());
        assertEquals(100, popupImage.getX(7));
        assertEquals(200, popupImage.getY(7));
        popupImage.popup(png, 150, 220, 50, 60, 7);// same id: moved, not a second window
        idle(50);
        assertEquals(1, popupImage.mListStruct.size());
        assertEquals(150, popupImage.getX(7));
        // An id with no window gives -1.
        assertEquals(-1, popupImage.getX(8));
        popupImage.setTitle(7, "标题");
        popupImage.setEvent(7, 1, "onPopup");
        idle(50);
        assertNotNull(findText(popupImage.mListStruct.get(0).window, "标题"));
        popupImage.popup(png, 0, 0, 10, 10, 8);
        idle(50);
        // close(7) leaves only window 8. Below, close(-1) closes every window.
        popupImage.close(7);
        assertEquals(1, popupImage.mListStruct.size());
        popupImage.close(-1);
        assertEquals(0, popupImage.mListStruct.size());

        // The long and short device sides keep the expected values right in either orientation.
        int l = Math.max(Ones.devWidth, Ones.devHeight), s = Math.min(Ones.devWidth, Ones.devHeight);
        // The script area is (l - 40) x (s - 60). The last four numbers are margins, and the lines
        // below check that getX and getY still report script coordinates.
        FloatingShow.setResolution((l - 40) + "," + (s - 60) + ",10,30,20,40");// script size and margins left, right, top, bottom
        try {
            popupImage.popup(png, 100, 200, 50, 60, 9);
            idle(50);
            assertEquals(100, popupImage.getX(9));
            assertEquals(200, popupImage.getY(9));
            popupImage.popup(png, -2, -1, 50, 60, 9);// at the far edge, centred: inside the margins
            idle(50);
            // -2 puts the window at the far edge and -1 centres it. On a 1920x1080 device, the
            // script area is 1880x1020, so x = 1880 - 50 = 1830 and y = (1020 - 60) / 2 = 480.
            assertEquals(l - 40 - 50, popupImage.getX(9));
            assertEquals((s - 60 - 60) / 2, popupImage.getY(9));
        } finally {
            // Resets the resolution so later tests get the default placement.
            FloatingShow.setResolution("0,0");
            popupImage.close(-1);
        }
    }

    @Test
    public void insufficientPointsDialogAnswersTheEngine() {
        // The call returns "OK" at once. The user's choice arrives later in mJavaReturn.
        assertEquals("OK", FloatingInterface1.insufficientIntegral());
        await("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Still 2 while the dialog waits for a choice.
        assertEquals(2, Ones.mJavaRun);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手动验证");
        assertEquals(1, Ones.mJavaRun);
        // "手动验证" answers "1". The second dialog shows that "积分充值" answers "-1".
        assertEquals("1", Ones.mJavaReturn);
        FloatingInterface1.insufficientIntegral();
        idle(50);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "积分充值");
        assertEquals("-1", Ones.mJavaReturn);
    }

    @Test
    public void netStartNeedsALoginAndStopsAgain() {
        // Before any login, checkNet answers "-1" straight away.
        assertEquals("-1", FloatingInterface1.checkNet());// the VPN settings are for logged-in users
        login("author");
        String[] r = new String[1];
        Thread t = new Thread(() -> r[0] = FloatingInterface1.checkNet());// blocking call, never on the main thread
        t.start();
        await("net started", () -> !t.isAlive());
        assertEquals("1", r[0]);
        // stopNet and getVersion both answer "1".
        assertEquals("1", FloatingInterface1.stopNet());
        assertEquals("1", FloatingInterface1.getVersion());
    }

    @Test
    public void engineStopAndReturnCallbacksHideTheWindows() {
        openList();
        // stopScript hides both the big and the small window.
        FloatingView.stopScript();
        idle(50);
        assertFalse(FloatingShow.mBigWindowShow || FloatingShow.mSmallWindowShow);
        // sendReturnApp's result is an activity start, which Robolectric records and started()
        // reads.
        FloatingView.sendReturnApp();
        idle(50);
        assertEquals("com.zaldetec.kaifaban.guagua.activity.ReturnAppActivity", started());
    }

    @Test
    public void updatePromptLetsTheUserSkipTheNewVersion() throws Exception {
        login("author");
        scriptOnPhone("shuajinbi");
        openList();
        choose("自动刷金币");
        awaitScriptPage();
        // The server's highest version, 3, is stored locally before the prompt, and it is higher
        // than the 2 named in the message.
        MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/shuajinbi-服务器最大版本号.txt", "3", false);
        Message m = list().msgHandler.obtainMessage();
        m.arg1 = 14;
        // The message text carries the current version, the latest version and the notes.
        m.obj = "当前版本:1\n最新版本:2\n修复问题";
        m.sendToTarget();
        await("update prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();// 取消: run this version, skip up to 3
        await("running the old version", FloatingTest::engineRunning);
        // Skipping records 3 from the stored file, not the 2 from the message.
        assertEquals(3, Ones.noUpdate);
    }

    @Test
    public void helpPagerPagesThroughTheScriptsHelpImages() throws Exception {
        // helpPath points the help pager at this folder of three images.
        Ones.helpPath = Ones.scriptRootPath + "/帮助测试";
        new java.io.File(Ones.helpPath).mkdirs();
        for (String n : new String[]{"1.png", "2.png", "3.png"})
            try (FileOutputStream out = new FileOutputStream(Ones.helpPath + "/" + n)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        HelpActivity.mHelpId = 100;
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        idle(50);
        // The help pager is shown in its own window rather than the activity's content, so it is
        // found among the window roots.
        View help = findHelp();
        ViewPager pager = help.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        TextView next = help.findViewById(R.id.textView2), last = help.findViewById(R.id.textView1);
        // textView2 moves one page forward and textView1 one page back.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        last.performClick();
        assertEquals(0, pager.getCurrentItem());
        help.findViewById(R.id.quit).performClick();
        assertTrue(a.isFinishing());
    }

    private static View findHelp() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        // Checks every root view that WindowManagerGlobal holds for the help layout, and returns
        // the first that contains it.
        for (String n : g.getViewRootNames()) if (g.getRootView(n).findViewById(R.id.help_main_layout) != null) return g.getRootView(n);
        throw new AssertionError("no help window");
    }
}
