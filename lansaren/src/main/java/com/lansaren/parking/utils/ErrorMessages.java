/*
 * Maps a numeric status from the server to the Chinese text the app shows the user, with 0 meaning
 * success. Each known code has its own fixed text.
 */
package com.lansaren.parking.utils;

/**
 * The text shown for a status code of the server.
 */
public class ErrorMessages {

    public static String getMessage(int status) {
        switch (status) {
            case 0:
                return "操作成功";
            case 101:
                return "未支付";
            case 10001:
                return "登录失效";
            case 10002:
                return "参数错误";
            case 20001:
                return "验证码错误";
            case 20002:
                return "该手机号已注册";
            case 20003:
                return "该手机号未注册";
            case 20004:
                return "账号或密码错误";
            case 20006:
                return "原支付密码输入错误";
            case 20007:
                return "支付密码错误";
            case 20008:
                return "请先设置支付密码";
            case 20009:
                return "原密码输入错误";
            case 30001:
                return "请输入大于0且小于2000的金额";
            case 30005:
                return "余额不足";
            case 30006:
                return "该停车券不可用";
            case 30007:
                return "暂无记录";
            case 30008:
                return "该账单已支付";
            case 40800:
                return "该车牌已被其他用户绑定";
            case 40801:
                return "列表已存在此车牌";
            case 40802:
                return "该车牌不属于您";
            case 50001:
                return "车辆不在停车场内";
            case 50002:
                return "反馈内容不能为空且不超过100字";
            // Any code not listed gets a generic failure text that carries the number. For
            // example, 99999 gives "操作失败(99999)", so an unknown code still shows something
            // traceable.
            default:
                return "操作失败(" + status + ")";
        }
    }
}
