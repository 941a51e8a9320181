package com.lansaren.parking.mvp.pay;

import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.CommonBean;

/** The view of PayBillActivity2, an older copy of the bill payment that nothing opens. */
public interface PayBillView {
    void onBillSuccess(BillBean billBean);

    void onPayResult(CommonBean commonBean);

    void showProgress();

    void hideProgress();

    void onFailure(int code, String msg);

    void onError(String msg);
}
