package com.dalnorex.parking.library.grant;

/**
 * The outcome of a PermissionManager request.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
