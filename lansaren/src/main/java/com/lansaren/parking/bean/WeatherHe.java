/*
 * Holds a status string and a WeatherHeNow snapshot, each with a getter and setter; toString nests
 * the snapshot's own toString.
 */
package com.lansaren.parking.bean;

public class WeatherHe {
    private String status;
    private WeatherHeNow now;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public WeatherHeNow getNow() {
        return now;
    }

    public void setNow(WeatherHeNow now) {
        this.now = now;
    }

    @Override
    public String toString() {
        return "WeatherHe{" +
                "status='" + status + '\'' +
                ", now=" + now +
                '}';
    }
}
