// Stand-in for SmartRefreshLayout's RefreshLayout interface (library not served): what the callers use.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
