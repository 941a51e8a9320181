package com.dalnorex.parking.mvp.avatardownd;

/**
 * The avatar answer; nothing reads more than its status.
 */
public class AvatarDowndModle {
    private int status;

    public int getStatus() {
        return status;
    }
}
