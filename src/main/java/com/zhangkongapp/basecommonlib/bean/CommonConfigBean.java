package com.zhangkongapp.basecommonlib.bean;

// The app config, a single-key value; apiUrl is set locally to the address that served it.
public class CommonConfigBean {
    private String apiUrl;
    private BannerBean splashAd;
    private String wwwUrl;
    private String appName;
    private String userProtocol;
    private String privacyProtocol;
    private String productId;
    private boolean activityGroup;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public BannerBean getSplashAd() {
        return splashAd;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isActivityGroup() {
        return activityGroup;
    }
}
