// Stands in for SmartRefreshLayout 1.0's OnRefreshLoadmoreListener under its shipped short name b.d.
package com.scwang.smartrefresh.layout.b;

public interface d extends c, a_2 {
}
