package com.zennora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A toggle (e.g. the eye beside a password): each click flips the checked state, shown as the
 * view's selected state, and tells the listener.
 */
public class CheckableView extends ImageView {
    private boolean checked;
    private OnCheckChangedListener listener;

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean checked);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        checked = !checked;
        setSelected(checked);
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
    }
}
