/*
 * Read-only profile of the logged-in user, including the session token, the membership state and
 * the points balance, read only through getters.
 */
package com.zhangkongapp.basecommonlib.bean;

// The logged-in user; vipStatus 1 VIP, 2 SVIP, 4 CIP, 0 or 3 none.
public class UserDetailBean {
    private int id;
    private String userName;
    private String nickname;
    private String phone;
    private String avatar;
    private String token;
    /**
     * Both 0 and 3 mean no membership, so a membership check must not test for 0 alone.
     */
    private int vipStatus;
    /**
     * The end time is kept as a string and is not parsed here.
     */
    private String vipEndTime;
    private int integral;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public int getIntegral() {
        return integral;
    }
}
