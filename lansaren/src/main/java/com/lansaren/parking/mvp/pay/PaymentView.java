package com.lansaren.parking.mvp.pay;

import com.google.gson.JsonObject;
import com.lansaren.parking.bean.AlipayBankBean;

public interface PaymentView {
    void onAlipayOrder(AlipayBankBean bean);

    void onUnionPayOrder(AlipayBankBean bean);

    /** A WeChat order: trade_no holds the pay request; only the WeChat pay screen asks for one. */
    default void onWeChatOrder(JsonObject order) {
    }

    void showLoading();

    void hideLoading();

    void showResult(int resId, String walletName);

    /** The order could not be had. */
    void showError(String error);
}
