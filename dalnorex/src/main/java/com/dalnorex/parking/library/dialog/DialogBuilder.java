/*
 * Collects settings through chained setters; create() then builds one Dialog from them and keeps
 * it for show() and dismiss(). Calls must come in order: setContentHolder before create, and
 * create before show or dismiss, since both use the dialog that create made. Calling create again
 * builds a new dialog and drops the reference to the old one.
 */
package com.dalnorex.parking.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds and then is a dialog showing one content view at a gravity; expanded takes the whole
 * width.
 */
public class DialogBuilder {
    private final Context context;
    private CaptureDialogView content;
    private int gravity;
    private boolean expanded;
    /**
     * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called.
     */
    private boolean cancelable = true;
    /**
     * Zero unless set; create passes it to setBackgroundResource, where zero removes the view's
     * background.
     */
    private int backgroundResource;
    private Dialog dialog;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder newDialog(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setContentHolder(CaptureDialogView content) {
        this.content = content;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setContentBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        return this;
    }

    public DialogBuilder create() {
        dialog = new Dialog(context);
        // Requested before setContentView, because a window feature must be set before content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content.getView().setBackgroundResource(backgroundResource);
        dialog.setContentView(content.getView());
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        if (expanded) {
            // Without expanded, the window keeps the width its dialog theme gives.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
