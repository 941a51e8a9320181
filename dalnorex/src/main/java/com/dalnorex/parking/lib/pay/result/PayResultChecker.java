package com.dalnorex.parking.lib.pay.result;

/**
 * Reads an Alipay result string ("resultStatus={9000};memo={...};result={...}").
 */
public class PayResultChecker {

    /** True when the result status is 9000, a finished payment. */
    public static boolean check(String payResult) {
        return payResult.contains("resultStatus={9000}");
    }
}
