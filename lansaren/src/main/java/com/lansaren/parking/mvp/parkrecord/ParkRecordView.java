package com.lansaren.parking.mvp.parkrecord;

import com.lansaren.parking.bean.ParkRecordBean;

public interface ParkRecordView {
    void showParkRecords(ParkRecordBean bean);

    void onRequestStart();

    void onRequestEnd();

    /** The server answered with an HTTP error. */
    void onRequestFailed(int code, String msg);

    /** The server could not be reached. */
    void onError(String msg);
}
