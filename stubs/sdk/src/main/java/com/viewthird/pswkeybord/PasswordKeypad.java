// Stands in for the com.viewthird pay keypad: a bottom dialog with one box per digit, a tips line and a 0-9 keypad, built in code.
package com.viewthird.pswkeybord;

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
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom dialog whose keys append digits to input up to passwordCount, or delete the last one.
 * Once full, checking locks the keys and onInputCompleted gets the digits. setPasswordState(false)
 * clears them and unlocks the keys for another try, while setPasswordState(true) calls
 * onPasswordCorrectly and leaves the keys locked. The close key and back both cancel the dialog,
 * which calls onCancel. Each onCreateView rebuilds every view and resets the input, and
 * onDestroyView drops the boxes and tips, so tips work only while the dialog is shown.
 */
public class PasswordKeypad extends DialogFragment {
    private static final String DELETE = "删除";
    private int passwordCount = 6;
    private KeypadCallback callback;
    private final StringBuilder input = new StringBuilder();
    private boolean checking;
    private TextView[] boxes;
    private TextView tips;

    public void setPasswordCount(int count) {
        passwordCount = count;
    }

    public void setCallback(KeypadCallback callback) {
        this.callback = callback;
    }

    /** The line under the boxes; null while the keypad is not shown. */
    public TextView getTipsView() {
        return tips;
    }

    /** Answers onInputCompleted: a correct password calls onPasswordCorrectly, a wrong one clears the boxes for another try. */
    public void setPasswordState(boolean correct) {
        setPasswordState(correct, null);
    }

    public void setPasswordState(boolean correct, String message) {
        if (tips != null) {
            tips.setText(message == null ? "" : message);
        }
        if (correct) {
            if (callback != null) {
                callback.onPasswordCorrectly();
            }
        } else {
            input.setLength(0);
            checking = false;
            showInput();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        input.setLength(0);
        checking = false;
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(16 * dp, 8 * dp, 16 * dp, 8 * dp);

        LinearLayout top = new LinearLayout(context);
        TextView close = text(context, "✕", 20);
        close.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        top.addView(close);
        top.addView(text(context, "请输入支付密码", 18), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        top.addView(new View(context), new LinearLayout.LayoutParams(36 * dp, 1));
        root.addView(top);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        boxes = new TextView[passwordCount];
        for (int i = 0; i < passwordCount; i++) {
            boxes[i] = text(context, "", 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp, Color.GRAY);
            boxes[i].setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
            lp.setMargins(2 * dp, 8 * dp, 2 * dp, 8 * dp);
            row.addView(boxes[i], lp);
        }
        root.addView(row);

        tips = text(context, "", 14);
        tips.setTextColor(Color.RED);
        root.addView(tips);
        TextView forget = text(context, "忘记密码?", 14);
        forget.setTextColor(Color.BLUE);
        forget.setGravity(Gravity.END);
        forget.setPadding(0, 8 * dp, 0, 8 * dp);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onForgetPassword();
                }
            }
        });
        root.addView(forget);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int r = 0; r < 4; r++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int k = r * 3; k < r * 3 + 3; k++) {
                final String key = keys[k];
                TextView button = text(context, key, 22);
                button.setPadding(0, 12 * dp, 0, 12 * dp);
                if (!key.isEmpty()) {
                    button.setBackgroundColor(Color.rgb(240, 240, 240));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(dp, dp, dp, dp);
                keyRow.addView(button, lp);
            }
            root.addView(keyRow);
        }
        return root;
    }

    private static TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void press(String key) {
        if (checking) {
            return;
        }
        if (DELETE.equals(key)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < passwordCount) {
            input.append(key);
        }
        showInput();
        if (input.length() == passwordCount) {
            checking = true;
            tips.setText("正在验证...");
            if (callback != null) {
                callback.onInputCompleted(input.toString());
            }
        }
    }

    private void showInput() {
        if (boxes == null) {
            return;
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        boxes = null;
        tips = null;
    }
}
