// Stand-in for the aokente pay keypad library: what the keypad tells its host.
package com.aokente.parking.aokentelibrary;

public interface KeypadCallback {
    void onForgetPassword();

    void onInputCompleted(CharSequence password);

    void onPasswordCorrect();

    void onCancel();
}
