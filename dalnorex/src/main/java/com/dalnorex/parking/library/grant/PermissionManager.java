/*
 * Finds which requested permissions are not yet held and either calls onGranted at once or asks
 * the system for only the missing ones. One shared instance holds a single pending callback. The
 * activity or fragment must pass its permission result to handleResult, which takes the callback,
 * clears it and reports the first denied permission or onGranted. A second request while one is
 * pending replaces the earlier callback, so only the latest caller hears back.
 */
package com.dalnorex.parking.library.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. When all are held the callback answers at once; otherwise the
 * system asks, and the screen forwards its answer to handleResult.
 */
public class PermissionManager {
    /**
     * handleResult does not compare this code, so any result forwarded to it is treated as the
     * answer to the pending request.
     */
    private static final int REQUEST_CODE = 1001;
    private static final PermissionManager INSTANCE = new PermissionManager();
    private PermissionCallback pending;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            callback.onGranted();
        } else {
            pending = callback;
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public void request(Fragment fragment, String[] permissions, PermissionCallback callback) {
        String[] missing = missing(fragment.getContext(), permissions);
        if (missing.length == 0) {
            callback.onGranted();
        } else {
            pending = callback;
            fragment.requestPermissions(missing, REQUEST_CODE);
        }
    }

    public void handleResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        // Cleared before reporting, so a repeated result finds no callback and does nothing.
        pending = null;
        if (callback == null) {
            return;
        }
        // Example: results {GRANTED, DENIED} for {CAMERA, LOCATION} call onDenied(LOCATION) only;
        // an empty grantResults array skips the loop and reaches onGranted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }

    private String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Keeps the order of the input; an empty input gives an empty array, which request treats
        // as all granted.
        return missing.toArray(new String[0]);
    }
}
