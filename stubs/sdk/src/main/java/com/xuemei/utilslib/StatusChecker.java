// Stands in for xuemei utilslib StatusChecker: null when the network is up, else a message for the user.
package com.xuemei.utilslib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StatusChecker {
    public static String check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : "网络不可用，请检查网络设置";
    }
}
