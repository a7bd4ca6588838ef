package com.zhangkongapp.basecommonlib.bean;

// One home tab; tabPath is an ARouter path, tabShowNew == 1 shows a "new" badge.
public class HomeTabBean {
    private int tabId;
    private String tabName;
    private String tabIcon;
    private int tabShowNew;
    private String tabPath;

    public int getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public int getTabShowNew() {
        return tabShowNew;
    }

    public String getTabPath() {
        return tabPath;
    }
}
