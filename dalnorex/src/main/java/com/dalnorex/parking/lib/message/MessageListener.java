package com.dalnorex.parking.lib.message;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Receives the MessageBus codes it registered for.
 */
public abstract class MessageListener {
    private final Set<Integer> codes = new HashSet<>();

    public abstract void onMessage(Integer code, Bundle data);

    /** Starts (true) or stops (false) receiving code. */
    public void register(int code, boolean enabled) {
        if (enabled) {
            codes.add(code);
        } else {
            codes.remove(code);
        }
    }

    boolean accepts(int code) {
        return codes.contains(code);
    }
}
