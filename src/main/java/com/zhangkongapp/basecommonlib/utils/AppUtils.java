/*
 * Static helpers with no shared state. They read flavour values from BmConstant, turning a null
 * author ID into "". They send TCAgent analytics events tagged with channel and app version, and
 * build small intents to open a QQ chat, an APK installer, another app, a web page or an ARouter
 * route. Problems the user can fix, such as no customer-service number, no QQ or an app not
 * installed, end in a toast instead of an exception.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.arouter.ArouterApplcation;
import com.tendcloud.tenddata.TCAgent;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.bean.BannerBean;
import com.zhangkongapp.basecommonlib.ui.CommonWebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** App-wide helpers: flavour settings from the config, analytics events, opening apps and pages. */
public class AppUtils {

    public static String getTjId() {
        return BmConstant.TJ_ID;
    }

    public static String getAuthorId() {
        return BmConstant.AUTHOR_ID == null ? "" : BmConstant.AUTHOR_ID;
    }

    public static int getAuthorGameId() {
        return BmConstant.AUTHOR_GAME_ID;
    }

    public static String getFlavorGameName() {
        return BmConstant.FLAVOR_GAME_NAME;
    }

    public static boolean isShowBuyAloneScript() {
        return BmConstant.SHOW_BUY_ALONE_SCRIPT;
    }

    // Opens a QQ chat with the customer-service number from the config.
    public static void jumpQQServer(Activity activity) {
        if (TextUtils.isEmpty(BmConstant.SERVICE_QQ)) {
            BMToast.show(activity, "暂无客服");
            return;
        }
        try {
            // Opens QQ's chat scheme; with no app to handle it, startActivity throws
            // ActivityNotFoundException, which is caught below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + BmConstant.SERVICE_QQ)));
        } catch (ActivityNotFoundException e) {
            BMToast.show(activity, "请先安装QQ");
        }
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Asks for every running service and compares each class name exactly, so the name must be
        // fully qualified.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceClassName)) return true;
        }
        return false;
    }

    /**
     * A new map each call, so callers can add their own keys. The channel is CURRENT_FLAVOR as
     * text; the version is the installed version name, or "" when unknown.
     */
    public static Map<String, String> getTDDefaultGroup() {
        Map<String, String> map = new HashMap<>();
        map.put("渠道", String.valueOf(BmConstant.CURRENT_FLAVOR));
        map.put("版本", AppVersionUtil.getAppVersionName(ArouterApplcation.getInstance()));
        return map;
    }

    public static void saveTDEvent(Context context, String eventId, String label, String value) {
        // The label doubles as a map key: label "home" with value "Sale" gives {渠道, 版本, home:
        // Sale}. A label of 渠道 or 版本 would overwrite that default.
        Map<String, String> map = getTDDefaultGroup();
        map.put(label, value);
        TCAgent.onEvent(context, eventId, label, map);
    }

    public static boolean copy(String text) {
        ClipboardManager cm = (ClipboardManager) ArouterApplcation.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false, leaving the clipboard unchanged, when there is no clipboard service or no
        // text.
        if (cm == null || text == null) return false;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    // Set once the new-user points giveaway has been checked on this device.
    public static void saveExistenceRecord() {
        SPUtils.put("existenceRecord", 1);
    }

    public static boolean isExistenceRecord() {
        // True only once saveExistenceRecord has stored 1; the default 0 means not yet checked.
        return (int) SPUtils.get("existenceRecord", 0) == 1;
    }

    public static void installApk(Context context, File file) {
        // The authority is the package name plus ".bmfileprovider" and must match a FileProvider
        // declared for this app; FileProvider throws if the file lies outside its configured
        // paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".bmfileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and a new task lets a
        // non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            BMToast.show(context, "未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // jumpType "1": web page at jumpUrl; "2": the ARouter path jumpUrl.
    public static void bannerJump(BannerBean bean, Context context, String source) {
        // The event is recorded before the jump, even for jump types that lead nowhere.
        saveTDEvent(context, "banner跳转", source, bean.getName());
        if ("1".equals(bean.getJumpType())) {
            CommonWebViewActivity.startWebView(context, bean.getJumpUrl(), bean.getName());
        } else if ("2".equals(bean.getJumpType())) {
            ARouter.getInstance().build(bean.getJumpUrl()).navigation(context);
        }
    }
}
