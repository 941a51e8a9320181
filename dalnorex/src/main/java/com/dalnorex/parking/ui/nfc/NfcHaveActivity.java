/*
 * Shows the number and balance of an NFC card held to the phone. While resumed, foreground
 * dispatch sends tag intents back to this same activity through onNewIntent. onCreate also passes
 * the launch intent through onNewIntent. A parsed tag fills the two text views from
 * CardSession.currentCard; with no tag, a toast explains the NFC state. The intentShown flag keeps
 * onResume from toasting the status again right after onNewIntent has handled an intent.
 */
package com.dalnorex.parking.ui.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.library.nfc.reader.card.CardSession;
import com.dalnorex.parking.library.nfc.reader.NfcUtils;
import com.dalnorex.parking.library.nfc.bean.NfcCardInfo;

public class NfcHaveActivity extends BaseActivity {

    /**
     * Null on devices without NFC; each use below checks for that first.
     */
    private  NfcAdapter nfcAdapter;   //可选NFC管理器

    private  PendingIntent pendingIntent; //可选，获取NFC消息的PendingIntent

    private Resources resources;

    /**
     * Set by onNewIntent and cleared at the end of every onResume, so it covers only the next
     * resume.
     */
    private boolean intentShown; //onNewIntent已显示卡信息或状态

    @BindView(R.id.tv_CardNmber)
    TextView tvCardNmber;    //卡号
    @BindView(R.id.tv_CardMoney)
    TextView tvCardMoney;   //卡上金额

    @OnClick(R.id.rl_NfcRecharg)
    public void click() {
        Intent intent = new Intent(NfcHaveActivity.this, NfcRechargFirstActivity.class);
        intent.putExtra("lable", "nfcfg");
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_have);
        ButterKnife.bind(this);

        resources = getResources();

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // SINGLE_TOP makes a tag found while this screen is on top arrive in onNewIntent instead
        // of starting a second instance.
        pendingIntent = PendingIntent.getActivity( this, 0, new Intent( this,getClass()).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // On launch the order is onCreate, then onNewIntent, which sets intentShown, then
        // onResume, which skips the status toast and clears the flag.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Parcelable tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String data = null;
        if (tag != null) {
            data = NfcUtils.parseTag(tag,resources);
        }
        showCardInfo(data);
        intentShown = true;
    }

    private void showCardInfo(String data){
        // No tag, or a parse that gives null or an empty string, shows the NFC status instead of
        // card fields.
        if(data==null||data.length()==0){
            showNfcStatus();
            return;
        }

        // The parsed string only decides whether card data is shown; the shown fields come from
        // CardSession.currentCard.
        NfcCardInfo cardInfo = CardSession.currentCard;
        String AMOUNT_UNIT = "元";
        Log.d("devuser","卡信息:"+cardInfo.toString());

        tvCardNmber.setText(cardInfo.getCardNumber());
        // For example, a balance of 12.5 displays as "12.5 元".
        tvCardMoney.setText(cardInfo.getBalance()+" "+AMOUNT_UNIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dispatch is turned off on pause, matching the enable in onResume, so tags go to this
        // screen only while it is in front.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, NfcUtils.intentFilters, NfcUtils.techLists);
        }
        // The status shows on a resume that no onNewIntent came just before, which has shown
        // the card or the status itself.
        if (!intentShown) {
            showNfcStatus();
        }
        intentShown = false;
    }

    //改变状态的Toast
    private void showNfcStatus(){
        // Three outcomes: no hardware, hardware switched off, or NFC on but no card read.
        String status = "";
        if(nfcAdapter==null){
            status = "设备不支持NFC";
        }else if(!nfcAdapter.isEnabled()){
            status = "NFC硬件被禁用，请先启动它";
        }else{
            status = "卡没有阅读，请把卡片靠近手机后盖，再试一次";
        }
        showToast(status);
    }

    //显示Toast
    private void showToast(String status) {
        Toast toast = Toast.makeText(this,status,Toast.LENGTH_SHORT);
        toast.show();
    }

}
