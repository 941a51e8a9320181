/*
 * Listens to a KeyboardView on the activity and writes each key as one character into the next
 * empty EditText of the given array, clearing backwards on delete. The boxes themselves are the
 * state: each key finds the first empty box, and the layout switches between provinces and letters
 * depending on whether the first box holds a character.
 */
package com.dalnorex.parking.utils;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.dalnorex.parking.R;

/**
 * The plate keyboard of AddCarActivity: provinces for the first box, letters and digits for the
 * others. It fills the boxes in order; a full plate is broadcast as
 * "me.kevingo.licensekeyboard.input.comp" (extra LICENSE), the delete key as "com.aokente.license"
 * (extra LICENSENO "删除").
 */
public class LicenseKeyboardHelper implements KeyboardView.OnKeyboardActionListener {
    /**
     * A key counts as delete only when its primary code equals this character's value.
     */
    private static final char DELETE = '删';

    private final Activity activity;
    private final EditText[] boxes;
    private final KeyboardView keyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;

    public LicenseKeyboardHelper(Activity activity, EditText[] boxes) {
        this.activity = activity;
        this.boxes = boxes;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_letters);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setPreviewEnabled(false);
    }

    /** With restart, typing starts again from the first box. */
    public LicenseKeyboardHelper(Activity activity, EditText[] boxes, boolean restart) {
        this(activity, boxes);
        if (restart) {
            for (EditText box : boxes) {
                // Clearing every box makes the next key land in box 0, which onKey finds by
                // scanning for the first empty box.
                box.setText("");
            }
        }
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /** true: letters and digits, once the first box holds a province; false: provinces. */
    public void changeKeyboard(boolean letters) {
        // The letter layout is refused while box 0 is empty, so the province is always typed
        // first.
        keyboardView.setKeyboard(letters && boxes[0].length() > 0 ? letterKeyboard : provinceKeyboard);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        int filled = 0;
        // Counts leading filled boxes only; with boxes A, empty, C the count is 1.
        while (filled < boxes.length && boxes[filled].length() > 0) {
            filled++;
        }
        if (primaryCode == DELETE) {
            if (filled > 0) {
                boxes[filled - 1].setText("");
            }
            // filled counts before the delete, so 2 filled leaves the province box and keeps
            // letters, while 1 filled empties box 0 and returns to provinces.
            changeKeyboard(filled > 1);
            // Sent even when no box was filled.
            activity.sendBroadcast(new Intent("com.aokente.license").putExtra("LICENSENO", "删除"));
            return;
        }
        // Once every box holds a character, further keys are ignored until a delete.
        if (filled == boxes.length) {
            return;
        }
        boxes[filled].setText(String.valueOf((char) primaryCode));
        changeKeyboard(true);
        // Only the key that fills the last box sends the complete plate, read from all boxes in
        // order.
        if (filled + 1 == boxes.length) {
            StringBuilder plate = new StringBuilder();
            for (EditText box : boxes) {
                plate.append(box.getText());
            }
            activity.sendBroadcast(new Intent("me.kevingo.licensekeyboard.input.comp").putExtra("LICENSE", plate.toString()));
        }
    }

    /**
     * These listener callbacks are required by the interface and do nothing.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
