package com.lansaren.parking.mvp.arrears;

import com.lansaren.parking.bean.BillArrearageBean;

public interface ArrearsView {
    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void onServerError(int code, String message);

    /** The server could not be reached. */
    void onLoadFailed(String message);

    void onArrearsLoaded(BillArrearageBean bean);
}
