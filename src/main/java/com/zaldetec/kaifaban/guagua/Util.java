package com.zaldetec.kaifaban.guagua;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaldetec.kaifaban.guagua.UI.myEventClick;
import com.zaldetec.kaifaban.guagua.confing.configToast;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//通用工具
public class Util {
    public static boolean isUpdateSo, isUpdateDown;

    public static int dp2px(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    //"RGB(r,g,b)"转颜色值,解析不出为0
    public static int getColor(String s) {
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)\\D+(\\d+)").matcher(s);
        return m.find() ? Color.rgb(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : 0;
    }

    //所选脚本的自定义分辨率:工程目录下"自定义分辨率.txt",内容"宽,高,左,右,上,下"(像素,缺省0为未设)
    public static void getCustomResolution() {
        com.zaldetec.kaifaban.guagua.floating.FloatingShow.setResolution(MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/自定义分辨率.txt"));
    }

    public static String getLoginUserID() {
        return String.valueOf(SPUtils.getUserID());
    }

    public static String getMD5(String s) {
        try {
            return md5(new ByteArrayInputStream(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(InputStream in) throws Exception {
        MessageDigest d = MessageDigest.getInstance("MD5");
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) d.update(b, 0, n);
        in.close();
        return String.format("%032x", new BigInteger(1, d.digest()));
    }

    public static long getMsecTime() {
        return System.currentTimeMillis();
    }

    //内存,单位MB
    public static int getTotalMemory() {
        return (int) (memory().totalMem >> 20);
    }

    public static int getAvailMemory() {
        return (int) (memory().availMem >> 20);
    }

    private static ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) Ones.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    public static boolean isAllNum(String s) {
        return s != null && s.matches("[0-9]+");
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk");
    }

    //从服务器更新脚本库到应用的libs目录:md5不同或缺失的才下载
    public static void updateLibsSo(Context c) {
        isUpdateSo = true;
        try {
            InputStream in = new URL(SPUtils.getApiUrl() + "getLibsSo?abi=" + Build.CPU_ABI).openStream();
            JSONArray libs = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("content");
            in.close();
            File dir = c.getDir("libs", Context.MODE_PRIVATE);
            for (int i = 0; i < libs.length(); i++) {
                JSONObject o = libs.getJSONObject(i);
                File f = new File(dir, o.getString("name"));
                if (f.exists() && md5(new FileInputStream(f)).equals(o.getString("md5"))) continue;
                isUpdateDown = true;
                in = new URL(BmConstant.SERVER_URL + "/files/" + o.getString("url")).openStream();
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isUpdateDown = false;
        isUpdateSo = false;
    }

    public static void openURL(String url) {
        Ones.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String stringToUrl(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String urlToString(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static void toastMsg(String msg) {
        toastMsg(msg, -2000);
    }

    //time:负数为毫秒,正数为秒;脚本运行中且脚本的提示配置关闭时不显示
    public static void toastMsg(final String msg, int time) {
        if (myEventClick.mRunState && !configToast.show) return;
        final int len = (time < 0 ? -time : time * 1000) > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Ones.context, msg, len).show();
            }
        });
    }

    //按当前屏幕刷新设备自然方向的宽高
    public static void windowed() {
        DisplayMetrics m = new DisplayMetrics();
        Display d = ((WindowManager) Ones.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        d.getRealMetrics(m);
        boolean turned = d.getRotation() == Surface.ROTATION_90 || d.getRotation() == Surface.ROTATION_270;
        Ones.devWidth = turned ? m.heightPixels : m.widthPixels;
        Ones.devHeight = turned ? m.widthPixels : m.heightPixels;
        Ones.screenHeight = Math.min(m.widthPixels, m.heightPixels);
    }
}
