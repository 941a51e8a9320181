package com.lansaren.parking.presenter.car;

import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfoBean;

public interface ContractView {
    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void showError(int code, String errMsg);

    /** The server could not be reached. */
    void showSubmitFailure(String errMsg);

    void onInfoLoaded(UserInfoBean bean);

    /** The answer to unbinding a plate. */
    void onUnbindResult(CommonBean bean);

    void onBindResult(CommonBean bean, String plate);

    void onCodeResult(CommonBean bean);
}
