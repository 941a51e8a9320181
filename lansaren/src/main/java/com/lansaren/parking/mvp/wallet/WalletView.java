package com.lansaren.parking.mvp.wallet;

import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.ResultResponse;

import java.util.List;

public interface WalletView {
    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void onError(int code, String msg);

    /** The server could not be reached. */
    void showMessage(String message);

    void showCoupons(ResultResponse<List<CashCouponBean>> coupons);
}
