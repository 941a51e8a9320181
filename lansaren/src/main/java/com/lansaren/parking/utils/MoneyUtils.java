package com.lansaren.parking.utils;

import java.util.Locale;

/**
 * Amounts the server sends in hundredths of a yuan, shown as yuan.
 */
public class MoneyUtils {

    /** 250 gives "2.50", -1200 gives "-12.00". */
    public static String format(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }
}
