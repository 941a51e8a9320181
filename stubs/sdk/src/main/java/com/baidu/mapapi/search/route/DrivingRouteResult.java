// Stand-in for the Baidu Search SDK's DrivingRouteResult.
package com.baidu.mapapi.search.route;

import java.util.List;

/**
 * Carries no error code, unlike Baidu's.
 */
public class DrivingRouteResult {
    private final List<DrivingRouteLine> routeLines;

    public DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
