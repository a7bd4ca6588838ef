/*
 * Hashes text to lowercase hex MD5. It also builds the shared parameter map each request starts
 * from, signing the stored user ID, token and current time.
 */
package com.zhangkongapp.basecommonlib.utils;

import com.zhangkongapp.basecommonlib.BmConstant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

// MD5 and the public parameters every API request carries.
public class MD5Util {

    // A new map each call: userId, token (the login), productId, platform, timestamp and sign = md5(userId + token + timestamp).
    public static Map<String, Object> getPublicParams() {
        Map<String, Object> params = new HashMap<>();
        int userId = SPUtils.getUserID();
        String token = SPUtils.getToken();
        long timestamp = System.currentTimeMillis();
        params.put("userId", userId);
        params.put("token", token);
        params.put("productId", BmConstant.PRODUCT_ID);
        params.put("platform", "android");
        params.put("timestamp", timestamp);
        // Here int + String concatenates: userId 12, token "ab" and timestamp 1000 sign
        // md5("12ab1000").
        params.put("sign", md5(userId + token + timestamp));
        return params;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x keeps leading zeros and prints negative bytes unsigned, so the result is always
            // 32 characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
