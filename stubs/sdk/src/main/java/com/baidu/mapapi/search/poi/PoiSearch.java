// Stand-in for the Baidu Search SDK's PoiSearch: only released by its caller, never searched.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    public void destroy() {
    }
}
