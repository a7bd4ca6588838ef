/*
 * One shared Gson with default settings behind static helpers. BmRequestClient also hands it to
 * Retrofit, so both decode alike.
 */
package com.zhangkongapp.basecommonlib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

// One shared Gson.
public class BmGsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Takes a Type, such as a TypeToken's, for generic targets like lists.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
