package com.lansaren.map.marker;

/**
 * A parking lot's marker: its type (5/6/7 closed and 12/13/14 open lots with at most 20, at most 50
 * and more free spaces; 8/9/10 and 15/16/17 the same for the first lots near a destination), the
 * free spaces shown and the position of the lot's first gate.
 */
public class MapMarker {
    public final String lotType;
    public final int markerType;
    public final String label;
    public final double latitude;
    public final double longitude;
    public final long lotId;

    public MapMarker(String lotType, int markerType, String label, double latitude, double longitude, long lotId) {
        this.lotType = lotType;
        this.markerType = markerType;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lotId = lotId;
    }
}
