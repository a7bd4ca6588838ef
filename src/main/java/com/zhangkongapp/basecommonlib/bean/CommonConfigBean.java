/*
 * Plain holder of the app settings. BmConstant.init copies most of them into its static fields,
 * but splashAd and wwwUrl are not among those copied.
 */
package com.zhangkongapp.basecommonlib.bean;

// The app config, a single-key value; apiUrl is set locally to the address that served it.
public class CommonConfigBean {
    private String apiUrl;
    /**
     * Has the same shape as a banner: an image plus a jump target.
     */
    private BannerBean splashAd;
    private String wwwUrl;
    private String appName;
    private String productId;
    /**
     * Primitive fields default to false or 0 unless set, while string fields may be null.
     */
    private boolean activityGroup;
    private String tjId;
    private String authorId;
    private int authorGameId;
    private String flavorGameName;
    private boolean showBuyAloneScript;
    private String serviceQq;

    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * The only setter; every other field keeps what it had when the object was built.
     */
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

    public String getProductId() {
        return productId;
    }

    public boolean isActivityGroup() {
        return activityGroup;
    }

    public String getTjId() {
        return tjId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getAuthorGameId() {
        return authorGameId;
    }

    public String getFlavorGameName() {
        return flavorGameName;
    }

    public boolean isShowBuyAloneScript() {
        return showBuyAloneScript;
    }

    public String getServiceQq() {
        return serviceQq;
    }
}
