/*
 * These are the callbacks AppealPresenter drives: loading state, the result, or the error text.
 */
package com.lansaren.parking.mvp.appeal;

public interface AppealView {
    void showResult(int appealId, String approveTime);

    void showError(String error);

    void showLoading();

    void hideLoading();
}
