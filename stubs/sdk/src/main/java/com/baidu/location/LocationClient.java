// Stand-in for the Baidu Location SDK's LocationClient: the location device answers from system property
// parking.location = "lat,lng,cityCode[,city,district,street]" (default a point in Shenzhen, city code 340);
// a value that does not parse is a failed fix (TypeServerError). One fix per start(), on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String DEFAULT_LOCATION = "22.543096,114.057865,340";
    private static final String[][] CITIES = {
            {"340", "深圳市", "福田区", "深南大道"},
            {"158", "长沙市", "芙蓉区", "五一大道"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> oldListeners = new ArrayList<>();
    private boolean started;

    /**
     * The context is ignored in this stub, unlike the SDK's LocationClient, which uses it to reach
     * the device's location services.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        oldListeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            deliver();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver() {
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = read();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            for (BDLocationListener listener : new ArrayList<>(oldListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    private static BDLocation read() {
        BDLocation location = new BDLocation();
        String[] p = System.getProperty("parking.location", DEFAULT_LOCATION).split(",");
        try {
            location.latitude = Double.parseDouble(p[0].trim());
            location.longitude = Double.parseDouble(p[1].trim());
            location.cityCode = p[2].trim();
        } catch (RuntimeException e) {
            return location;
        }
        String[] names = {"", "", ""};
        for (String[] city : CITIES) {
            if (city[0].equals(location.cityCode)) {
                names = new String[]{city[1], city[2], city[3]};
            }
        }
        for (int i = 3; i < p.length && i < 6; i++) {
            names[i - 3] = p[i].trim();
        }
        location.address = new Address(names[0], names[1], names[2]);
        location.locType = BDLocation.TypeNetWorkLocation;
        location.radius = 30;
        return location;
    }
}
