// Stand-in for the Baidu Map SDK's Overlay: something drawn on the map until removed.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    final BaiduMap map;
    final Bundle extraInfo;
    final int zIndex;

    Overlay(BaiduMap map, Bundle extraInfo, int zIndex) {
        this.map = map;
        this.extraInfo = extraInfo;
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    abstract void draw(Canvas canvas, MapView view);
}
