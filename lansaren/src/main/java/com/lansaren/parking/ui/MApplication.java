/*
 * The manifest-level Application. Tinker's loader starts first with all patch types enabled, then
 * delegates to MAplicationLike, which is named by string rather than referenced directly.
 */
package com.lansaren.parking.ui;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MApplication extends TinkerApplication {
    public MApplication() {
        // 以类名字符串的形式传入ApplicationLike的实现类
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lansaren.parking.ui.MAplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
