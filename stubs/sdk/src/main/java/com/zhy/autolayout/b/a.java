package com.zhy.autolayout.b;

/** Stand-in for zhy AutoLayout's AutoLayoutConifg (obfuscated as b.a): c() = getInstance(), b() = useDeviceSize(). */
public class a {
    private static final a INSTANCE = new a();

    public static a c() {
        return INSTANCE;
    }

    public void b() {
    }
}
