/*
 * Wraps the user-info answer as a status and a list of UserInfo entries. Callers take the user
 * from records.
 */
package com.lansaren.parking.bean;

import java.util.List;

/**
 * The user-info answer; records holds the logged-in user.
 */
public class UserInfoBean {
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
        return "UserInfoBean{" +
                "status=" + status +
                ", records=" + records +
                '}';
    }
}
