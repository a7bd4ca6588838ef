/*
 * Drives the app's first start under Robolectric and saves a PNG of each screen it reaches, along
 * with a log line of the visible texts on that screen. firstStart steps from the splash through
 * the protocol dialog, the permission notice and the wait for the splash to finish, then opens the
 * home screen, and it calls shot after each step. shot draws the activity's window and, when a
 * dialog is given, the dialog centred over a dimmed copy of it. shot numbers the files through the
 * field n, so the order of the calls sets each file's prefix.
 */
package com.renyu.czymflvse;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanberix.assistant.ui.activity.MainActivity;
import com.lanberix.assistant.ui.activity.SplashActivity;
import com.zhangkongapp.basecommonlib.dialog.PermissionAlertDialog;
import com.zhangkongapp.basecommonlib.dialog.ProtocolAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

// The start command (scripts/start.sh; not part of the test run): the first start against the stand-ins, a PNG of each screen under target/screens.
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    /**
     * A relative path, so the folder is resolved against the working directory of the test
     * process.
     */
    private static final File DIR = new File("target/screens");
    /**
     * Each shot raises this before it builds a file name, so the first file is 01-splash.png and
     * the final line reports how many shots were taken.
     */
    private int n;

    @Test
    public void firstStart() throws Exception {
        DIR.mkdirs();
        // Prints the system properties that point the app at its servers; an unset property prints
        // as "null" through string concatenation.
        say("server " + System.getProperty("app.server") + ", FTP " + System.getProperty("app.ftp.host") + ":21");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot("splash", splash, null);
        await("the protocol dialog (after the config list)", () -> latestDialog() instanceof ProtocolAlertDialog && latestDialog().isShowing());
        shot("protocol", splash, latestDialog());
        click(latestDialog().getWindow().getDecorView(), "同意");
        await("the permission notice", () -> latestDialog() instanceof PermissionAlertDialog && latestDialog().isShowing());
        shot("permission", splash, latestDialog());
        // the system's permission request: the user allows all three
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(latestDialog().getWindow().getDecorView(), "我知道了");
        // The splash finishing itself marks the jump to home; this wait gets its own limit of
        // 20000 because the config load comes first.
        await("the config and the jump to the home screen", 20000, splash::isFinishing);
        Activity main = next(MainActivity.class);
        // Gives the home screen's pending work time to run before the shot.
        idle(3000);
        shot("home", main, null);
        say("done: " + n + " screens in " + DIR.getAbsolutePath());
    }

    private void shot(String name, Activity a, Dialog d) throws Exception {
        View root = a.getWindow().getDecorView();
        // Screen size in pixels; the qualifiers 360dp×640dp at xhdpi (density 2) give 720×1280.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(root, c, w, h);
        List<String> texts = new ArrayList<>();
        if (d != null) {
            // Translucent black over the activity, so the dialog stands out as it does on a
            // device.
            c.drawColor(0x99000000);
            View dv = d.getWindow().getDecorView();
            // A dialog window that was never laid out is measured to its wrap size, at most 90% of
            // the width (720 * 9 / 10 = 648 px) and the full height. draw below then lays it out
            // at exactly that size, since its width is still 0.
            if (dv.getWidth() == 0) dv.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            // Takes the laid-out size if there is one, otherwise the measured size.
            int dw = Math.max(dv.getWidth(), dv.getMeasuredWidth()), dh = Math.max(dv.getHeight(), dv.getMeasuredHeight());
            c.save();
            // Centres the dialog; a 648×400 dialog on a 720×1280 screen lands at (36, 440).
            c.translate((w - dw) / 2f, (h - dh) / 2f);
            c.drawColor(Color.TRANSPARENT);
            draw(dv, c, dw, dh);
            c.restore();
            // With a dialog, only the dialog's texts are listed, not the activity's texts under
            // it.
            texts(dv, texts);
        } else texts(root, texts);
        // %02d pads the counter to two digits, so the files sort in the order they were shot up to
        // 99.
        File f = new File(DIR, String.format("%02d-%s.png", ++n, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screen " + n + " " + a.getClass().getSimpleName() + (d != null ? " + " + d.getClass().getSimpleName() : "") + " -> " + f.getPath() + "\n    " + String.join(" | ", texts));
    }

    /**
     * A view whose width is still 0 was never laid out, so it is measured and laid out exactly to
     * w×h first; a view that is already laid out is drawn at its own size.
     */
    private static void draw(View v, Canvas c, int w, int h) {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
        v.draw(c);
    }

    /**
     * Walks the tree depth-first. An invisible or gone view is skipped along with all of its
     * children, empty texts are skipped, and newlines become spaces so each screen's texts stay on
     * one log line.
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }
}
