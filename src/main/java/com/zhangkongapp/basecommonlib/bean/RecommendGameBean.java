package com.zhangkongapp.basecommonlib.bean;

// A recommended game on the home page.
public class RecommendGameBean {
    private int gameId;
    private String name;
    private String icon;

    public int getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
