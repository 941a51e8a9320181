// Stand-in for the private pay library com.projectlib.pay: how a payment ends, told to the paying activity
// (0 paid, 1 failed, 2 cancelled).
package com.projectlib.pay;

public interface PayCallback {
    void showPayResult(int resultCode, String walletName);
}
