/*
 * Shows a short toast on the main thread, posting it there when called from another thread.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.arouter.ArouterApplcation;

/** The app's toast; may be called from any thread. */
public class BMToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        // Uses the application context so the toast holds no activity; with no context it falls
        // back to the app instance, and it does nothing if that is null.
        Context ctx = context != null ? context.getApplicationContext() : ArouterApplcation.getInstance();
        if (ctx == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        else MAIN.post(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
    }
}
