package com.lansaren.parking.utils;

import java.util.Locale;

public class MoneyUtils {
    /** An amount in hundredths of a yuan as yuan with two decimals, e.g. -350 as "-3.50". */
    public static String format(double cents) {
        return String.format(Locale.US, "%.2f", cents / 100);
    }
}
