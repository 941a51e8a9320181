package com.lansaren.parking.mvp.bill.detail;

import com.lansaren.parking.bean.BillDetailBean;
import com.lansaren.parking.bean.CommonBean;

public interface BillDetailView {
    void onDetailLoaded(BillDetailBean bean);

    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void onServerError(int code, String message);

    /** The server could not be reached. */
    void onLoadFailed(String message);

    void onPayResult(CommonBean bean);

    void onPayFailed(String message);
}
