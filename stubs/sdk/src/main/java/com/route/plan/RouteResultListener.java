// Stand-in for the private route wrapper com.route.plan: route planning results.
package com.route.plan;

import com.baidu.mapapi.search.route.DrivingRouteResult;

public interface RouteResultListener {
    void onRouteResult(DrivingRouteResult result);

    void onRouteFailed();

    void onRequestError(int errorType, String errorMessage);
}
