// Stands in for SmartRefreshLayout 1.0's OnRefreshListener under its shipped short name b.c.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** onRefresh: callers override it under either name of the layout type. */
public interface c {
    default void a_(h refreshLayout) {
    }

    default void a_(RefreshLayout refreshLayout) {
        a_((h) refreshLayout);
    }
}
