/*
 * Process-wide static state shared by the script engine, the floating windows and the host
 * activities. It holds context and activity references, storage paths, script flags, screen
 * geometry and the overlay window type. A main-looper handler lets other threads ask for UI work
 * through arg1 of a message. init stores the context and sets the emulator flag.
 */
package com.zaldetec.kaifaban.guagua;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;

//全局静态状态
public class Ones {
    public static Context context;
    public static Activity activity;
    //在UI线程执行其他线程的请求
    public static final Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == R.string.guagua_popup_image) popupImage.create();
        }
    };

    /**
     * Computed once when the class loads. helpPath and scriptRootPath copy this value at that
     * moment, so changing sdFilePath later does not move them.
     */
    public static String sdFilePath = Environment.getExternalStorageDirectory().getPath() + "/lewan";
    public static String scriptRootPath = sdFilePath;
    public static String helpPath = sdFilePath + "/帮助";
    public static String gcName = "", createScriptName = "", appName = "", packageName = "";
    public static String scriptTitle = "", scriptTest = "0", mJavaReturn = "";

    public static int MainfloatingShowType = 1;//1脚本列表窗口 其他为脚本自己的界面
    public static boolean createScript, selCreateScript, scriptRunStart, scriptOneStartUp, scriptLoad, oneStart, reloadScript, emulator;
    public static int mJavaRun;//2等待 1已回答

    public static int devWidth, devHeight, screenHeight;//设备自然方向的宽高;横屏时的屏高
    public static int mScreenOrient = 1;//1竖屏 0横屏
    public static int screenZoomWidth, screenZoomHeight, screenZoom_left, screenZoom_right, screenZoom_top, screenZoom_bottom;
    /**
     * Picks the overlay window type by API level: TYPE_APPLICATION_OVERLAY from Android O (API 26)
     * onward, and TYPE_PHONE before that.
     */
    public static int floatingAlert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

    public static int mVip, mPassBmp, noUpdate;
    public static String md5Key = "guagua";
    /**
     * Each FTP setting comes from a system property when one is set, and otherwise from the
     * built-in fallback.
     */
    public static String ftp_addr = System.getProperty("app.ftp.host", "127.0.0.1");
    public static String ftp_name = System.getProperty("app.ftp.user", "guagua");
    public static String ftp_pass = System.getProperty("app.ftp.pass", "guagua");

    public static void init(Context c) {
        // The context is stored and the emulator flag is set before Util.windowed is called.
        context = c;
        emulator = Util.isEmulator();
        Util.windowed();
    }
}
