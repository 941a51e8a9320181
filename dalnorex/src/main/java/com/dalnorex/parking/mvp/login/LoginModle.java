package com.dalnorex.parking.mvp.login;

/**
 * The login answer: status 0 means logged in, detail carries the server's text.
 */
public class LoginModle {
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
        return "LoginModle{status=" + status + ", detail='" + detail + "'}";
    }
}
