package com.lansaren.parking.mvp.guide;

import com.lansaren.parking.bean.DowndImageBean;

public interface GuideView {
    void showProgress();

    void hideProgress();

    /** The server answered with an HTTP error. */
    void onFailure(int code, String msg);

    /** The server could not be reached. */
    void onError(String msg);

    void onImageSuccess(DowndImageBean bean);
}
