// Stands in for SmartRefreshLayout 1.0's RefreshLayout interface under its shipped short name a.h.
package com.scwang.smartrefresh.layout.a;

public interface h {
    /** finishRefresh(delayed, success): ends the refresh after delayed ms. */
    h d(int delayed, boolean success);
}
