/*
 * Runs the app's splash screen. onCreate shows the version and app name, asks for location,
 * storage and camera permissions, and starts SplashTimerTask on its own thread. That task creates
 * the storage folders and then drives navigation through handler messages: -1 updates the skip
 * label, 0 opens MainActivity and 1 opens GuideActivity. Tapping the label calls goToMain at once.
 * The handler ignores messages once the activity is finishing, so a tap followed by the timer's
 * own message 0 does not start MainActivity a second time.
 */
package com.dalnorex.parking.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.AppConfig;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.library.grant.PermissionCallback;
import com.dalnorex.parking.library.grant.PermissionManager;
import com.dalnorex.parking.utils.StorageUtils;
import com.wuxiaolong.androidutils.library.ActivityManagerUtil;

/**
 * Splash Activity
 */
public class SplashActivity extends BaseMainActivity {
    /**
     * Skip label: shown on the first countdown tick, and tapping it goes straight to MainActivity.
     */
    @BindView(R.id.time)
    TextView timeTextView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Starts at 0, so the first Back press always only warns.
     */
    private long backPressTime; //第一次点击后退

    /**
     * Runs on a background thread and reaches the UI only through handler messages.
     */
    class SplashTimerTask implements Runnable {

        @Override
        public void run() {
            // The folders are created before any message is sent, so neither branch navigates away
            // before this call returns.
            StorageUtils.createDirs(SplashActivity.this);
            // With FORCE_GUIDE set, message 1 opens the guide after 2000 ms. Otherwise a countdown
            // runs.
            if (AppConfig.FORCE_GUIDE) {
                handler.sendEmptyMessageDelayed(1, 2000);
            } else {
                int i = 0;
                // Sleeps 1 s before each tick and sends i = 0, 1000, 2000 and 3000, so there are
                // four ticks over about 4 s before message 0 opens MainActivity. An interrupted
                // sleep skips the increment, so that tick is retried.
                while (i <= 3000) {
                    try {
                        Thread.sleep(1000);
                        // A new Message is built for each tick, because a Message already handed
                        // to the handler's queue cannot be sent again.
                        Message msg = new Message();
                        msg.what = -1;
                        // i is boxed to an Integer here, and handleMessage casts it back to
                        // compute the number shown.
                        msg.obj = i;
                        handler.sendMessage(msg);
                        i += 1000;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Sent with no delay, straight after the 3000 tick, so the label may show 0 only
                // briefly.
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Registering here lets finishAllActivity, called on a double Back press, close this
        // activity as well.
        ActivityManagerUtil.getInstance().pushOneActivity(this);
        // The timer thread below does not wait for the permission result, so navigation can happen
        // while the dialog is still open.
        requestPermissions();
        tvVersion.setText(String.valueOf("V1.1.6"));
        tvName.setText(getResources().getString(R.string.strAppName));
        // The thread is not stopped when the activity finishes and keeps sleeping until its loop
        // ends; the isFinishing check in the handler drops what it sends after that.
        new Thread(new SplashTimerTask()).start();

    }

    @OnClick(R.id.time)
    public void click() {
        goToMain();
    }

    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Called right after startActivity so the slide animations apply to this transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    /**
     * 跳转到引导页面
     */
    public void goToGuide() {
        // Stores false under GUIDE_SHOWN_KEY before leaving for the guide.
        StorageUtils.put(this, AppConfig.GUIDE_SHOWN_KEY, false);
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        PermissionManager.getInstance().request(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                Log.d("PermissionLog", "获取所有权限成功");
            }

            @Override
            public void onDenied(String permission) {
                Log.e("PermissionLog", "获取所有权限失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards the results so PermissionManager can fire the callback. A denial is only
        // logged, and the splash carries on.
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same two-press rule as MainActivity, but without System.exit.
            if (System.currentTimeMillis() - backPressTime > 2000) {
                backPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                ActivityManagerUtil.getInstance().finishAllActivity();
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
     * the views that the timer thread cannot.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -1:
                    // Counts down from msg.obj: 0 shows "跳过 3", 1000 shows 2, 2000 shows 1 and
                    // 3000 shows 0.
                    int time = (3000 - ((Integer) msg.obj)) / 1000;
                    timeTextView.setVisibility(View.VISIBLE);
                    timeTextView.setText("跳过 " + time);
                    break;
                case 0:
                    goToMain();
                    break;
                case 1:
                    goToGuide();
                    break;
                default:
                    break;
            }
        }
    };
}
