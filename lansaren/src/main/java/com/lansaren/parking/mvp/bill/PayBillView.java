package com.lansaren.parking.mvp.bill;

import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.ResultResponse;

import java.util.List;

public interface PayBillView {
    void getBillSuccess(BillBean billBean);

    /** The user's coupons, after a bill of the plate came back. */
    void getCouponSuccess(ResultResponse<List<CashCouponBean>> response);

    void onPayResult(CommonBean commonBean);

    void showProgress();

    void hideProgress();

    /** The server answered with an HTTP error. */
    void showError(int code, String msg);

    /** The bill could not be loaded. */
    void getDataFail(String msg);

    /** The payment could not be sent. */
    void onPayFail(String msg);
}
