/*
 * Lets a logged-in user choose between recharging a card held to the phone and recharging for
 * someone else. A user who is not logged in is sent to LoginActivity instead, and this screen
 * closes. The card-on-phone path opens NfcHaveActivity only when the device has an NFC adapter
 * that is switched on. Otherwise it toasts, and it opens system NFC settings when the adapter is
 * off.
 */
package com.lansaren.parking.ui.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.login.LoginActivity;

/**
 * Description: nfc充值来源
 */

public class NfcCardActivity extends BaseActivity {

    @OnClick({R.id.rl_NfcHaveRecharge, R.id.rl_NfcNoRecharge})
    public void click(View view){

        // The login check comes before the switch, so both options need a logged-in user.
        if (!UserManager.getInstance().isLoggedIn()){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }

        switch (view.getId()){
            case R.id.rl_NfcHaveRecharge:

                // isNfcEnabled is only reached after isNfcSupported has found an adapter, because
                // it calls isEnabled on the adapter without a null check.
                if (isNfcSupported()){
                    if (isNfcEnabled()){
                        startActivity(new Intent(this,NfcHaveActivity.class));
                    }else{
                        showToast("NFC硬件已被禁用,请先启用它！");
                        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    }
                }else{
                    Toast.makeText(this,"设备不支持NFC",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.rl_NfcNoRecharge:
                startActivity(new Intent(this,NfcNoActivity.class));
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_nfc_card;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("空中充值");
    }


    /**
     * A null default adapter means the device has no NFC hardware.
     */
    private boolean isNfcSupported() {
        NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = nfcManager.getDefaultAdapter();
        return adapter != null;
    }

    private boolean isNfcEnabled (){
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        return adapter.isEnabled();
    }
}
