// Stands in for SmartRefreshLayout 1.0's api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after delayed ms. */
    RefreshLayout finishRefresh(int delayed, boolean success);
}
