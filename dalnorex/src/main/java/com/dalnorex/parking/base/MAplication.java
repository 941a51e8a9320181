/*
 * Prepares shared state when the process starts. It sets AutoLayout to use the device size, copies
 * six AppConfig image paths through ImageCopier, initializes LayoutConfig, stores the application
 * context in a static field, starts the map SDK and initializes UserSession.
 */
package com.dalnorex.parking.base;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.dalnorex.parking.utils.ImageCopier;
import com.dalnorex.parking.utils.UserSession;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class MAplication extends Application {

    /**
     * Null until onCreate assigns it; getAppContext returns this value, and BaseActivity uses it
     * for toasts.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AutoLayoutConifg.getInstance().useDeviceSize();
        initModules();
        initAutoLayout();
        appContext = getApplicationContext();
        SDKInitializer.initialize(getApplicationContext()); //初始化百度sdk
        UserSession.getInstance().init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void initModules() {
        ImageCopier.copy(AppConfig.FIRST_IMAGE_PATH);
        ImageCopier.copy(AppConfig.SECOND_IMAGE_PATH);
        ImageCopier.copy(AppConfig.THIRD_IMAGE_PATH);
        ImageCopier.copy(AppConfig.FOURTH_IMAGE_PATH);
        ImageCopier.copy(AppConfig.FIFTH_IMAGE_PATH);
        ImageCopier.copy(AppConfig.SIXTH_IMAGE_PATH);
    }

    public void initAutoLayout() {
        LayoutConfig.getInstance().init(getApplicationContext());
    }
}
