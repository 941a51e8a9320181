// Stands in for xuemei utilslib PermissionHelper: asks through the activity's permission request (via a headless fragment) and hands the answer to the action.
package com.xuemei.utilslib.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.permission.model.PermissionResult;

import rx.functions.Action1;

public class PermissionHelper {
    /** Answers at once when every permission is held, else after the user's choice. */
    public static void request(FragmentActivity activity, Action1<? super PermissionResult> action, String... permissions) {
        boolean held = true;
        for (String permission : permissions) {
            held &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            PermissionResult result = new PermissionResult();
            result.granted = true;
            action.call(result);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.action = action;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    public static class RequestFragment extends Fragment {
        Action1<? super PermissionResult> action;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionResult result = new PermissionResult();
            if (grantResults.length != 0) {
                result.granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result.granted = false;
                        result.shouldShowRationale |= shouldShowRequestPermissionRationale(permissions[i]);
                    }
                }
                result.denied = !result.granted && !result.shouldShowRationale;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (action != null) {
                action.call(result);
            }
        }
    }
}
