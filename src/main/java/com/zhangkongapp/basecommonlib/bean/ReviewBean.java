package com.zhangkongapp.basecommonlib.bean;

// Flavours under store review and the page they show.
public class ReviewBean {
    private String reviewFlavor;
    private String reviewUrl;

    public String getReviewFlavor() {
        return reviewFlavor;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }
}
