// Stand-in for the private pay library com.projectlib.pay around UnionPay (a billing service): the payment
// plug-in is not installed unless a test says so (setPluginInstalled); a payment ends cancelled unless a test
// sets the plug-in's answer (setNextResult: "success", "fail" or "cancel"), which is handed back as the plug-in's
// activity result and told to the activity's PayCallback.
package com.projectlib.pay.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.projectlib.pay.PayCallback;

public class UnionPayHelper {
    private static final int REQUEST_CODE = 10;
    private static boolean pluginInstalled;
    private static String nextResult;

    private final Activity activity;

    public UnionPayHelper(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: whether the UnionPay plug-in is installed. */
    public static void setPluginInstalled(boolean installed) {
        pluginInstalled = installed;
    }

    /** Test hook: the plug-in's answer to the next payment only. */
    public static void setNextResult(String payResult) {
        nextResult = payResult;
    }

    public boolean isPluginInstalled(Context context) {
        return pluginInstalled;
    }

    public void installPlugin(Context context) {
        Toast.makeText(context, "请先安装银联支付控件", Toast.LENGTH_SHORT).show();
    }

    public void pay(Activity activity, String tn) {
        final Intent data = new Intent().putExtra("pay_result", nextResult != null ? nextResult : "cancel");
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> handleActivityResult(REQUEST_CODE, Activity.RESULT_OK, data));
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || data == null || !(activity instanceof PayCallback)) {
            return;
        }
        String result = data.getStringExtra("pay_result");
        int code = "success".equalsIgnoreCase(result) ? 0 : "fail".equalsIgnoreCase(result) ? 1 : 2;
        ((PayCallback) activity).showPayResult(code, "银联");
    }
}
