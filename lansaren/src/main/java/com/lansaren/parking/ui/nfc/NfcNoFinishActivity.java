/*
 * Screen shown at the end of an NFC flow, offering one button that opens MainActivity; it supplies
 * its layout through getLayoutId and binds two views it does not otherwise use.
 */
package com.lansaren.parking.ui.nfc;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.ui.MainActivity;

public class NfcNoFinishActivity extends BaseActivity {

	@BindView(R.id.iv_init)
	ImageView ivInit;
	@BindView(R.id.rl_nonfc)
	RelativeLayout rlNonfc;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_nfc_no_finish;
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@OnClick(R.id.btn_finish)
	public void click() {
		// The activity is not finished here, so it stays on the back stack beneath MainActivity.
		startActivity(new Intent(this, MainActivity.class));
	}
}
