package com.zennora;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: once started it is disabled and counts the seconds down, then shows its
 * own text again.
 */
public class CountDownButton extends Button {
    private CharSequence label;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long millis, long interval) {
        label = getText();
        setEnabled(false);
        new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long left) {
                setText(left / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
            }
        }.start();
    }
}
