// Stand-in for the Baidu Map SDK's MapView: a plain view that draws its BaiduMap's markers, lines and my-location on a flat Mercator plane.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final List<BaiduMap.OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume, pause or release: the view only draws. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** No zoom controls are drawn. */
    public void showZoomControls(boolean show) {
    }

    void whenLaidOut(final BaiduMap.OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        if (isLaidOut()) {
            post(callback::onMapLoaded);
        } else {
            loadedCallbacks.add(callback);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (BaiduMap.OnMapLoadedCallback callback : loadedCallbacks) {
            post(callback::onMapLoaded);
        }
        loadedCallbacks.clear();
    }

    /** Web Mercator: 256 dp for the whole world at zoom 0, doubling with each level. */
    PointF toScreen(LatLng p) {
        double world = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.status.zoom);
        return new PointF((float) (x(p.longitude, world) - x(map.status.target.longitude, world) + getWidth() / 2.0),
                (float) (y(p.latitude, world) - y(map.status.target.latitude, world) + getHeight() / 2.0));
    }

    private static double x(double lng, double world) {
        return (lng + 180) / 360 * world;
    }

    private static double y(double lat, double world) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * world;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No map tiles are drawn, unlike Baidu's MapView. The map type only picks between two flat
        // background colours.
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(62, 91, 58) : Color.rgb(234, 230, 220));
        List<Overlay> overlays = new ArrayList<>(map.overlays);
        Collections.sort(overlays, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
        MyLocationData me = map.myLocation;
        if (map.myLocationEnabled && me != null) {
            PointF p = toScreen(new LatLng(me.latitude, me.longitude));
            float d = getResources().getDisplayMetrics().density;
            // The halo is always 24 dp and the dot 6 dp, whatever the accuracy, while Baidu's
            // location layer sizes its circle by accuracy.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(60, 33, 150, 243));
            canvas.drawCircle(p.x, p.y, 24 * d, paint);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(p.x, p.y, 6 * d, paint);
        }
    }

    /** A tap picks the topmost marker within 24 dp and hands it to the marker click listeners. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap is handled. Dragging or pinching never moves or zooms this map, as Baidu's
        // MapView would, and every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float reach = 24 * getResources().getDisplayMetrics().density;
            Marker hit = null;
            int z = Integer.MIN_VALUE;
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker && overlay.zIndex >= z) {
                    PointF p = toScreen(((Marker) overlay).getPosition());
                    if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= reach) {
                        hit = (Marker) overlay;
                        z = overlay.zIndex;
                    }
                }
            }
            if (hit != null) {
                map.clickMarker(hit);
            }
            performClick();
        }
        return true;
    }
}
