/*
 * Keeps a lazily built copy of the user's id, name, nickname and phone read through SPUtils; reset
 * clears it so the next getSystemUserCache rereads the stored values. Both methods lock the class,
 * so a reset cannot interleave with a rebuild.
 */
package com.zhangkongapp.basecommonlib.utils;

// The current user as last stored by SPUtils.saveUserDetail.
public class SystemUserCache {
    private static SystemUserCache cache;
    public int id;
    public String userName;
    public String nickname;
    public String phone;

    public static synchronized SystemUserCache getSystemUserCache() {
        if (cache == null) {
            cache = new SystemUserCache();
            cache.id = SPUtils.getUserID();
            cache.userName = SPUtils.getUserName();
            cache.nickname = (String) SPUtils.get("nickname", "");
            cache.phone = (String) SPUtils.get("phone", "");
        }
        return cache;
    }

    static synchronized void reset() {
        cache = null;
    }
}
