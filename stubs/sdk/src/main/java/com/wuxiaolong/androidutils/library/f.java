// Stand-in for WuXiaolong AndroidUtils' RegexUtil (obfuscated as f): a(String) = checkMobile, an 11-digit
// mainland mobile number.
package com.wuxiaolong.androidutils.library;

public class f {

    public static boolean a(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
