// Stand-in for the private navigation wrapper com.navi: asks the Baidu navigation stand-in, which finds no map app.
package com.navi;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

public class NaviHelper {

    public static void init(Context context, String appId) {
    }

    public static void navigate(Activity activity, LatLng from, LatLng to, String fromName, String toName) {
        try {
            BaiduMapNavigation.openBaiduMapNavi(new NaviParaOption().startPoint(from).endPoint(to)
                    .startName(fromName).endName(toName), activity);
        } catch (BaiduMapAppNotSupportNaviException e) {
            Toast.makeText(activity, "未安装地图应用，无法导航", Toast.LENGTH_SHORT).show();
        }
    }
}
