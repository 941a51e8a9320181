/*
 * Two seconds after its view is created, posts NfcEvent code 4097 with step 3 on the app bus, and
 * leaves the page change to whoever listens there. The NfcEvent subscription and the pending
 * delayed post both belong to the fragment, and onDestroy clears both.
 */
package com.lansaren.parking.ui.nfc;

import android.os.Bundle;
import android.os.Handler;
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
 * Transitional step with no controls. It advances the flow on its own after a fixed delay.
 */
public class NfcRecharg2Fragment extends MvpFragment {
    /**
     * It is built without a Looper argument, so it runs its callbacks on the thread that
     * constructs the fragment.
     */
    private final Handler handler = new Handler();

    public static NfcRecharg2Fragment newInstance() {
        return new NfcRecharg2Fragment();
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

            public void onEvent(NfcEvent event) {
                if (event.eventCode == 4098) {
                }
            }
        });
        getRxBus().addSubscription(this, sub);
        // move on to the next step after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step 3 follows the step this screen stands for in the 4097 sequence: step 1 and
                // step 2 are posted by the earlier fragments.
                getRxBus().post(new NfcEvent(4097, 3));
            }
        }, 2000);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_recharg_2, container, false);
        ButterKnife.bind(this, view);
        // Each view creation subscribes again and schedules its own 2000 ms post.
        subscribeToEvents();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any step-3 post still waiting, so the post cannot reach the bus after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        getRxBus().unsubscribe(this);
    }


}
