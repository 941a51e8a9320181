package com.lansaren.parking.mvp.coupon;

import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.ResultResponse;

import java.util.List;

public interface CashCouponView {
    void showLoading();

    void hideLoading();

    /** The coupons could not be had; code is the HTTP status, 0 when the server was not reached. */
    void onError(int code, String message);

    void showMessage(String message);

    void onCouponsLoaded(ResultResponse<List<CashCouponBean>> response);
}
