/*
 * A process-wide singleton holds the listeners. post hands a code and bundle to each listener that
 * accepts the code, always on the main thread.
 */
package com.dalnorex.parking.lib.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app messages by code (1 logged out, 2 avatar changed, 3 user info changed, 4 lots ready),
 * delivered on the main thread to the listeners registered for the code.
 */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();
    /**
     * A listener added twice is called twice; each remove drops one entry.
     */
    private final List<MessageListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void post(final int code, final Bundle data) {
        // Off the main thread, the same call is re-posted to the main looper and returns at once.
        // Delivery is therefore asynchronous from other threads and synchronous on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    post(code, data);
                }
            });
            return;
        }
        List<MessageListener> copy;
        // Copying under the lock lets listeners add or remove themselves during delivery; such
        // changes take effect from the next post.
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (MessageListener listener : copy) {
            if (listener.accepts(code)) {
                listener.onMessage(code, data);
            }
        }
    }
}
