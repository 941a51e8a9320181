package com.lansaren.parking.bean;

/**
 * The plain answer of most calls: status 0 means done, detail carries the server's text.
 */
public class CommonBean {
    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CommonBean{" +
                "status=" + status +
                ", detail='" + detail + '\'' +
                '}';
    }
}
