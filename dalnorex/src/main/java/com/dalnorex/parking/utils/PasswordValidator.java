package com.dalnorex.parking.utils;

/**
 * Checks a password typed twice. Each check returns null when the pair passes, else the reason,
 * which callers show after "密码".
 */
public class PasswordValidator {

    /** Login password: 6 to 16 letters or digits. */
    public static String validate(String password, String again) {
        return check(password, again, "[A-Za-z0-9]{6,16}", "应为6-16位字母或数字");
    }

    /** Pay password: exactly 6 digits. */
    public static String checkPayPasswordPair(String password, String again) {
        return check(password, again, "\\d{6}", "应为6位数字");
    }

    private static String check(String password, String again, String rule, String ruleText) {
        if (password == null || password.isEmpty() || again == null || again.isEmpty()) {
            return "不能为空";
        }
        if (!password.matches(rule)) {
            return ruleText;
        }
        if (!password.equals(again)) {
            return "两次输入不一致";
        }
        return null;
    }
}
