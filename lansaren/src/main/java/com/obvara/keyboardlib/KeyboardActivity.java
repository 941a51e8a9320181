/*
 * Lets a user type a vehicle plate one character per box and returns it to the caller as an
 * activity result. Eight radio buttons act as the boxes, and a KeyboardView changes its keyboard
 * to match the selected box. The checkbox sets plateLength to 7 or 8 and shows or hides the eighth
 * box, while currentIndex marks the box the next key writes to. Each typed key goes through onKey
 * into the current box and then checks the next box; the radio group listener reacts by setting
 * currentIndex and that position's keyboard. The confirm button and the keyboard's done key both
 * read the boxes through getPlateNumber and pass only a complete plate to returnResult.
 */
package com.obvara.keyboardlib;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obvara.keyboardlib.toolbar.CommBackToolbar;
import com.obvara.keyboardlib.toolbar.ToolbarClickListener;

public class KeyboardActivity extends AppCompatActivity implements KeyboardView.OnKeyboardActionListener {

    public static int TYPE_PROVINCE = 0;
    public static int TYPE_LETTER = 1;
    private Keyboard provinceKeyboard;//省份简称键盘
    private Keyboard letterKeyboard;//省份后字母键盘
    private Keyboard numberLetterKeyboard;//数字字母键盘
    private Keyboard specialKeyboard;//特殊字符键盘
    KeyboardView keyboardView;
    /**
     * Boxes in on-screen order, index 0 to 7. Both currentIndex and the radio group listener index
     * into this array.
     */
    private RadioButton[] codeRadios;
    /**
     * Index of the box the next typed character goes into. onKey keeps it between 0 and 7, and the
     * radio group listener sets it when a box is checked.
     */
    private int currentIndex = 0;
    /**
     * Number of boxes that make up a complete plate. The checkbox listener switches it between 7
     * and 8.
     */
    private int plateLength = 7;
    /**
     * Plate passed in under the "carNum" extra. Null or empty means a new plate is being added;
     * otherwise an existing one is being edited.
     */
    String carNumber;
    CommBackToolbar toolbar;
    RadioButton codeRadio01;
    RadioButton codeRadio02;
    RadioButton codeRadio03;
    RadioButton codeRadio04;
    RadioButton codeRadio05;
    RadioButton codeRadio06;
    RadioButton codeRadio07;
    RadioButton codeRadio08;
    CheckBox newEnergyCheckBox;
    Button confirmButton;
    RadioGroup codeRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        carNumber = getIntent().getStringExtra("carNum");
        initViews();
    }

    private void initViews() {
        //绑定layout里面的控件id
        toolbar = (CommBackToolbar) findViewById(R.id.tool_bar);
        codeRadio01 = (RadioButton) findViewById(R.id.rb_code_01);
        codeRadio02 = (RadioButton) findViewById(R.id.rb_code_02);
        codeRadio03 = (RadioButton) findViewById(R.id.rb_code_03);
        codeRadio04 = (RadioButton) findViewById(R.id.rb_code_04);
        codeRadio05 = (RadioButton) findViewById(R.id.rb_code_05);
        codeRadio06 = (RadioButton) findViewById(R.id.rb_code_06);
        codeRadio07 = (RadioButton) findViewById(R.id.rb_code_07);
        codeRadio08 = (RadioButton) findViewById(R.id.rb_code_08);
        confirmButton = (Button) findViewById(R.id.btn);
        codeRadioGroup = (RadioGroup) findViewById(R.id.rg_code);
        newEnergyCheckBox = (CheckBox) findViewById(R.id.ckb_xinnengyuan);
        keyboardView = (KeyboardView) findViewById(R.id.kbv_keyboard);
        provinceKeyboard = new Keyboard(this, R.xml.kb_province);//省份简称键盘
        letterKeyboard = new Keyboard(this, R.xml.kb_letters);//省份后字母键盘
        numberLetterKeyboard = new Keyboard(this, R.xml.kb_number_letters);//数字字母键盘
        specialKeyboard = new Keyboard(this, R.xml.kb_special);//特殊字符键盘
        codeRadios = new RadioButton[]{codeRadio01, codeRadio02, codeRadio03, codeRadio04, codeRadio05,
                codeRadio06, codeRadio07, codeRadio08};
        keyboardView.setKeyboard(provinceKeyboard);//初始时绑定省份简称键盘，因为此时第一位车牌号为省份简称
        keyboardView.setEnabled(true);
        // Turns off the pop-up preview shown above a pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        newEnergyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    codeRadio08.setVisibility(View.VISIBLE);
                    newEnergyCheckBox.setBackgroundResource(R.mipmap.ic_checkbox_select);
                    // With plateLength 8, getPlateNumber reads all eight boxes.
                    plateLength = 8;
                } else {
                    // Hiding the eighth box keeps its text, but with plateLength 7 getPlateNumber
                    // stops before it, so that text is left out of the plate.
                    codeRadio08.setVisibility(View.GONE);
                    newEnergyCheckBox.setBackgroundResource(R.mipmap.ic_checkbox_normal);
                    plateLength = 7;
                }
            }
        });
        codeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Box one takes the province keyboard, box two the letter keyboard, and boxes
                // three to eight the number-letter keyboard. Checking a box, by touch or from
                // onKey, lands here.
                if (checkedId == R.id.rb_code_01) {
                    currentIndex = 0;
                    keyboardView.setKeyboard(provinceKeyboard);
                } else if (checkedId == R.id.rb_code_02) {
                    currentIndex = 1;
                    keyboardView.setKeyboard(letterKeyboard);
                } else if (checkedId == R.id.rb_code_03) {
                    currentIndex = 2;
                    keyboardView.setKeyboard(numberLetterKeyboard);
                } else if (checkedId == R.id.rb_code_04) {
                    currentIndex = 3;
                    keyboardView.setKeyboard(numberLetterKeyboard);
                } else if (checkedId == R.id.rb_code_05) {
                    currentIndex = 4;
                    keyboardView.setKeyboard(numberLetterKeyboard);
                } else if (checkedId == R.id.rb_code_06) {
                    currentIndex = 5;
                    keyboardView.setKeyboard(numberLetterKeyboard);
                } else if (checkedId == R.id.rb_code_07) {
                    currentIndex = 6;
                    keyboardView.setKeyboard(numberLetterKeyboard);
                } else if (checkedId == R.id.rb_code_08) {
                    currentIndex = 7;
                    keyboardView.setKeyboard(numberLetterKeyboard);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carNum = getPlateNumber();
                // Empty boxes add nothing to the string, so a plate with any blank box among the
                // plateLength shown is refused.
                if (carNum.length() != plateLength) {
                    Toast.makeText(KeyboardActivity.this, "请输入完整车牌", Toast.LENGTH_SHORT).show();
                } else {
                    returnResult(carNum);
                }
            }
        });
        //此时进入为修改车牌
        if (!TextUtils.isEmpty(carNumber)) {
            toolbar.setTitleText("修改车牌");
            // For an 8-character plate, checking the box runs its listener first, which sets
            // plateLength to 8 and shows box eight before the characters are filled in. For other
            // lengths the default plateLength of 7 stays.
            newEnergyCheckBox.setChecked(carNumber.length() == 8);
            // Writes character i of the passed plate into box i. For example, a 7-character plate
            // fills boxes one to seven and leaves currentIndex at 0.
            for (int i = 0; i < carNumber.length(); i++) {
                codeRadios[i].setText(carNumber.substring(i, i + 1));
            }
        } else {//此时进入为添加车牌
            toolbar.setTitleText("添加车牌");
        }
        // The back arrow finishes without calling setResult.
        toolbar.setImgBackOnClickListener(new ToolbarClickListener() {
            @Override
            protected void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Log.i("test", " onKey , primaryCode : " + primaryCode);
        switch (primaryCode) {
            // Done key, checked with the same plateLength rule as the confirm button.
            case -1://软键盘完成键的点击事件
                String carNumChanged = getPlateNumber();
                if (carNumChanged.length() != plateLength) {
                    Toast.makeText(KeyboardActivity.this, "请输入完整车牌", Toast.LENGTH_SHORT).show();
                } else {
                    returnResult(carNumChanged);
                }
                break;
            // Delete clears the current box, steps back one and clears that box too, so one press
            // can empty two boxes; on the shown eighth box holding a character (where the index
            // stays after typing it) it clears only that box. At box 0 it only clears box 0.
            // Checking the box also brings back the keyboard for that position.
            case -2:/*软键盘删除键的点击事件*/
                /*将车牌号输入框的当前项的最后一个字符删除*/
                if (plateLength == 8 && currentIndex == 7 && codeRadios[7].length() != 0) {
                    codeRadios[7].setText("");
                    break;
                }
                codeRadios[currentIndex].setText("");
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                codeRadios[currentIndex].setChecked(true);
                codeRadios[currentIndex].setText("");
                break;
            // -3 shows the special-character keyboard and -4 the number-letter one. The choice
            // lasts until another box is checked, when the radio group listener sets that box's
            // keyboard again.
            case -3:/*软键盘切换键的点击事件*/
                switchToSpecialKeyboard(true);
                break;
            case -4:/*软键盘切换键的点击事件*/
                switchToNumberLetterKeyboard(true);
                break;
            // Any other code is cast to char and written into the current box; the index then
            // moves one on, capped at 7, and that box is checked. At index 7 further keys
            // overwrite the last box. For example, on a 7-box plate the seventh character leaves
            // the index on the hidden eighth box.
            default:
                /*将车牌号输入框的当前项的重新输入*/
                if (currentIndex < 0 || currentIndex > 7) {
                    currentIndex = 0;
                }
                codeRadios[currentIndex].setChecked(true);
                codeRadios[currentIndex].setText(Character.toString((char) primaryCode));

                ++currentIndex;
                if (currentIndex > 7) {
                    currentIndex = 7;
                }
                codeRadios[currentIndex].setChecked(true);
                break;
        }
    }

    /**
     * When editing and the plate is unchanged, it finishes without setting a result. Otherwise it
     * adds the old plate under "oldCarCode" when editing, puts the new plate under "carcode" and
     * sets RESULT_OK.
     */
    private void returnResult(String carNumChanged) {
        Intent intent = new Intent();
        //此时进入为修改车牌
        if (!TextUtils.isEmpty(carNumber)) {
            if (TextUtils.equals(carNumChanged, carNumber)) {
                finish();
                return;
            } else {
                intent.putExtra("oldCarCode", carNumber);
            }
        }

        intent.putExtra("carcode", carNumChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Concatenates the text of the first plateLength boxes. Empty boxes add nothing, so a blank
     * box makes the result shorter than plateLength. Any other plateLength, or an exception while
     * reading, gives an empty string.
     */
    private String getPlateNumber() {
        String carNumber = "";
        try {
            if (plateLength == 7 || plateLength == 8) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < plateLength; i++) {
                    builder.append(codeRadios[i].getText());
                }
                carNumber = builder.toString().replace("", "");
            }
        } catch (Exception e) {
        }
        return carNumber;
    }

    /**
     * The remaining OnKeyboardActionListener callbacks are required by the interface and left
     * empty; all input handling is in onKey.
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

    /**
     * Both switch methods are called only with true from onKey.
     */
    private void switchToSpecialKeyboard(boolean isSpecial) {
        if (isSpecial) {
            keyboardView.setKeyboard(specialKeyboard);
        } else {
            keyboardView.setKeyboard(numberLetterKeyboard);
        }
    }

    private void switchToNumberLetterKeyboard(boolean isNumberLetter) {
        if (isNumberLetter) {
            keyboardView.setKeyboard(numberLetterKeyboard);
        } else {
            keyboardView.setKeyboard(specialKeyboard);
        }
    }

}
