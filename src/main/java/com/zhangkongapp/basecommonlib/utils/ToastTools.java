/*
 * Sends toasts to BMToast, using the application instance when no context is passed; the
 * server-error variant falls back to a fixed message when the text is null or empty.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.arouter.ArouterApplcation;

/** Toast shortcuts over BMToast. */
public class ToastTools {

    public static void showToast(Context context, String msg) {
        BMToast.show(context, msg);
    }

    public static void showToast(String msg) {
        BMToast.show(ArouterApplcation.getInstance(), msg);
    }

    public static void showToastServerError(String msg) {
        showToast(TextUtils.isEmpty(msg) ? "服务器异常，请稍后重试" : msg);
    }
}
