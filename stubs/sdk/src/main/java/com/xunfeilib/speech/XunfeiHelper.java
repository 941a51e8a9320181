// Stand-in for the private speech wrapper com.xunfeilib: the speech engine needs no setup here.
package com.xunfeilib.speech;

import android.content.Context;

public class XunfeiHelper {
    private static final XunfeiHelper INSTANCE = new XunfeiHelper();

    public static XunfeiHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
