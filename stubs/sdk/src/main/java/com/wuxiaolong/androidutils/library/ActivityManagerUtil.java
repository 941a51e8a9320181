// Stand-in for WuXiaolong AndroidUtils' ActivityManagerUtil: getInstance(), pushOneActivity, popOneActivity
// (drops the activity from the list) and finishAllActivity.
package com.wuxiaolong.androidutils.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide list of activities that finishAllActivity finishes and then empties.
 */
public class ActivityManagerUtil {
    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    public void popOneActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
