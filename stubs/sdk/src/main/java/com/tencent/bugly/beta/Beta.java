package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

/** Stand-in for Bugly's Beta hot-fix settings: no patch service, so no patch is ever received. */
public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;

    /** Takes Tinker's ApplicationLike; there is no patch to install. */
    public static void installTinker(Object applicationLike) {
    }
}
