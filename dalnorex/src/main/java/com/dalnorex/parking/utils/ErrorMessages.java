package com.dalnorex.parking.utils;

/**
 * The text shown for a status code of the server.
 */
public class ErrorMessages {

    public static String getMessage(int status) {
        switch (status) {
            case 0:
                return "操作成功";
            case 10001:
                return "登录失效";
            case 20006:
                return "原支付密码输入错误";
            case 20009:
                return "原密码输入错误";
            case 30005:
                return "余额不足";
            case 30007:
                return "暂无记录";
            case 30008:
                return "该账单已支付";
            case 40800:
                return "该车牌已被其他用户绑定";
            case 50001:
                return "车辆不在停车场内";
            default:
                return "操作失败(" + status + ")";
        }
    }
}
