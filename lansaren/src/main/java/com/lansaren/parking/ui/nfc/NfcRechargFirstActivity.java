/*
 * Recharge-amount screen whose layout depends on the "lable" extra it was started with: "nfcfg"
 * shows the NFC section, and any other value shows the other section with a toast. It shows the
 * account balance from UserManager when user info exists. Tapping an amount opens
 * NfcRechargSecondActivity with that amount and the same label, while the app-recharge entry opens
 * RechargeActivity.
 */
package com.lansaren.parking.ui.nfc;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.profile.RechargeActivity;

public class NfcRechargFirstActivity extends BaseActivity {

	@BindView(R.id.myappwallet)
	TextView myappwallet;
	@BindView(R.id.yuer)
	TextView yuer;
	@BindView(R.id.change_logpsw)
	RelativeLayout changeLogpsw;


	/**
	 * Read in initViews and forwarded by click, so the next screen gets the same mode as this one.
	 */
	private String label;
	@BindView(R.id.rl_nfc)
	RelativeLayout rlNfc;
	@BindView(R.id.rl_nonfc)
	RelativeLayout rlNonfc;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nfc_recharg_first;
	}

	@OnClick({R.id.tv_appRecharge, R.id.tv_10, R.id.tv_20, R.id.tv_50, R.id.tv_100, R.id.tv_200, R.id.tv_300})
	public void click(View view) {
		int viewId = view.getId();
		switch (viewId) {
			case R.id.tv_appRecharge:
				startActivity(new Intent(this, RechargeActivity.class));
				break;
			case R.id.tv_10:
			case R.id.tv_20:
			case R.id.tv_50:
			case R.id.tv_100:
			case R.id.tv_200:
			case R.id.tv_300:
				// The tapped RadioButton's text becomes the "number" extra as it is, without any
				// parsing.
				String number = (String) ((RadioButton) view).getText();
				Log.e("devuser", "text:" + number);
				Intent intent = new Intent(this, NfcRechargSecondActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("lable", label);
				startActivity(intent);
				break;

		}
	}

	@Override
	protected void initViews() {
		// If the "lable" extra is missing, label is null and the equals call below throws.
		label = getIntent().getStringExtra("lable");
		//设置界面
		if (label.equals("nfcfg")) {
			rlNfc.setVisibility(View.VISIBLE);
			// INVISIBLE hides the other section but keeps its layout space.
			rlNonfc.setVisibility(View.INVISIBLE);
		} else {
			showToast("找人充值");
			rlNfc.setVisibility(View.INVISIBLE);
			rlNonfc.setVisibility(View.VISIBLE);
		}

		if (UserManager.getInstance().getUserInfo() != null) {
			myappwallet.setText(String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()));
		}

		// After this the field holds the balance when user info exists, and otherwise a single
		// space.
		myappwallet.setText("");
		if (UserManager.getInstance().getUserInfo() != null) {
			myappwallet.setText(String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()));
		} else {
			myappwallet.setText(" ");
		}
	}
}
