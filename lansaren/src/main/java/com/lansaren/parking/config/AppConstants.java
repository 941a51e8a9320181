package com.lansaren.parking.config;

/**
 * The city of the last location fix, which the lot screens ask about.
 */
public class AppConstants {
    public static String cityCode;
    public static String cityName;
}
