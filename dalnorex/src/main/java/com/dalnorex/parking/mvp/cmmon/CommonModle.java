package com.dalnorex.parking.mvp.cmmon;

/**
 * The plain answer of most calls: status 0 means done, detail carries the server's text.
 */
public class CommonModle {
    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "CommonModle{status=" + status + ", detail='" + detail + "'}";
    }
}
