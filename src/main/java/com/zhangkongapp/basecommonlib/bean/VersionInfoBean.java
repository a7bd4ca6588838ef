/*
 * Read-only description of the newest release: its name, notes and download link, the two values
 * that decide a forced update, and how often to show the prompt.
 */
package com.zhangkongapp.basecommonlib.bean;

// Newest app version; forced when forceUpdateState is 1 or compatibility exceeds the local version code.
public class VersionInfoBean {
    private String versionName;
    private String content;
    private String downloadUrl;
    private int forceUpdateState;
    /**
     * Compared against the installed version code; for example, compatibility 120 with local code
     * 115 forces the update even when forceUpdateState is 0.
     */
    private int compatibility;
    private int dialogFrequency;

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdateState() {
        return forceUpdateState;
    }

    public int getCompatibility() {
        return compatibility;
    }

    public int getDialogFrequency() {
        return dialogFrequency;
    }
}
