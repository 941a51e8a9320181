package com.lansaren.parking.utils;

import android.text.TextUtils;

/**
 * The rule for a new password typed twice: what is wrong with the pair (callers put "密码" in
 * front), or null when it may be sent.
 */
public class PasswordChecker {

    public static String check(String password, String again) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(again)) {
            return "不能为空";
        }
        if (password.length() < 6 || password.length() > 16) {
            return "长度应为6-16位";
        }
        if (!password.equals(again)) {
            return "两次输入不一致";
        }
        return null;
    }
}
