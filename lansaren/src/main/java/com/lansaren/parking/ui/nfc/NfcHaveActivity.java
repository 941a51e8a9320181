/*
 * Hosts four recharge steps as fragments in fl_container. It moves between them through switchTab,
 * driven by an RxBus NfcEvent with code 4097 or by the back key. While the screen is resumed, NFC
 * foreground dispatch sends tags to onNewIntent. A successful read posts the card number and
 * amount as an NfcEvent with code 4098, and a failed or missing read toasts the cause. Fragments
 * are created on their first visit and then only hidden and shown, so each keeps its state.
 */
package com.lansaren.parking.ui.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindViews;

import com.projectlib.nfc.bean.CardInfo;
import com.projectlib.nfc.reader.NfcCardReader;
import com.projectlib.nfc.reader.card.CardStore;
import com.zennora.CheckableView;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.rxbus.event.NfcEvent;
import com.xuemei.utilslib.Logger;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description:nfc充值  刷卡界面
 */

public class NfcHaveActivity extends BaseActivity {

    /**
     * Index i in both lists is the tab for fragment i in switchTab. updateTabUI indexes all of
     * them by currentIndex.
     */
    @BindViews({R.id.img_0, R.id.img_1, R.id.img_2, R.id.img_3})
    List<CheckableView> imgList;
    @BindViews({R.id.text_0, R.id.text_1, R.id.text_2, R.id.text_3})
    List<TextView> textList;

    private Resources resources;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    Fragment[] fragments = new Fragment[4];
    FragmentManager fragmentManager;
    /**
     * -1 means no tab has been shown yet, so the first switchTab has nothing to hide or grey out.
     */
    int currentIndex = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_nfc_have;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("空中充值");

        subscribeCardEvent();

        fragmentManager = getSupportFragmentManager();
        switchTab(0);

        // These are set after the first tab but before onNewIntent(getIntent()). That call needs
        // resources to read a tag that launched the activity.
        resources = getResources();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP makes dispatched tags reach this instance through onNewIntent
        // rather than starting a new copy.
        pendingIntent = PendingIntent.getActivity(this,0,new Intent ( this, getClass () ).addFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP), 0 );
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // cardNo stays null when the intent has no tag. This includes the launch intent passed
        // from initData, which therefore toasts the default hint on a normal open.
        String cardNo = null;
        Parcelable tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            cardNo = NfcCardReader.readCard(tag,resources);
        }
        onCardRead(cardNo);
    }

    /**
     * 解析完NFC读取的卡号数据之后执行的操作
     */
    private void onCardRead(String cardNo) {

        if(TextUtils.isEmpty(cardNo)){
            checkNfcState();
        }else{
            // The details posted come from CardStore.currentCard, not from cardNo. cardNo only
            // decides which branch runs.
            CardInfo card = CardStore.currentCard;
            Log.d("NfcCard","卡信息:"+card.toString());
            getRxBus().post(new NfcEvent(4098, card.getCardNo(), String.valueOf(card.getAmount())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dispatch is turned off on pause to pair with the enable call in onResume.
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch (this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, NfcCardReader.INTENT_FILTERS, NfcCardReader.TECH_LISTS);
        }
        // A resume reports only a missing or switched-off adapter; a failed read reports itself.
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            checkNfcState();
        }
    }

    /**
     * The most specific message wins: no adapter, then adapter disabled. Otherwise the default
     * asks the user to hold the card near the back cover and try again.
     */
    private void checkNfcState() {
        String error = "卡没有阅读，请把卡片靠近手机后盖，再试一次";
        if (nfcAdapter == null) {
            error = "设备不支持NFC";
        } else if (!nfcAdapter.isEnabled()) {
            error = "NFC硬件被禁用，请先启动它";
        }
        showSystemToast(error);
    }

    private void showSystemToast(String error) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    void subscribeCardEvent() {
        // The subscription is registered under this activity, so the unsubscribe(this) in
        // onDestroy removes it. Only code 4097 is acted on, and its index selects the tab.
        Subscription subscription = getRxBus().subscribe(NfcEvent.class, new Action1() {
            @Override
            public void call(Object o) {
                onEvent((NfcEvent) o);
            }

            public void onEvent(NfcEvent nfcEvent) {

                if(nfcEvent.eventCode == 4097){
                    switchTab(nfcEvent.index);
                }
            }
        });
        getRxBus().addSubscription(this, subscription);
    }

    /**
     * Example: from tab 1, switchTab(2) greys text_1, colours text_2 blue, toggles both icons,
     * hides fragment 1 and adds NfcRecharg2Fragment. A later switchTab(1) shows the kept fragment.
     * Asking for the current tab still runs updateTabUI, whose two toggles of the same icon cancel
     * out, and then returns.
     */
    void switchTab(int current) {
        updateTabUI(current);
        if (current == currentIndex) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (currentIndex != -1) {
            if (fragments[currentIndex] != null) {
                ft.hide(fragments[currentIndex]);

            }
        }
        if (fragments[current] == null) {
            if (current == 0){
                fragments[current] = NfcRecharg0Fragment.newInstance();
                ft.add(R.id.fl_container, fragments[current]);
            }else if(current == 1){
                fragments[current] = NfcRecharg1Fragment.newInstance("nfc");
                ft.add(R.id.fl_container, fragments[current]);
            }else if(current == 2){
                fragments[current] = NfcRecharg2Fragment.newInstance();
                ft.add(R.id.fl_container, fragments[current]);
            }else if(current == 3){
                fragments[current] = NfcRecharg3Fragment.newInstance();
                ft.add(R.id.fl_container, fragments[current]);
            }
        } else {
            ft.show(fragments[current]);
        }
        // commitAllowingStateLoss lets the switch go through even when it arrives after the
        // activity state has been saved.
        ft.commitAllowingStateLoss();
        currentIndex = current;
    }

    /**
     * toggle flips an icon's state, so this keeps exactly one icon checked only if the current one
     * was the checked one.
     */
    void updateTabUI(int current) {
        if (currentIndex != -1) {
            textList.get(currentIndex).setTextColor(ActivityCompat.getColor(this, R.color.text_99));
            imgList.get(currentIndex).toggle();
        }
        textList.get(current).setTextColor(ActivityCompat.getColor(this, R.color.text_blue));
        imgList.get(current).toggle();
    }


    @Override
    public void onBackPressed() {
        Logger.i("mCurrentIndex : " + currentIndex);
        // Back steps one tab at a time toward tab 0. Only on tab 0 does it leave the screen.
        if (currentIndex != 0) {
            Logger.i("mCurrentIndex : " + currentIndex);
            switchTab(currentIndex - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRxBus().unsubscribe(this);
    }
}
