/*
 * Tinker-delegated application logic, driven by MApplication. In the main process only, onCreate
 * stores the application context statically. It then initialises the map SDK, logging, toasts,
 * speech, Bugly crash reporting and hotfix, builds the Dagger AppComponent and creates the app
 * folders. Other processes return right after super.onCreate, so the static context and component
 * stay null there. Tinker is installed in onBaseContextAttached, which runs before onCreate.
 */
package com.lansaren.parking.ui;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.di.component.AppComponent;
import com.lansaren.parking.di.component.AppModule;
import com.lansaren.parking.di.component.DaggerAppComponent;
import com.lansaren.parking.rxbus.RxBus;
import com.lansaren.parking.utils.ProcessUtils;
import com.xunfeilib.speech.XunfeiHelper;
import com.xuemei.utilslib.ImageUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

public class MAplicationLike extends DefaultApplicationLike {
    /**
     * Set in onCreate in the main process only. getContext returns null before that and in any
     * other process.
     */
    public static Context mContext;
    public static AppComponent sApplicationComponent;

    public static Context getContext()
    {
        if(mContext != null)
        {
            return mContext;
        }
        return null;
    }

    /**
     * A single RxBus instance handed to AppModule, so everything obtained through the component
     * shares this one bus.
     */
    private RxBus mRxBus = new RxBus();

    public MAplicationLike(Application application,
                           int tinkerFlags,
                           boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime,
                           long applicationStartMillisTime,
                           Intent tinkerResultIntent) {

        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An application object is created in every process of the app. This guard keeps the SDK,
        // Dagger and folder setup to the main process.
        if (!ProcessUtils.isMainProcess(getApplication())) {
            Logger.log("You should not init your app in this process.");
            return;
        }
        // mContext must be set before the Logger and ToastUtils init lines that take it.
        mContext = getApplication();
        SDKInitializer.initialize(getApplication());
        Logger.init(mContext);
        ToastUtils.init(mContext);
        XunfeiHelper.getInstance().init(mContext, "YOUR_XUNFEI_APP_ID");
        // Logger is initialised above because initBugly logs the process name through Logger.info.
        initBugly();
        initInject();
        initAppFolders();
        new Logger.Settings()
                .setShowLog(false);
    }

    public static AppComponent getsApplicationComponent() {
        return sApplicationComponent;
    }

    private void initInject()
    {
        // Built once per main process. AppModule receives this ApplicationLike and the shared
        // mRxBus.
        sApplicationComponent = DaggerAppComponent.builder()
                                                  .appModule(new AppModule(this, mRxBus))
                                                  .build();
    }

    public void initAppFolders()
    {
        ImageUtils.createFolder(ApiConfig.ROOT_DIR);
        ImageUtils.createFolder(ApiConfig.CACHE_DIR);
        ImageUtils.createFolder(ApiConfig.IMAGE_DIR);
        ImageUtils.createFolder(ApiConfig.DOWNLOAD_DIR);
        ImageUtils.createFolder(ApiConfig.LOG_DIR);
        ImageUtils.createFolder(ApiConfig.CRASH_DIR);
        ImageUtils.createFolder(ApiConfig.TEMP_DIR);
    }

    private void initBugly() {
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        // Hotfix patches download and apply automatically, and the user may be told to restart.
        // The patch listener set below has only empty callbacks, so patch events trigger nothing
        // in app code.
        Beta.canNotifyUserRestart = true;
        /**
         * 补丁回调接口，可以监听补丁接收、下载、合成的回调
         */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String msg) {

            }

            @Override
            public void onDownloadFailure(String msg) {

            }

            @Override
            public void onApplySuccess(String msg) {
            }

            @Override
            public void onApplyFailure(String msg) {

            }

            @Override
            public void onPatchRollback() {

            }
        };
        // 设置开发设备
        Bugly.setIsDevelopmentDevice(getApplication(), true);
        String processName = ProcessUtils.getProcessName(Process.myPid());
        Logger.info("bugly当前进程名:" + processName);
        // 只有主进程才会上传crash
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        // Crash upload is enabled when the process name can't be read (null) or equals the package
        // name, which is the main process's default name. Named secondary processes don't upload.
        strategy.setUploadProcess(processName == null || processName.equals(getApplication().getPackageName()));
        // 初始化Bugly
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true, strategy);
        // Bugly.init above receives the strategy, so the upload-process choice is fixed before
        // reporting starts.
        CrashReport.setIsDevelopmentDevice(getApplication(), true);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // Tinker is installed as soon as the base context is attached, which is before onCreate
        // and any of its SDK setup.
        super.onBaseContextAttached(base);
        // 安装tinker
        Beta.installTinker(this);
    }
}
