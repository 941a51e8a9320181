package com.dalnorex.parking.mvp;

import android.content.Context;

/**
 * What every screen shows of a presenter's work.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void getDataFail(String msg);

    Context getCurContext();
}
