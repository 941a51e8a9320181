// Stand-in for WuXiaolong AndroidUtils' ActivityManagerUtil (obfuscated as a): a() = getInstance(),
// a(Activity) = push, b(Activity) = pop, b() = finish all.
package com.wuxiaolong.androidutils.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static final a INSTANCE = new a();
    private final List<Activity> activities = new ArrayList<>();

    public static a a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        activities.add(activity);
    }

    public void b(Activity activity) {
        activities.remove(activity);
    }

    public void b() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
