/*
 * Wraps the status code and the list of users that the user-info call returns; toString prints
 * both fields.
 */
package com.dalnorex.parking.mvp.userinfo;

import java.util.List;

/**
 * The user-info answer; records holds the logged-in user.
 */
public class UserInfoModle {
    private int status;
    private List<UserInfo> records;

    public int getStatus() {
        return status;
    }

    public List<UserInfo> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "UserInfoModle{status=" + status + ", records=" + records + "}";
    }
}
