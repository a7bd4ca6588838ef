package com.zhangkongapp.basecommonlib.bean;

// A popular game and how many scripts it has.
public class HotGameBean {
    private String icon;
    private int scriptNum;
    private String name;

    public String getIcon() {
        return icon;
    }

    public int getScriptNum() {
        return scriptNum;
    }

    public String getName() {
        return name;
    }
}
