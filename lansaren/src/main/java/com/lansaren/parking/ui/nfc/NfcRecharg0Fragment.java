/*
 * Shows a card number and a balance, both taken from NfcEvent posts on the RxBus, and a recharge
 * button that posts a request back onto the bus. A click posts an NfcEvent with code 4097 and
 * argument 1. When an event with code 4098 arrives, the listener fills in the card number and
 * balance and enables the button. The subscription is made in onCreateView and released in
 * onDestroy.
 */
package com.lansaren.parking.ui.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.rxbus.event.NfcEvent;
import com.lansaren.parking.mvp.MvpFragment;

import rx.Subscription;
import rx.functions.Action1;

public class NfcRecharg0Fragment extends MvpFragment {


    @BindView(R.id.btn_chongzhi)
    Button btn_chongzhi;
    @BindView(R.id.text_kahao)
    TextView text_kahao;
    @BindView(R.id.text_yu_e)
    TextView text_yu_e;

    public static NfcRecharg0Fragment newInstance() {
        return new NfcRecharg0Fragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.btn_chongzhi)
    public void click() {
        getRxBus().post(new NfcEvent(4097, 1));
    }

    void subscribeToEvents() {
        Subscription sub = getRxBus().subscribe(NfcEvent.class, new Action1<NfcEvent>() {
            @Override
            public void call(NfcEvent nfcEvent) {
                onEvent(nfcEvent);
            }

            public void onEvent(NfcEvent event) {

                // Only code 4098 updates the screen; every other event code is ignored.
                if (event.eventCode == 4098) {
                    text_kahao.setText(event.cardNumber);
                    // The balance is concatenated with the currency suffix, so a balance of 50
                    // displays as 50元.
                    text_yu_e.setText(event.balance + "元");
                    btn_chongzhi.setEnabled(true);
                }
            }
        });
        getRxBus().addSubscription(this, sub);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_recharg_0, container, false);
        ButterKnife.bind(this, view);
        // Must come after ButterKnife.bind, because the listener writes to text_kahao, text_yu_e
        // and btn_chongzhi, which hold no views until they are bound.
        subscribeToEvents();
        initViews();
        return view;
    }

    private void initViews() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getRxBus().unsubscribe(this);
    }

}
