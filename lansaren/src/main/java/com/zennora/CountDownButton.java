package com.zennora;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button that asks for an SMS code: disabled while it counts down the seconds until it may
 * be pressed again, then it shows its own text once more.
 */
public class CountDownButton extends Button {
    private CharSequence text;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long millis, long interval) {
        text = getText();
        setEnabled(false);
        new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long left) {
                setText((left + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }
}
