/*
 * Immutable request message for the downloader. The short constructor builds start and remove
 * requests, which carry only a URL. The full constructor also registers a listener with its
 * expected size.
 */
package com.zhangkongapp.basecommonlib.event;

import com.zhangkongapp.basecommonlib.utils.OkHttpDownUtil;

// Request to the downloader: type 1 start url, 0 register listener (expected size in bytes), 2 remove url's listener.
public class DownloadEvent {
    private final String url;
    private final int type;
    private final OkHttpDownUtil.HttpDownListener listener;
    /**
     * Expected size in bytes; 0 when the short constructor is used.
     */
    private final int size;

    public DownloadEvent(String url, int type) {
        // No listener and a size of 0.
        this(url, type, null, 0);
    }

    public DownloadEvent(String url, int type, OkHttpDownUtil.HttpDownListener listener, int size) {
        this.url = url;
        this.type = type;
        this.listener = listener;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public OkHttpDownUtil.HttpDownListener getListener() {
        return listener;
    }

    public int getSize() {
        return size;
    }
}
