/*
 * Serializable gate record with an id, a name, a default marker and a coordinate that getPosition
 * turns into a Baidu map LatLng.
 */
package com.lansaren.parking.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class Parkgate implements Serializable{

    /**
     * long id, 0 until set.
     */
    private long gateid;
    private double longitude;
    private double latitude;
    private String gatename;
    /**
     * false until setIsdefault(true) is called.
     */
    private boolean isdefault;

    public double getLongitude() {
        return longitude;
    }

    /**
     * The float overload widens to double and keeps only float precision, e.g. 31.2f is stored as
     * 31.200000762939453; pass a double to keep full precision.
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * Builds a new LatLng on every call, latitude first, then longitude.
     */
    public LatLng getPosition(){
       return new LatLng(latitude,longitude);
    }

    public long getGateid() {
        return gateid;
    }

    public void setGateid(long gateid) {
        this.gateid = gateid;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getGatename() {
        return gatename;
    }

    public void setGatename(String gatename) {
        this.gatename = gatename;
    }

    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }

    @Override
    public String toString() {
        return "Parkgate{" +
                "gateid=" + gateid +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", gatename='" + gatename + '\'' +
                ", isdefault=" + isdefault +
                '}';
    }
}
