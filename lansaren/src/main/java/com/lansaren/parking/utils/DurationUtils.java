package com.lansaren.parking.utils;

/**
 * A duration given in minutes as text, e.g. 135 as "2小时15分钟" and 45 as "45分钟".
 */
public class DurationUtils {
    public static String format(int minutes) {
        int hours = minutes / 60;
        return hours == 0 ? minutes + "分钟" : hours + "小时" + minutes % 60 + "分钟";
    }
}
