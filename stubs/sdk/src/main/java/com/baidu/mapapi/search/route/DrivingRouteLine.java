// Stand-in for the Baidu Search SDK's DrivingRouteLine: the straight line between two points, its length
// in metres and its duration in seconds at 30 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

public class DrivingRouteLine {
    private final RouteNode starting, terminal;
    private final int distance;

    public DrivingRouteLine(LatLng from, LatLng to) {
        starting = RouteNode.location(from);
        terminal = RouteNode.location(to);
        distance = (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return (int) Math.round(distance * 3.6 / 30);
    }
}
