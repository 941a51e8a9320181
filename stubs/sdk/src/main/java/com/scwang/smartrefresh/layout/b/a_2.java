// Stands in for SmartRefreshLayout 1.0's OnLoadmoreListener under its shipped short name b.a.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;

public interface a_2 {
    /** onLoadmore */
    void a(h refreshLayout);
}
