package com.lansaren.parking.utils;

public class TimeUtils {
    /** The duration in minutes as text, as DurationUtils writes it. */
    public static String formatDuration(int minutes) {
        return DurationUtils.format(minutes);
    }
}
