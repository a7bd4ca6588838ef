package com.zhangkongapp.basecommonlib.event;

import com.zhangkongapp.basecommonlib.utils.OkHttpDownUtil;

// Request to the downloader: type 1 start url, 0 register listener (expected size in bytes), 2 remove url's listener.
public class DownloadEvent {
    public final String url;
    public final int type;
    public final OkHttpDownUtil.HttpDownListener listener;
    public final int size;

    public DownloadEvent(String url, int type) {
        this(url, type, null, 0);
    }

    public DownloadEvent(String url, int type, OkHttpDownUtil.HttpDownListener listener, int size) {
        this.url = url;
        this.type = type;
        this.listener = listener;
        this.size = size;
    }
}
