// Stand-in for the private overlay library com.overlay: draws a driving route as a line with a green start
// and a red end marker, and fits the map to it.
package com.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine line;

    public RouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        if (line == null) {
            return;
        }
        LatLng a = line.getStarting().getLocation(), b = line.getTerminal().getLocation();
        overlays.add(map.addOverlay(new PolylineOptions().points(Arrays.asList(a, b)).color(Color.rgb(33, 150, 243)).width(10)));
        overlays.add(map.addOverlay(new MarkerOptions().position(a).icon(dot(Color.rgb(67, 160, 71))).zIndex(10)));
        overlays.add(map.addOverlay(new MarkerOptions().position(b).icon(dot(Color.rgb(229, 57, 53))).zIndex(10)));
    }

    /** Centres on the route and zooms so that it spans about 300 dp. */
    public void zoomToSpan() {
        if (line == null) {
            return;
        }
        LatLng a = line.getStarting().getLocation(), b = line.getTerminal().getLocation();
        LatLng mid = new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
        double zoom = Math.log(40075016 * Math.cos(Math.toRadians(mid.latitude)) * 300 / 256 / Math.max(1, line.getDistance())) / Math.log(2);
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mid, (float) Math.max(3, Math.min(19, zoom))));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private static BitmapDescriptor dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
