/*
 * Splits minutes into days of 1440, hours of 60 and the remaining minutes, leaving out the parts
 * that are zero.
 */
package com.dalnorex.parking.utils;

/**
 * A charged duration in minutes as text, e.g. 1天2小时5分钟.
 */
public class DurationFormatter {

    public static String format(int minutes) {
        StringBuilder text = new StringBuilder();
        if (minutes >= 1440) {
            text.append(minutes / 1440).append("天");
        }
        if (minutes % 1440 >= 60) {
            text.append(minutes % 1440 / 60).append("小时");
        }
        // Zero still prints 0分钟; 1565 gives 1天2小时5分钟, and 120 gives 2小时 with no minutes.
        if (minutes % 60 > 0 || text.length() == 0) {
            text.append(minutes % 60).append("分钟");
        }
        return text.toString();
    }
}
