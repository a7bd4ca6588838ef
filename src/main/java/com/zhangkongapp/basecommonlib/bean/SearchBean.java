/*
 * Read-only search hit read through getters; its game id is a long, unlike the int gameId of
 * RecommendGameBean.
 */
package com.zhangkongapp.basecommonlib.bean;

// A game found by search.
public class SearchBean {
    private long id;
    private String name;
    private int scriptNum;
    private String icon;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScriptNum() {
        return scriptNum;
    }

    public String getIcon() {
        return icon;
    }
}
