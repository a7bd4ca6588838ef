/*
 * Read-only accessors for the current user: the ID comes from SPUtils, and nickname and phone come
 * from the cached SystemUserCache, which may be absent.
 */
package com.zaldetec.kaifaban.guagua.activity.release;

import android.content.Context;

import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.SystemUserCache;

//当前登录用户的保存信息
public class login_save
{
    public static int getID(Context context)
    {
        return SPUtils.getUserID();
    }

    public static String getNickname(Context context)
    {
        SystemUserCache user = SystemUserCache.getSystemUserCache();
        // No cached user and no nickname both give "", never null.
        return user == null || user.nickname == null ? "" : user.nickname;
    }

    //null或""为没有绑定手机
    public static String getPhoneNum(Context context)
    {
        SystemUserCache user = SystemUserCache.getSystemUserCache();
        // Unlike getNickname, this returns null when no user is cached.
        return user == null ? null : user.phone;
    }
}
