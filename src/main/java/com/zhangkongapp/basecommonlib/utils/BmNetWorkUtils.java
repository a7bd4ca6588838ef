package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.arouter.ArouterApplcation;

/** Network type of the device. */
public class BmNetWorkUtils {

    // True when the active network is mobile data rather than Wi-Fi.
    public static boolean isMobileData() {
        ConnectivityManager cm = (ConnectivityManager) ArouterApplcation.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
