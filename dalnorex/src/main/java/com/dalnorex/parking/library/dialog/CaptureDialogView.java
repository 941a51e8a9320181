/*
 * Wraps one View so DialogBuilder can give it a background and make it the dialog's content.
 */
package com.dalnorex.parking.library.dialog;

import android.view.View;

/**
 * The content a DialogBuilder shows.
 */
public class CaptureDialogView {
    private final View view;

    public CaptureDialogView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
