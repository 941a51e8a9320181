/*
 * Holds one parking gate: its id, name, coordinates and default flag. getPosition turns the
 * coordinates into a Baidu map LatLng.
 */
package com.dalnorex.parking.mvp.parkinglot;

import com.baidu.mapapi.model.LatLng;

public class Parkgate {

    private long gateid;

    private double longitude;

    private double latitude;

    private String gatename;

    private boolean isdefault;

    public double getLongitude() {
        return longitude;
    }

    /**
     * A float argument picks this overload and is widened into the double field; a double argument
     * picks the overload below.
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
     * LatLng takes latitude first: with latitude 39.9 and longitude 116.4 this builds LatLng(39.9,
     * 116.4).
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

    /**
     * Getter for the isdefault field.
     */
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
