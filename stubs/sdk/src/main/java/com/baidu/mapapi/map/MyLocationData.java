// Stand-in for the Baidu Map SDK's MyLocationData: the user's position drawn on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;
    /**
     * Accuracy and direction are only stored. The stub map reads just latitude and longitude,
     * while Baidu turns its location icon by direction.
     */
    public final float accuracy;
    public final float direction;

    MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        accuracy = b.accuracy;
        direction = b.direction;
    }

    public static class Builder {
        private double latitude, longitude;
        private float accuracy, direction;

        public Builder latitude(double value) {
            latitude = value;
            return this;
        }

        public Builder longitude(double value) {
            longitude = value;
            return this;
        }

        public Builder accuracy(float value) {
            accuracy = value;
            return this;
        }

        public Builder direction(float value) {
            direction = value;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
