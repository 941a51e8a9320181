// Stand-in for the private map wrapper com.mapservice: hands each fix of the Baidu LocationClient to one listener.
package com.mapservice;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

public class LocationService {

    public interface OnLocationListener {
        void onReceiveLocation(BDLocation location);
    }

    private final LocationClient client;
    private OnLocationListener listener;

    LocationService(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }
}
