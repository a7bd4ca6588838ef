package com.scwang.smartrefresh.layout.api;

// Stand-in for SmartRefreshLayout's RefreshLayout interface (library not served): what the callers use.
public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
