// Stand-in for the private route wrapper com.route.plan: the route is the straight line between the two points;
// the answer comes on the main looper.
package com.route.plan;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;

import java.util.Collections;

public class RoutePlanner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RouteResultListener listener;
    private final LatLng start, end;

    public RoutePlanner(RouteResultListener listener, LatLng start, LatLng end) {
        this.listener = listener;
        this.start = start;
        this.end = end;
    }

    public void search() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (start == null || end == null) {
                listener.onRouteFailed();
            } else {
                listener.onRouteResult(new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(start, end))));
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
