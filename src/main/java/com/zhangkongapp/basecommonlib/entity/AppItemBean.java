package com.zhangkongapp.basecommonlib.entity;

import android.graphics.drawable.Drawable;

// A game that has scripts; localName/localIcon come from the installed app, letters is the A-Z index letter.
public class AppItemBean implements Comparable<AppItemBean> {
    private long id;
    private String name;
    private String icon;
    public String packageName;
    private String localName;
    private transient Drawable localIcon;
    private String mainName;
    private String letters;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public Drawable getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(Drawable localIcon) {
        this.localIcon = localIcon;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    // Orders by sort name (the name while it is unset); a missing one sorts first.
    @Override
    public int compareTo(AppItemBean o) {
        String a = mainName != null ? mainName : name;
        String b = o.mainName != null ? o.mainName : o.name;
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }
}
