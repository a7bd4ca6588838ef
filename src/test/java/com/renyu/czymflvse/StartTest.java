/*
 * Tests SplashActivity's start paths under Robolectric against the server named by app.server,
 * using the waits and clicks inherited from AppTest. Each test builds a fresh splash, waits for
 * its first dialog or ad, and then checks the isFirstStart preference, the saved API address,
 * BmConstant values or the activity started next. An isFirstStart of 0 leads to the protocol
 * dialog; a test that puts 1 first takes the later-start path to the splash ad. The tests that
 * rewrite the static BmConstant.IP_CONFIG array put it back in finally, so the change does not
 * carry into later tests that share the class.
 */
package com.renyu.czymflvse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lanberix.assistant.ui.activity.MainActivity;
import com.lanberix.assistant.ui.activity.SplashActivity;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.dialog.PermissionAlertDialog;
import com.zhangkongapp.basecommonlib.dialog.ProtocolAlertDialog;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The start: the config list walk, the first start's protocol and permission steps, and a later start's splash ad.
public class StartTest extends AppTest {

    /**
     * setup() runs create, start, resume and visible, so the work onCreate starts is already under
     * way when this returns.
     */
    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Granted up front so the request after the permission notice resolves without a system
     * prompt.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstStartGoesThroughProtocolPermissionAndConfigToHome() {
        SplashActivity a = splash();
        await("protocol dialog", () -> latestDialog() instanceof ProtocolAlertDialog && latestDialog().isShowing());
        // An absent key reads as the default 0, so before agreeing the app has written nothing or
        // 0.
        assertEquals(0, (int) SPUtils.get("isFirstStart", 0));
        grant();
        click(latestDialog().getWindow().getDecorView(), "同意");
        // Agreeing alone sets the flag to 1, before any permission step.
        assertEquals(1, (int) SPUtils.get("isFirstStart", 0));
        await("permission notice", () -> latestDialog() instanceof PermissionAlertDialog && latestDialog().isShowing());
        click(latestDialog().getWindow().getDecorView(), "我知道了");
        await("jump to home", a::isFinishing);
        // the config served by the listed API address is in force
        assertEquals(System.getProperty("app.server") + "/api/", SPUtils.getApiUrl());
        // The loaded config is also copied into static BmConstant fields; this checks one of them.
        assertEquals("10000", BmConstant.SERVICE_QQ);
        next(MainActivity.class);
    }

    @Test
    public void refusingTheProtocolExplainsAndAsksAgain() {
        SplashActivity a = splash();
        await("protocol dialog", () -> latestDialog() instanceof ProtocolAlertDialog && latestDialog().isShowing());
        ProtocolAlertDialog protocol = (ProtocolAlertDialog) latestDialog();
        click(protocol.getWindow().getDecorView(), "不同意");
        // Refusing adds a fragment tagged hintDialog rather than a plain Dialog, so it is found
        // through the fragment manager.
        await("privacy hint", () -> a.getSupportFragmentManager().findFragmentByTag("hintDialog") != null);
        DialogFragment hint = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("hintDialog");
        // Not cancelable, so back or an outside touch cannot dismiss it; only its button can.
        assertFalse(hint.isCancelable());
        click(hint.getView(), "我知道了");
        // The same protocol dialog object comes back; no new one is built.
        await("protocol again", protocol::isShowing);
        assertEquals(0, (int) SPUtils.get("isFirstStart", 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void deadConfigAddressFallsThroughToTheNext() {
        String first = BmConstant.IP_CONFIG[0];
        // Only the first entry is rewritten, so a protocol dialog still appearing shows that the
        // walk moved on to the next entry.
        BmConstant.IP_CONFIG[0] = "http://127.0.0.1:1/config/ip1.json";
        try {
            splash();
            await("protocol dialog from the second address", () -> latestDialog() instanceof ProtocolAlertDialog && latestDialog().isShowing());
        } finally {
            BmConstant.IP_CONFIG[0] = first;
        }
    }

    @Test
    public void deadSavedApiAddressGivesWayToALiveOne() {
        String first = BmConstant.IP_CONFIG[0];
        BmConstant.IP_CONFIG[0] = System.getProperty("app.server") + "/config/ip3.json";
        // With the flag at 1 this is a later start, which first tries the saved address before the
        // config list.
        SPUtils.saveApiUrl("http://127.0.0.1:1/api/");// the list's first address, saved by an earlier start
        SPUtils.put("isFirstStart", 1);
        try {
            SplashActivity a = splash();
            // The ad becoming visible is taken as the sign that a config was loaded.
            await("the config from the live address", () -> a.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
            assertEquals(System.getProperty("app.server") + "/api/", SPUtils.getApiUrl());
        } finally {
            BmConstant.IP_CONFIG[0] = first;
        }
    }

    @Test
    public void allConfigAddressesDeadShowsTheClosingDialog() {
        // A copy of the array, so both rewritten entries can be put back by arraycopy in finally.
        String[] saved = BmConstant.IP_CONFIG.clone();
        BmConstant.IP_CONFIG[0] = "http://127.0.0.1:1/config/ip1.json";
        BmConstant.IP_CONFIG[1] = System.getProperty("app.server") + "/config/none.json";
        try {
            SplashActivity a = splash();
            await("closing dialog", () -> a.getSupportFragmentManager().findFragmentByTag("loadErrorDialog") != null);
            DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("loadErrorDialog");
            // findText must find the closing message in the dialog's view; a null result fails the
            // test.
            assertNotNull(findText(d.getView(), "网络异常，请重新打开APP"));
            click(d.getView(), "关闭");
            // Tapping the dialog's close button finishes the splash.
            assertTrue(a.isFinishing());
        } finally {
            System.arraycopy(saved, 0, BmConstant.IP_CONFIG, 0, saved.length);
        }
    }

    @Test
    public void laterStartShowsTheAdThatSkipsOrOpensTheBanner() {
        // A later start, so no protocol dialog appears and the splash goes to the ad view rl_ad.
        SPUtils.put("isFirstStart", 1);
        SplashActivity a = splash();
        View ad = a.findViewById(R.id.rl_ad);
        await("splash ad", () -> ad.getVisibility() == View.VISIBLE);
        // Tapping the ad image opens home with an openBanner extra carrying the ad's page and
        // finishes the splash.
        a.findViewById(R.id.iv_ad).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("openBanner").contains("/files/promote.html"));
        assertTrue(a.isFinishing());

        // A second splash in the same test takes the skip path instead.
        Activity b = splash();
        await("splash ad", () -> b.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        b.findViewById(R.id.tv_jump).performClick();
        // getStringExtra gives null when the extra was never put, so skipping opens home without a
        // banner.
        assertEquals(null, shadowOf(b).getNextStartedActivity().getStringExtra("openBanner"));
    }

    @Test
    public void adCountsDownThenOpensHome() {
        SPUtils.put("isFirstStart", 1);
        SplashActivity a = splash();
        await("splash ad", () -> a.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        // Left alone, the countdown finishes the splash within the 8000 limit.
        await("count down to home", 8000, a::isFinishing);
        next(MainActivity.class);

        // The controller is kept so this splash can be taken through pause, stop and destroy.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        await("splash ad", () -> left.get().findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Advances the main looper's clock by 4 seconds, which runs any countdown callback still
        // posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(left.get()).getNextStartedActivity());// the count down ended with the screen
    }
}
