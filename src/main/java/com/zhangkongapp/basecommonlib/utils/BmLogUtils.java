package com.zhangkongapp.basecommonlib.utils;

import android.util.Log;

/** Error log with a tag. */
public class BmLogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
