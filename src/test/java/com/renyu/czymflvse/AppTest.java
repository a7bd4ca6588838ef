package com.renyu.czymflvse;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// Base of the app tests: the stand-in server (HTTP + FTP) started once per JVM, and waits that let the main looper run.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // app.server is JVM-wide and read once by BmConstant: the first sandbox starts the server, later ones reuse it
        synchronized (System.class) {
            if (System.getProperty("app.server") != null) return;
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            StubServer.start(port);
        }
    }

    @Before
    public void apiAddress() throws Exception {
        // what the splash screen's config step saves; screens opened directly need it
        SPUtils.saveApiUrl(System.getProperty("app.server") + "/api/");
        // EventBus's default bus outlives the test: start with one that holds no earlier test's screens
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ARouter initialises once per JVM and keeps the first test's application: hand it this test's
        for (String c : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field f = Class.forName(c).getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, RuntimeEnvironment.getApplication());
        }
    }

    // Logs in through the login screen (users of stubs/server/data.json, password 123456).
    public static void login(String user) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.bm_et_account)).setText(user);
        ((EditText) a.findViewById(R.id.bm_et_password)).setText("123456");
        a.findViewById(R.id.bm_tv_login).performClick();
        await("login of " + user, a::isFinishing);
    }

    // A game on the phone: an installed package with a launcher activity.
    public static void installGame(String pkg, String label) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, f);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String started() {
        Intent i = nextStarted();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    // Runs the main looper (moving its clock along) until cond holds; network answers come back from worker threads.
    public static void await(String what, Callable<Boolean> cond) {
        await(what, 15000, cond);
    }

    public static void await(String what, long ms, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(cond.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    // Lets the looper run for about ms of real time.
    public static void idle(long ms) {
        await("idle", ms + 1000, new Callable<Boolean>() {
            final long end = System.currentTimeMillis() + ms;

            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }

    // The next activity the app started, launched for real (Robolectric only records startActivity).
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null || i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))
            fail("expected " + type.getSimpleName() + " to start, got " + i);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // The first view under root showing exactly this text, or null.
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    public static void click(View root, String text) {
        TextView t = findText(root, text);
        if (t == null) fail("no view shows \"" + text + "\"");
        View v = t;// the text or the row holding it
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
