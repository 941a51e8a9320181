/*
 * A title-less dialog built from the dialog_verify_code layout that exposes its send, cancel,
 * appeal and confirm views as click hooks. Each setter attaches its listener through the shared on
 * helper, which passes the dialog itself, so a caller can read the code, use the countdown button
 * or close the dialog. No button dismisses the dialog by itself; the caller calls close when it is
 * done.
 */
package com.lansaren.parking.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lansaren.parking.R;
import com.zennora.CountDownButton;

/**
 * Asks for the SMS code that unbinding a plate needs; its buttons send the code, cancel, open the
 * appeal and confirm, each through the listener set for it.
 */
public class VerifyCodeDialog extends Dialog {
    private final EditText codeEdit;
    private final CountDownButton countDownButton;

    public interface OnDialogClickListener {
        void onClick(VerifyCodeDialog dialog);
    }

    public VerifyCodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        // The send view is kept under its CountDownButton type so getCountDownButton can hand it
        // to callers.
        countDownButton = (CountDownButton) findViewById(R.id.btn_send_code);
    }

    public void setOnSendCodeListener(OnDialogClickListener listener) {
        on(R.id.btn_send_code, listener);
    }

    public void setOnCancelListener(OnDialogClickListener listener) {
        on(R.id.btn_cancel, listener);
    }

    public void setOnAppealListener(OnDialogClickListener listener) {
        on(R.id.tv_appeal, listener);
    }

    public void setOnConfirmListener(OnDialogClickListener listener) {
        on(R.id.btn_confirm, listener);
    }

    /**
     * Setting a listener for the same id again replaces the earlier one. The listener must not be
     * null, because the click calls it without a check.
     */
    private void on(int id, final OnDialogClickListener listener) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(VerifyCodeDialog.this);
            }
        });
    }

    public CountDownButton getCountDownButton() {
        return countDownButton;
    }

    /**
     * Surrounding spaces are removed. An empty field gives an empty string, not null.
     */
    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    public void close() {
        dismiss();
    }
}
