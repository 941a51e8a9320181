package com.vallatro.service;

import android.util.Log;

/**
 * Handles an arrived push message beside its relay on MqttMessageBus: it is written to the log.
 */
public class MessageProcessor {
    public void process(String message) {
        Log.i("MessageProcessor", "push message: " + message);
    }
}
