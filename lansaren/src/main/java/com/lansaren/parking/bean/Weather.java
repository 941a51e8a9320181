/*
 * Wrapper holding a single WeatherHe under the field HeWeather, with getter, setter and toString.
 */
package com.lansaren.parking.bean;

/**天气
 */

public class Weather {

    private WeatherHe HeWeather;

    public WeatherHe getHeWeather() {
        return HeWeather;
    }

    public void setHeWeather(WeatherHe weatherHe) {
        HeWeather = weatherHe;
    }

    @Override
    public String toString() {
        return "Weather{" +
                "HeWeather=" + HeWeather +
                '}';
    }
}
