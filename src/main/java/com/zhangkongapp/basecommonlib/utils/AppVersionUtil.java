/*
 * Reads this app's versionName from the package manager, returning "" when the package lookup
 * fails or the name is unset.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version name. */
public class AppVersionUtil {

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
