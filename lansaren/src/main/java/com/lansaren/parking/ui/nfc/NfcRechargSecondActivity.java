/*
 * Shows the confirmation step of a recharge: the amount from the "number" extra, formatted by
 * MoneyUtils with a ￥ prefix, and the user's account balance. The "lable" extra decides which of
 * two panels is visible and which screen the button opens: "nfcfg" shows rl_nfc and leads to
 * NfcRechargFinishActivity, while any other value shows rl_nonfc and leads to NfcNoFinishActivity.
 */
package com.lansaren.parking.ui.nfc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.utils.MoneyUtils;

public class NfcRechargSecondActivity extends BaseActivity {

	@BindView(R.id.tv_number)
	TextView mTvNumber;
	@BindView(R.id.tv_wallet)
	TextView mTvWallet;
	@BindView(R.id.rl_nfc)
	RelativeLayout mRlNfc;
	@BindView(R.id.rl_nonfc)
	RelativeLayout mRlNonfc;

	private String number;
	private String label;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nfc_recharg_second;
	}

	@OnClick(R.id.btn)
	public void click() {
		if (label.equals("nfcfg")) {
			startActivity(new Intent(this, NfcRechargFinishActivity.class));

		} else {
			startActivity(new Intent(this, NfcNoFinishActivity.class));
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		number = getIntent().getStringExtra("number");
		// label must be non-null, because equals is called on it both here and in click.
		label = getIntent().getStringExtra("lable");

		if (label.equals("nfcfg")) {
			mRlNfc.setVisibility(View.VISIBLE);
			mRlNonfc.setVisibility(View.INVISIBLE);
		} else {
			mRlNfc.setVisibility(View.INVISIBLE);
			mRlNonfc.setVisibility(View.VISIBLE);
		}
		mTvNumber.setText(String.valueOf("￥ " + MoneyUtils.format(number)));
		// With no cached user info the balance text is left blank.
		if (UserManager.getInstance().getUserInfo() != null) {
			mTvWallet.setText(String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()));
		} else {
			mTvWallet.setText("");
		}
	}
}
