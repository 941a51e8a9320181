/*
 * Disables itself and shows the seconds left while a CountDownTimer runs, then restores its text
 * and enables itself.
 */
package com.dalnorex.parking.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get SMS code" button: disabled while it counts down, then usable again.
 */
public class CountDownButton extends Button {
    private CountDownTimer timer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis, long interval) {
        // Saved before counting so onFinish can put the label back.
        final CharSequence text = getText();
        setEnabled(false);
        // A second start replaces the running count rather than running two timers on one label.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long left) {
                // Rounds up: 59,400 ms left shows 60.
                setText((left + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from changing a view that has left the window.
        if (timer != null) {
            timer.cancel();
        }
    }
}
