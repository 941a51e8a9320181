// Stand-in for the private route wrapper com.route.plan: the route overlay the map screen draws.
package com.route.plan;

import com.baidu.mapapi.map.BaiduMap;
import com.overlay.RouteOverlay;

public class MapRouteOverlay extends RouteOverlay {

    public MapRouteOverlay(BaiduMap map) {
        super(map);
    }
}
