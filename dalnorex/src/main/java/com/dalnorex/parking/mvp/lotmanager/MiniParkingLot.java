package com.dalnorex.parking.mvp.lotmanager;

/**
 * A lot as its map marker shows it: colour code 5 (few free spaces), 6 or 7 (many), the free
 * spaces label, the position of its first gate and its id.
 */
public class MiniParkingLot {
    private final String type;
    private final int colorCode;
    private final String label;
    private final double latitude;
    private final double longitude;
    private final long id;

    public MiniParkingLot(String type, int colorCode, String label, double latitude, double longitude, long id) {
        this.type = type;
        this.colorCode = colorCode;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public int getColorCode() {
        return colorCode;
    }

    public String getLabel() {
        return label;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getId() {
        return id;
    }
}
