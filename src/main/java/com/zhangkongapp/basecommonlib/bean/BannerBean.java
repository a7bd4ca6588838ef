package com.zhangkongapp.basecommonlib.bean;

// A banner or splash ad: its image and where a tap leads (jumpType says how jumpUrl is opened).
public class BannerBean {
    private String name;
    private String icon;
    private String jumpType;
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
