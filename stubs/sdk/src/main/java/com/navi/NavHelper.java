// Stand-in for the private navigation wrapper com.navi (second entry point): the same as NaviHelper.
package com.navi;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;

public class NavHelper {

    public static void init(Context context, String appId) {
        NaviHelper.init(context, appId);
    }

    public static void startNavigation(Activity activity, LatLng from, LatLng to, String fromName, String toName) {
        NaviHelper.navigate(activity, from, to, fromName, toName);
    }
}
