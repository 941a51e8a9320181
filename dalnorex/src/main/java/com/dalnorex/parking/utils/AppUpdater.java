/*
 * Builds and shows an AlertDialog from the version record given at construction; the negative
 * button only closes it, and the positive one hands the download address to whichever app handles
 * ACTION_VIEW for it.
 */
package com.dalnorex.parking.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dalnorex.parking.mvp.version.VersionInfoModle;

/**
 * The update dialog for the server's newest version; "立即更新" opens its download address.
 */
public class AppUpdater {
    private final Context context;
    private final VersionInfoModle version;

    public AppUpdater(Context context, VersionInfoModle version) {
        this.context = context;
        this.version = version;
    }

    public void showUpdateDialog() {
        // Title and message are read when the dialog is built, the download address only when the
        // button is pressed.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.getVersion_name())
                .setMessage(version.getDescription())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownload_url()));
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context without a new task throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }
}
