/*
 * Shows a screen with a back toolbar title and listens on the shared RxBus for NfcEvent posts
 * while the fragment lives. The subscription is made in onCreateView and registered under this
 * fragment, so one unsubscribe(this) call in onDestroy releases it.
 */
package com.lansaren.parking.ui.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.rxbus.event.NfcEvent;
import com.lansaren.parking.mvp.MvpFragment;

import rx.Subscription;
import rx.functions.Action1;

public class NfcNoRecharg1Fragment extends MvpFragment {
    public static NfcNoRecharg1Fragment newInstance() {
        return new NfcNoRecharg1Fragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nonfc_recharg_1, container, false);
        ButterKnife.bind(this, view);
        setBackToolbarTitle("找人贴卡写卡");

        // Runs on every onCreateView call, so a recreated view subscribes again; each subscription
        // is registered against this same fragment.
        subscribeToEvents();
        return view;
    }

    void subscribeToEvents() {
        Subscription sub = getRxBus().subscribe(NfcEvent.class, new Action1<NfcEvent>() {
            @Override
            public void call(NfcEvent nfcEvent) {
                onEvent(nfcEvent);
            }

            public void onEvent(NfcEvent event) {
                if (event.eventCode == 4098) {
                }
            }
        });
        // Stores the subscription under this fragment so that the unsubscribe(this) call in
        // onDestroy can find it and release it.
        getRxBus().addSubscription(this, sub);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getRxBus().unsubscribe(this);
    }

}
