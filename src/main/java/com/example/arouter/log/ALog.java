/*
 * Sends messages to the Android log under the tag ALog or under a tag the caller gives;
 * String.valueOf prints a null message as null.
 */
package com.example.arouter.log;

import android.util.Log;

/** App log through android.util.Log. */
public class ALog {
    private static final String TAG = "ALog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
