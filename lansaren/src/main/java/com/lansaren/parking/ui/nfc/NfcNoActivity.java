/*
 * Shows the find-someone-to-recharge screen. Its next button opens NfcNoRecharg0Activity.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;

/**
 * Description: NFC 找人充值
 */

public class NfcNoActivity extends BaseActivity{

    @OnClick(R.id.btn_nfcNoNext)
    public void click(){
        NfcNoRecharg0Activity.start(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_nfc_no;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("找人充值");
    }

}
