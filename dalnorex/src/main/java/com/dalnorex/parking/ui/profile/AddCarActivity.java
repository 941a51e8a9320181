/*
 * Collects a seven-box licence plate from a custom on-screen keyboard and returns it to the
 * caller. A LicenseKeyboardHelper drives the seven input boxes. Broadcasts with two actions carry
 * either a finished plate or a deletion notice, and the receiver stores the plate and toggles the
 * confirm button. The receiver is registered only between onResume and onPause. Confirming with a
 * stored plate finishes with result code 6 and puts the plate under the extra key "result".
 */
package com.dalnorex.parking.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.utils.LicenseKeyboardHelper;
import com.wuxiaolong.androidutils.library.LogUtil;

public class AddCarActivity extends BaseMainActivity {

	@BindView(R.id.et_car_license_inputbox1)
	EditText inputbox1;
	@BindView(R.id.et_car_license_inputbox2)
	EditText inputbox2;
	@BindView(R.id.et_car_license_inputbox3)
	EditText inputbox3;
	@BindView(R.id.et_car_license_inputbox4)
	EditText inputbox4;
	@BindView(R.id.et_car_license_inputbox5)
	EditText inputbox5;
	@BindView(R.id.et_car_license_inputbox6)
	EditText inputbox6;
	@BindView(R.id.et_car_license_inputbox7)
	EditText inputbox7;
	@BindView(R.id.sure_add_btn)
	Button sureAddBtn;
	@BindView(R.id.keyboard_view)
	KeyboardView keyboardView;
	@BindView(R.id.ll_license_input_boxes_content)
	LinearLayout llLicenseInputBoxesContent;


	/**
	 * Holds the last plate text received by broadcast; it is null until one arrives, and confirm
	 * does nothing while it is null.
	 */
	String licenseNumber = null;
	EditText[] inputBoxes;
	private LicenseKeyboardHelper licenseKeyboard;
	private BroadcastReceiver licenseReceiver;
	private IntentFilter receiverFilter;

	@OnClick(R.id.sure_add_btn)
	public void click() {
		LogUtil.i("点击取得车牌号为:" + licenseNumber);
		if (licenseNumber != null) {
			Intent intent = new Intent();
			intent.putExtra("result", licenseNumber);
			// CarFragment starts this screen with request code 6 but checks only that code and
			// non-null data, not this result code.
			setResult(6, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		ButterKnife.bind(this);

		// The array order is the order of the plate characters; index 0 is the first box, which
		// the touch handler treats specially.
		inputBoxes = new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7};

		// The keyboard is shown at once and switched with true, the same mode the touch handler
		// uses for every box after the first.
		licenseKeyboard = new LicenseKeyboardHelper(this, inputBoxes);
		licenseKeyboard.showKeyboard();
		licenseKeyboard.changeKeyboard(true);

		this.licenseReceiver = new BroadcastReceiver() {

			@Override

			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				LogUtil.i("车牌action:" + action);

				// A completion broadcast always replaces licenseNumber with its extra. Only a
				// non-empty plate hides the keyboard and enables confirm, so an empty extra leaves
				// the button as it was.
				if (action.equals("me.kevingo.licensekeyboard.input.comp")) {
					licenseNumber = intent.getStringExtra("LICENSE");
					if (licenseNumber != null && licenseNumber.length() > 0) {
						if (licenseKeyboard != null) {
							licenseKeyboard.hideKeyboard();
						}
						LogUtil.i("车牌号为:" + licenseNumber);
						sureAddBtn.setEnabled(true);
					}
				} else if (action.equals("com.aokente.license")) {
					// This action also replaces licenseNumber. Only the exact value "删除" greys out
					// confirm; any other value keeps the button's current state.
					licenseNumber = intent.getStringExtra("LICENSENO");
					if (licenseNumber.equals("删除")) {
						LogUtil.i("按钮变灰色");
						sureAddBtn.setEnabled(false);
					}
				}
			}
		};

		this.receiverFilter = new IntentFilter();

		receiverFilter.addAction("me.kevingo.licensekeyboard.input.comp");

		receiverFilter.addAction("com.aokente.license");

		// finalI gives each anonymous listener its own fixed copy of the index, because the loop
		// variable i keeps changing and captured locals must be effectively final.
		for (int i = 0; i < inputBoxes.length; i++) {
			final int finalI = i;
			inputBoxes[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {


					LogUtil.w("点击finalI" + finalI);
					keyboardView.setVisibility(View.VISIBLE);
					// TYPE_NULL stops the system soft keyboard from opening, so only the custom
					// keyboard view enters text.
					inputBoxes[finalI].setInputType(InputType.TYPE_NULL);
					inputBoxes[finalI].setFocusable(true);
					inputBoxes[finalI].setFocusableInTouchMode(true);
					inputBoxes[finalI].setBackgroundResource(R.drawable.shape_edittext_focused);

					// Touching the first box rebuilds the helper with the extra true argument and
					// switches it with false, a different mode from the other six boxes. The new
					// helper replaces the field, so later back presses and the receiver act on it.
					if (finalI == 0) {
						licenseKeyboard = new LicenseKeyboardHelper(AddCarActivity.this, inputBoxes, true);
						licenseKeyboard.changeKeyboard(false);
					} else {
						licenseKeyboard.changeKeyboard(true);
					}
					// Returning false lets the EditText still handle the touch itself, so focus
					// and cursor placement proceed as usual.
					return false;
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver and filter must already be built in onCreate; registering here and
		// unregistering in onPause keeps the pair balanced.
		this.registerReceiver(this.licenseReceiver, this.receiverFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(this.licenseReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press closes the keyboard if it is open, and only a further back press finishes.
		// Every key returns false, so no key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (licenseKeyboard.isShowing()) {
				licenseKeyboard.hideKeyboard();
			} else {
				this.finish();
			}
		}
		return false;
	}
}
