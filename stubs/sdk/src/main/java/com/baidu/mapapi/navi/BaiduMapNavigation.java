// Stand-in for the Baidu Navi SDK's BaiduMapNavigation: no map app is installed here, so it always refuses.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("no map app installed");
    }
}
