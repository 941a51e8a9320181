// Stand-in for WuXiaolong AndroidUtils' RegexUtil: checkMobile(String), an 11-digit mainland mobile number.
package com.wuxiaolong.androidutils.library;

public class RegexUtil {

    public static boolean checkMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
