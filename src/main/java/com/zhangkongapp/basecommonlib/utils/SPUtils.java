/*
 * Wraps one private SharedPreferences file that every accessor here reads and writes through the
 * generic get and put, which pick the typed call from the runtime class of the default or the
 * value. Each named helper fixes its key and default, so a key must always be read with the type
 * it was written with; SharedPreferences throws ClassCastException when, for example, an int key
 * is read as a String. Writes use apply, so readers in the same process see them at once while the
 * disk write finishes later. Saving the user also drops the SystemUserCache, so its next read
 * picks up the new values.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.arouter.ArouterApplcation;
import com.zhangkongapp.basecommonlib.bean.ScriptReleaseData;
import com.zhangkongapp.basecommonlib.bean.UserDetailBean;
import com.zhangkongapp.basecommonlib.bean.VNetBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// What the app keeps between launches (SharedPreferences "bm_sp"): settings, the logged-in user, caches and drafts.
public class SPUtils {

    /**
     * The file is looked up on each call; Android keeps one instance per file name, so every
     * caller shares the same in-memory map.
     */
    private static SharedPreferences sp() {
        return ArouterApplcation.getInstance().getSharedPreferences("bm_sp", Context.MODE_PRIVATE);
    }

    // Returns the stored value with the type of def.
    public static Object get(String key, Object def) {
        // Any default that is not an Integer, Boolean, Long or Float, including null, falls
        // through to getString with its toString, so a null default returns null when the key is
        // absent.
        SharedPreferences sp = sp();
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value goes to putString(key, null), which SharedPreferences treats as removing
        // the key.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static String getApiUrl() {
        return (String) get("apiUrl", "");
    }

    public static void saveApiUrl(String url) {
        put("apiUrl", url);
    }

    public static boolean isLogin() {
        // The cast unboxes the Boolean that get returns; because the default is false, the value
        // is never null.
        return (boolean) get("isLogin", false);
    }

    public static void setIsLogin(boolean isLogin) {
        put("isLogin", isLogin);
    }

    // "sandbox", "root" or "wza" (accessibility).
    public static String getRunType() {
        return (String) get("runType", "sandbox");
    }

    public static void saveUserDetail(UserDetailBean user, String password) {
        // All fields go through one editor, so they land together; apply updates memory before the
        // cache reset below, so the rebuilt cache sees the new user.
        sp().edit().putInt("userId", user.getId())
                .putString("userName", user.getUserName())
                .putString("nickname", user.getNickname())
                .putString("phone", user.getPhone())
                .putString("password", password)
                .putString("token", user.getToken())
                .putString("avatar", user.getAvatar())
                .putInt("vipStatus", user.getVipStatus())
                .putString("vipEndTime", user.getVipEndTime())
                .putInt("integral", user.getIntegral())
                .apply();
        SystemUserCache.reset();
    }

    public static int getUserID() {
        return (int) get("userId", 0);
    }

    public static String getUserName() {
        return (String) get("userName", "");
    }

    public static String getToken() {
        return (String) get("token", "");
    }

    public static String getUserAvatar() {
        return (String) get("avatar", "");
    }

    // 1 VIP, 2 SVIP, 4 CIP; 0 and 3 mean no membership.
    public static int getVipStatus() {
        return (int) get("vipStatus", 0);
    }

    public static String getVipEndTime() {
        return (String) get("vipEndTime", "");
    }

    public static int getIntegral() {
        return (int) get("integral", 0);
    }

    /**
     * Formats with the default time zone, so the string changes at local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // Also called when the sign-in banner is closed, so isSignIn() means "signed in or dismissed today".
    public static void saveSignInDate() {
        put("signInDate", today());
    }

    public static boolean isSignIn() {
        // True only when the stored string equals today's; a value saved on an earlier day, or the
        // empty default, gives false without anything being cleared.
        return today().equals(get("signInDate", ""));
    }

    public static void openTab(String tabName) {
        // One boolean key per tab name, e.g. tab "game" uses "openTab_game"; nothing here sets it
        // back to false.
        put("openTab_" + tabName, true);
    }

    public static boolean isOpenTab(String tabName) {
        return (boolean) get("openTab_" + tabName, false);
    }

    public static void cacheHomeBanner(String json) {
        put("homeBanner", json);
    }

    public static String getHomeBannerJson() {
        return (String) get("homeBanner", "");
    }

    public static void cacheHomeTabJson(String json) {
        put("homeTab", json);
    }

    public static String getHomeTabJson() {
        return (String) get("homeTab", "");
    }

    // JSON of the matched local games (List<AppItemBean>).
    public static void cacheHomeData(String json) {
        put("homeData", json);
    }

    public static String getHomeDataJson() {
        return (String) get("homeData", "");
    }

    public static void saveScriptInfo(String userId, String scriptName, ScriptReleaseData data) {
        // The key combines both arguments, e.g. user "12" and script "run" give
        // "scriptInfo_12_run", so a draft is kept per user and per script.
        put("scriptInfo_" + userId + "_" + scriptName, BmGsonUtils.toJson(data));
    }

    // The draft saved by saveScriptInfo, or null.
    public static ScriptReleaseData getScriptInfo(String userId, String scriptName) {
        String json = (String) get("scriptInfo_" + userId + "_" + scriptName, "");
        // An absent key reads as the empty default and yields null without parsing.
        return json.isEmpty() ? null : BmGsonUtils.fromJson(json, ScriptReleaseData.class);
    }

    public static void saveVNetConfig(VNetBean config) {
        put("vnetConfig", BmGsonUtils.toJson(config));
    }
}
