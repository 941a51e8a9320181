package com.zhy.autolayout.config;

/** Stand-in for zhy AutoLayout's AutoLayoutConifg: getInstance(), useDeviceSize(). */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void useDeviceSize() {
    }
}
