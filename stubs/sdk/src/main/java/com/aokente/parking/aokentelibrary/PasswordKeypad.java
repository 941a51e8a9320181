// Stand-in for the aokente pay keypad library: a bottom dialog with one box per password digit, a message
// line, a "forgot password" link and a 0-9 keypad, all built in code.
package com.aokente.parking.aokentelibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordKeypad extends DialogFragment {
    private int count = 6;
    private KeypadCallback callback;
    private final StringBuilder input = new StringBuilder();
    private TextView[] boxes = new TextView[0];
    private TextView tips;

    public PasswordKeypad() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setPasswordCount(int count) {
        this.count = count;
    }

    public void setCallback(KeypadCallback callback) {
        this.callback = callback;
    }

    /** true: the password was right, the host is told; false: the input is cleared for another try. */
    public void setPasswordState(boolean correct) {
        if (correct) {
            if (callback != null) {
                callback.onPasswordCorrect();
            }
        } else {
            showMessage(false, "密码错误，请重新输入");
        }
    }

    /** Shows a message under the boxes; a failure (ok false) also clears the input. */
    public void showMessage(boolean ok, String message) {
        if (!ok) {
            input.setLength(0);
            refresh();
        }
        if (tips != null) {
            tips.setTextColor(ok ? Color.rgb(67, 160, 71) : Color.RED);
            tips.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        input.setLength(0);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text(context, "×", 24, Color.DKGRAY);
        close.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        close.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        header.addView(close);
        header.addView(text(context, "请输入支付密码", 18, Color.BLACK));
        root.addView(header, new LinearLayout.LayoutParams(-1, (int) (48 * dp)));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        boxes = new TextView[count];
        for (int i = 0; i < count; i++) {
            boxes[i] = text(context, "", 20, Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) dp, Color.GRAY);
            boxes[i].setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp));
            params.setMargins((int) (3 * dp), 0, (int) (3 * dp), 0);
            row.addView(boxes[i], params);
        }
        root.addView(row);

        tips = text(context, "", 14, Color.RED);
        root.addView(tips, new LinearLayout.LayoutParams(-1, (int) (32 * dp)));
        TextView forget = text(context, "忘记密码？", 14, Color.rgb(33, 150, 243));
        forget.setGravity(Gravity.END);
        forget.setPadding(0, 0, (int) (16 * dp), (int) (8 * dp));
        forget.setOnClickListener(v -> {
            if (callback != null) {
                callback.onForgetPassword();
            }
        });
        root.addView(forget, new LinearLayout.LayoutParams(-1, -2));

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int r = 0; r < 4; r++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String key = keys[r * 3 + c];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                keyRow.addView(button, new LinearLayout.LayoutParams(0, (int) (52 * dp), 1));
            }
            root.addView(keyRow);
        }
        refresh();
        return root;
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void press(String key) {
        if (key.equals("删除")) {
            if (input.length() > 0) {
                input.setLength(input.length() - 1);
            }
        } else if (input.length() < count) {
            input.append(key);
            if (input.length() == count) {
                refresh();
                tips.setText("");
                if (callback != null) {
                    callback.onInputCompleted(input.toString());
                }
                return;
            }
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < input.length() ? "●" : "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
