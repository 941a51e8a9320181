// Stands in for SmartRefreshLayout 1.0's api.RefreshLayout: the same interface as its short name a.h.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.h;

public interface RefreshLayout extends h {
}
