/*
 * Holds one listed script in public fields; other code reads most of them directly and a few
 * through getters. The four card prices arrive as strings, and the numeric getters run
 * Double.parseDouble on them, so a caller should check the string before reading a price as a
 * number. toString prints only id, name, userId and fee.
 */
package com.zhangkongapp.basecommonlib.entity;

// One script as the server lists it; the fields carry Script's names and types, since ShaheUtils fills Script from its JSON.
// Card prices come as text; the numeric getters parse it and throw when it is missing or not a number.
public class ScriptBean {
    public long id;
    public int userId;
    public String name;
    public String nickName;
    public String avaterUrl;
    public String gameName;
    public String gameIcon;
    public String introduce;
    public String url;
    public int fee;
    public int price;
    public int state;
    public int studentsLevel;
    public int goodNum;
    public int badNum;
    public int isGood;
    public int isBad;
    public int totalLike;
    public int likeIsOrNot;
    public int trial;
    public int testTime;
    public long trialTime;
    public String endTime;
    public String agent;
    public int vipExp;
    public int userPeasMax;
    public int userPeasNum;
    public int rootModel;
    public int sandbox;
    public int obstacles;
    public int highQuality;
    public int hotState;
    public String updateTime;
    public String lastModifiedTime;
    public String createTime;
    /**
     * The four prices are kept as text exactly as received; read them through the parsing getters
     * below only when the text holds a number.
     */
    public String monthCardPriceStr;
    public String seasonCardPriceStr;
    public String halfYearCardPriceStr;
    public String yearCardPriceStr;
    /**
     * isBuyAloneScript and buyIsOrNot are booleans, unlike the int flags such as likeIsOrNot.
     */
    public boolean isBuyAloneScript;
    public boolean buyIsOrNot;
    public String scriptEndTime;

    public long getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getSandbox() {
        return sandbox;
    }

    public int getObstacles() {
        return obstacles;
    }

    public String getMonthCardPriceStr() {
        return monthCardPriceStr;
    }

    public String getSeasonCardPriceStr() {
        return seasonCardPriceStr;
    }

    public String getHalfYearCardPriceStr() {
        return halfYearCardPriceStr;
    }

    public String getYearCardPriceStr() {
        return yearCardPriceStr;
    }

    public double getMonthCardPrice() {
        // For example, "12.5" gives 12.5; null throws NullPointerException, and "" or "free"
        // throws NumberFormatException. The other three price getters behave the same way.
        return Double.parseDouble(monthCardPriceStr);
    }

    public double getSeasonCardPrice() {
        return Double.parseDouble(seasonCardPriceStr);
    }

    public double getHalfYearCardPrice() {
        return Double.parseDouble(halfYearCardPriceStr);
    }

    public double getYearCardPrice() {
        return Double.parseDouble(yearCardPriceStr);
    }

    @Override
    public String toString() {
        // Shows only id, name, userId and fee; no other field appears in the output.
        return "ScriptBean{id=" + id + ", name=" + name + ", userId=" + userId + ", fee=" + fee + "}";
    }
}
