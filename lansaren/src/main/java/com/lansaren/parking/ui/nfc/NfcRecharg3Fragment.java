/*
 * Subscribes to NfcEvent on the app bus when its view is created and releases the subscription in
 * onDestroy. The handler accepts every event but acts on none. No presenter, arguments or bound
 * fields take part in the flow.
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

/**
 * Screen with no presenter and no bound views. Its only work is holding a bus subscription for its
 * lifetime.
 */
public class NfcRecharg3Fragment extends MvpFragment {
    /**
     * It takes no arguments and sets none, so the fragment keeps no state in its arguments bundle.
     */
    public static NfcRecharg3Fragment newInstance() {
        return new NfcRecharg3Fragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    void subscribeToEvents() {
        Subscription sub = getRxBus().subscribe(NfcEvent.class, new Action1<NfcEvent>() {
            @Override
            public void call(NfcEvent nfcEvent) {
                onEvent(nfcEvent);
            }

            // Every NfcEvent arrives here, whatever its eventCode, and is dropped.
            public void onEvent(NfcEvent event) {
            }
        });
        getRxBus().addSubscription(this, sub);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_recharg_3, container, false);
        ButterKnife.bind(this, view);
        // The subscription is registered under this fragment and released in onDestroy through
        // unsubscribe(this).
        subscribeToEvents();
        return view;
    }


    @Override
    public void onDestroy() {
        // super.onDestroy runs before the bus release, so the subscription stays live until the
        // base class teardown has finished.
        super.onDestroy();
        getRxBus().unsubscribe(this);
    }

}
