package com.dalnorex.parking.lib.pay;

/**
 * The outcome of a payment: 0 paid, 1 failed, 2 cancelled, 3 no order.
 */
public interface PayResultListener {
    void onPayResult(int code, String message);
}
