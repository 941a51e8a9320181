package com.lansaren.parking.bean;

/**
 * The login answer: status 0 means logged in; the session comes back as cookies.
 */
public class LoginBean {
    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "status=" + status +
                ", detail='" + detail + '\'' +
                '}';
    }
}
