package com.lansaren.parking.mvp.billrecord;

import com.lansaren.parking.bean.BillRecordBean;

/**
 * The records' screens: BillRecordFragment answers the request events, WalletBalanceActivity the
 * loading and message ones; each leaves the others empty.
 */
public interface BillRecordView {
    void showBillRecords(BillRecordBean bean);

    default void onRequestStart() {
    }

    default void onRequestEnd() {
    }

    /** The server answered with an HTTP error. */
    default void onRequestFailed(int code, String msg) {
    }

    /** The server could not be reached. */
    default void onError(String msg) {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /** The server answered with an HTTP error. */
    default void onError(int code, String msg) {
    }

    /** The server could not be reached. */
    default void showMessage(String msg) {
    }
}
