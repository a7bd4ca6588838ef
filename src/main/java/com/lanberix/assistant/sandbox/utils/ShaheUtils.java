/*
 * Launches an installed game through its launch intent and prepares the floating script window for
 * it. runGameHandle records the package in Ones and passes the game name to the floating list. It
 * then opens the game, which shows the small floating window and posts a
 * ShaheAutoInstallAndRunEvent. Fee badges and the conversion of server scripts into Script are
 * also here.
 */
package com.lanberix.assistant.sandbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lanberix.assistant.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.home.Script;
import com.zaldetec.kaifaban.guagua.floating.FloatingInterface1;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zhangkongapp.basecommonlib.entity.ScriptBean;
import com.zhangkongapp.basecommonlib.event.ShaheAutoInstallAndRunEvent;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import org.greenrobot.eventbus.EventBus;

/** 运行游戏的帮助方法：沙盒引擎不重建，游戏用系统的启动 Intent 打开 */
public class ShaheUtils {

    public interface RunResult {
        void onResult(Integer code);// 1 已打开游戏，0 未打开
    }

    /** 收费类型角标：0 免费，1 VIP，2 SVIP，4 CIP */
    public static int getFeeStatusImage(int feeType) {
        switch (feeType) {
            case 1:
                return R.drawable.ic_fee_vip;
            case 2:
                return R.drawable.ic_fee_svip;
            case 4:
                return R.drawable.ic_fee_cip;
            default:
                // Any other fee type, 3 or an unknown value included, shows the free badge.
                return R.mipmap.ic_free;
        }
    }

    /** 服务端脚本转成悬浮窗的 Script：同名字段照搬，userId 即 uid */
    public static Script changeScriptBean(ScriptBean bean) {
        JsonObject json = BmGsonUtils.getGson().toJsonTree(bean).getAsJsonObject();
        // Also copies userId under the key uid so Gson fills Script.uid. Other fields carry over
        // only where the names match.
        if (json.has("userId")) json.add("uid", json.get("userId"));
        return BmGsonUtils.getGson().fromJson(json, Script.class);
    }

    /** 运行前检查悬浮窗权限，没有就引导去开启 */
    public static boolean runBeforeOk(Activity activity) {
        // The overlay check is needed only from API 23 on; older versions grant the permission at
        // install.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            ToastTools.showToast(activity, "请先开启悬浮窗权限");
            // Opens this app's own overlay settings page. The method returns false before the user
            // decides, so the caller must stop.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
            return false;
        }
        return true;
    }

    /** 打开游戏并显示悬浮球，悬浮窗按 gameName 列脚本；结果回给 result */
    public static void runGameHandle(Activity activity, String appName, String gameName, String packageName, RunResult result) {
        Ones.packageName = packageName;
        setGameName(gameName);
        // result is called synchronously, after setGameName has already updated the floating list.
        result.onResult(openGame(activity, packageName) ? 1 : 0);
    }

    public static void openShaheGame(String packageName, Context context) {
        openGame(context, packageName);
    }

    /** 把游戏名交给悬浮窗的脚本列表；窗口已在时换游戏或有待运行脚本就重新加载 */
    public static void setGameName(String gameName) {
        Ones.appName = gameName;
        FloatingInterface1 list = FloatingShow.bigWindow == null ? null : FloatingShow.bigWindow.interface1;
        // Reloads only when the window exists and either the game changed or a script is waiting
        // to run or to start. Otherwise only Ones.appName changes.
        if (list != null && (!gameName.equals(list.mGameName) || Ones.scriptRunStart || Ones.scriptOneStartUp)) {
            list.mGameName = gameName;
            list.reloadGame();
        }
    }

    private static boolean openGame(Context context, String packageName) {
        // An empty package name, or a package with no launcher entry, gives null and is reported
        // as not installed.
        Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastTools.showToast(context, "游戏未安装，请先下载安装");
            return false;
        }
        // NEW_TASK lets a non-activity context, which openShaheGame may pass, start the game.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        FloatingShow.showSmallWindow();
        EventBus.getDefault().post(new ShaheAutoInstallAndRunEvent());
        return true;
    }
}
