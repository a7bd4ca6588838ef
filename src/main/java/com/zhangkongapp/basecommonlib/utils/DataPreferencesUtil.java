/*
 * Stores longs and string lists in one SharedPreferences file, opened from the application on each
 * call. Writes use apply(), so saves finish in the background.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.arouter.ArouterApplcation;

import java.util.ArrayList;
import java.util.List;

// Small data store (SharedPreferences "data_preferences"). A list is kept as "<listKey>.<sizeKey>" plus
// "<listKey>.<itemKey>.<i>", so removeKey(listKey) drops the whole list.
public class DataPreferencesUtil {

    private static SharedPreferences sp() {
        return ArouterApplcation.getInstance().getSharedPreferences("data_preferences", Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void removeKey(String key) {
        SharedPreferences sp = sp();
        SharedPreferences.Editor editor = sp.edit();
        for (String k : sp.getAll().keySet()) {
            // Prefix match on the key plus ".": removeKey("a") drops "a", "a.size" and "a.item.0"
            // but keeps "ab".
            if (k.equals(key) || k.startsWith(key + ".")) editor.remove(k);
        }
        editor.apply();
    }

    public static List<String> getList(String listKey, String sizeKey, String itemKey) {
        SharedPreferences sp = sp();
        // An unsaved list has size 0 and comes back empty; a missing item reads as "".
        int size = sp.getInt(listKey + "." + sizeKey, 0);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(sp.getString(listKey + "." + itemKey + "." + i, ""));
        return list;
    }

    public static void putList(String listKey, String sizeKey, String itemKey, List<String> list) {
        // Clears the old list first so items past the new size don't linger: with 5 stored, saving
        // 3 leaves no items 3 and 4.
        removeKey(listKey);
        SharedPreferences.Editor editor = sp().edit();
        editor.putInt(listKey + "." + sizeKey, list.size());
        for (int i = 0; i < list.size(); i++) editor.putString(listKey + "." + itemKey + "." + i, list.get(i));
        editor.apply();
    }
}
