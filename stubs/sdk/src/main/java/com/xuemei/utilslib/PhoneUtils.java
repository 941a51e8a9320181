// Stands in for xuemei utilslib PhoneUtils: mainland China mobile numbers (11 digits, 13x to 19x).
package com.xuemei.utilslib;

public class PhoneUtils {
    public static boolean isMobile(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumber(String number) {
        return isMobile(number);
    }
}
