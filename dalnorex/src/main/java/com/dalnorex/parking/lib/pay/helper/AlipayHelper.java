/*
 * Launches the payment plug-in app for a trade number and turns its answer into a
 * PayResultListener code. The hosting activity must forward its onActivityResult here; results
 * with any other request code are ignored. checkAvailable can be called before pay to decide
 * whether to show promptInstall instead.
 */
package com.dalnorex.parking.lib.pay.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalnorex.parking.lib.pay.PayResultListener;
import com.dalnorex.parking.utils.ToastUtils;

/**
 * Pays a UnionPay order through the UnionPay payment plug-in app, which answers in
 * onActivityResult with "pay_result" = success, fail or cancel.
 */
public class AlipayHelper {
    private static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    private static final int REQUEST_CODE = 10;
    private final PayResultListener listener;

    public AlipayHelper(Activity activity) {
        // With an activity that does not implement PayResultListener, listener stays null and
        // onActivityResult reports nothing.
        this.listener = activity instanceof PayResultListener ? (PayResultListener) activity : null;
    }

    public boolean checkAvailable(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void promptInstall(Activity activity) {
        ToastUtils.show(activity, "请先安装银联支付控件");
    }

    public void pay(Activity activity, String tradeNo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PLUGIN_PACKAGE);
        intent.putExtra("tn", tradeNo);
        try {
            // If no activity in the plug-in package can take the intent, this throws and the user
            // sees the install prompt instead.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            promptInstall(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || data == null || listener == null) {
            return;
        }
        String result = data.getStringExtra("pay_result");
        // Matching ignores case, so "CANCEL" gives 2; any other value, including a missing extra
        // (null), is reported as failed with code 1.
        if ("success".equalsIgnoreCase(result)) {
            listener.onPayResult(0, result);
        } else if ("cancel".equalsIgnoreCase(result)) {
            listener.onPayResult(2, result);
        } else {
            listener.onPayResult(1, result);
        }
    }
}
