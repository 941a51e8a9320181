// Stand-in for the private map wrapper com.mapservice: map controls (zoom).
package com.mapservice;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

public class ControlService {
    private final BaiduMap map;

    ControlService(BaiduMap map) {
        this.map = map;
    }

    public void perfomZoom(float zoom) {
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }
}
