// Stands in for the com.viewthird pay keypad's callback.
package com.viewthird.pswkeybord;

public interface KeypadCallback {
    /** The caller's setPasswordState(true, ...) accepted the password. */
    void onPasswordCorrectly();

    /** All digits are in; the caller checks them and answers with setPasswordState. */
    void onInputCompleted(CharSequence password);

    void onCancel();

    void onForgetPassword();
}
