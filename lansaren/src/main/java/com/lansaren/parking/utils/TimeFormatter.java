package com.lansaren.parking.utils;

/**
 * The date part of the server's "yyyy-MM-dd HH:mm:ss" times, as "yyyy.MM.dd".
 */
public class TimeFormatter {
    public static String format(String dateTime) {
        if (dateTime == null || dateTime.length() < 10) {
            return dateTime;
        }
        return dateTime.substring(0, 10).replace('-', '.');
    }
}
