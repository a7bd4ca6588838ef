package com.zhangkongapp.basecommonlib.utils;

// String helpers.
public class StringUtil {

    public static String setNotNullString(String s) {
        return s == null ? "" : s;
    }

    // Null, empty or only blanks.
    public static boolean isNullString(String s) {
        return s == null || s.trim().isEmpty();
    }
}
