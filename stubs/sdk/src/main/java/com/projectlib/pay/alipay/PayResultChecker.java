// Stand-in for the private pay library com.projectlib.pay: an Alipay result is a success with status 9000.
package com.projectlib.pay.alipay;

public class PayResultChecker {

    public static boolean isSuccess(String result) {
        return result != null && result.contains("resultStatus={9000}");
    }
}
