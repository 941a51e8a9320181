package com.lansaren.parking.utils;

/**
 * A parking duration in minutes as text.
 */
public class DurationUtils {

    /** 65 gives "1小时5分钟", 5 gives "5分钟". */
    public static String format(int minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }
}
