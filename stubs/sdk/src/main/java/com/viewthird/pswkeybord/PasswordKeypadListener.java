// Stands in for the com.viewthird pay keypad's other callback, whose onComplete is the accepted password.
package com.viewthird.pswkeybord;

public interface PasswordKeypadListener extends KeypadCallback {
    void onComplete();

    @Override
    default void onPasswordCorrectly() {
        onComplete();
    }
}
