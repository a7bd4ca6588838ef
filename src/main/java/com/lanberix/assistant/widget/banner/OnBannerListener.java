package com.lanberix.assistant.widget.banner;

/** 首页 banner 点击回调 */
public interface OnBannerListener {
    void OnBannerClick(int pos);
}
