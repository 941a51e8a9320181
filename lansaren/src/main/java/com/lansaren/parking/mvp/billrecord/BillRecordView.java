package com.lansaren.parking.mvp.billrecord;

import com.lansaren.parking.bean.BillRecordBean;

/**
 * One view of the bill records for both its screens: WalletBalanceActivity takes the loading,
 * onError(int, String) and showMessage calls, BillRecordFragment the onRequest* and onError(String)
 * ones; each is told every event under its own names.
 */
public interface BillRecordView {
    void showBillRecords(BillRecordBean bean);

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onRequestStart() {
    }

    default void onRequestEnd() {
    }

    /** The server answered with an HTTP error. */
    default void onError(int code, String msg) {
    }

    default void onRequestFailed(int code, String msg) {
    }

    /** The server could not be reached. */
    default void showMessage(String msg) {
    }

    default void onError(String msg) {
    }
}
