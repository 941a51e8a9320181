package com.lansaren.parking.mvp.driverlicense;

import com.lansaren.parking.bean.CommonBean;

public interface DriverLicenseView {
    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void onError(int code, String error);

    /** The server could not be reached. */
    void onRequestFailed(String message);

    void onSubmitResult(CommonBean bean);
}
