/*
 * Shows the account balance, a row of fixed recharge amount buttons and a recharge button. The
 * balance is read from UserManager once in onCreateView and again whenever an EventMessage with
 * code 260 arrives on the RxBus. Picking an amount records its label and posts an NfcEvent with
 * code 4097. Its argument is 2 when the fragment was created with source "nfc" and 1 otherwise.
 * The recharge button opens RechargeActivity. Both bus subscriptions are registered under this
 * fragment and dropped together in onDestroy.
 */
package com.lansaren.parking.ui.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.rxbus.event.NfcEvent;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.ui.profile.RechargeActivity;
import com.lansaren.parking.utils.ColorTextUtils;

import rx.Subscription;
import rx.functions.Action1;

public class NfcRecharg1Fragment extends MvpFragment {


    @BindView(R.id.tv_blance)
    TextView mTvBlance;

    /**
     * Static, so every instance shares it and it holds whatever the latest newInstance call
     * passed. click reads each fragment's own value from its arguments, which a restore keeps.
     */
    public static String source;
    /**
     * Holds the label of the most recently tapped amount button, taken from its text; it stays
     * null until an amount is picked.
     */
    private String selectedAmount;


    public static NfcRecharg1Fragment newInstance(String sourceName) {
        NfcRecharg1Fragment fragment = new NfcRecharg1Fragment();
        source = sourceName;
        Bundle args = new Bundle();
        args.putString("source", sourceName);
        fragment.setArguments(args);
        return fragment;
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
            }
        });
        getRxBus().addSubscription(this, sub);
    }

    /**
     * The amount buttons and the recharge button share this handler. The two ifs are independent,
     * but no id is in both sets, so at most one branch runs per tap.
     */
    @OnClick({R.id.btn_chongzhi, R.id.tv_10, R.id.tv_20, R.id.tv_50, R.id.tv_100, R.id.tv_200, R.id.tv_300,})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.btn_chongzhi) {
            RechargeActivity.start(getContext());
        }
        if (id
                == R.id.tv_10 || id == R.id.tv_20 || id == R.id.tv_50 || id == R.id.tv_100 || id == R.id.tv_200 || id == R.id.tv_300) {
            // Relies on each amount id being a RadioButton in fragment_nfc_recharg_1; any other
            // view type would fail this cast.
            RadioButton amountButton = (RadioButton) view;
            selectedAmount = (String) amountButton.getText();
            Log.e("devtag", "text:" + selectedAmount);

            // Example: newInstance("nfc") makes a tap post NfcEvent(4097, 2), while any other
            // source, or a null one, posts NfcEvent(4097, 1). Calling equals on the literal keeps
            // a null argument from throwing.
            if ("nfc".equals(getArguments().getString("source"))) {
                getRxBus().post(new NfcEvent(4097, 2));
            } else {
                getRxBus().post(new NfcEvent(4097, 1));
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_nfc_recharg_1, container, false);
        ButterKnife.bind(this, view);

        subscribeToEvents();
        // showBalance fills the label straight away, and subscribeToBalance only refreshes it on
        // later 260 messages, so both calls are needed. Both must follow the bind, which sets
        // mTvBlance.
        showBalance();
        subscribeToBalance();
        return view;
    }

    private void subscribeToBalance() {
        Subscription sub = getRxBus().subscribe(EventMessage.class, new Action1<EventMessage>() {
            @Override
            public void call(EventMessage eventMessage) {
                onMessage(eventMessage);
            }

            public void onMessage(EventMessage message) {
                // With no user info the update is skipped and the label keeps its previous text.
                if (message.code == 260 && UserManager.getInstance().getUserInfo() != null) {
                    String balanceText = "账户余额: " + UserManager.getInstance().getUserInfo().getAccountBalance() + "元";
                    // Passes the full label and the balance as a separate string to highlight,
                    // with two colour resources. For a balance of 30 the label reads 账户余额: 30元,
                    // and the substring 30 is the part handed over for highlighting.
                    mTvBlance.setText(ColorTextUtils.highlight(getContext(), balanceText, String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()), R.color.text_20, R.color.text_red));
                }
            }
        });
        getRxBus().addSubscription(this, sub);
    }

    /**
     * Uses the same formatting as the code-260 handler, and does nothing while UserManager has no
     * user info.
     */
    void showBalance() {
        if (UserManager.getInstance().getUserInfo() != null) {
            String balanceText = "账户余额: " + UserManager.getInstance().getUserInfo().getAccountBalance() + "元";
            mTvBlance.setText(ColorTextUtils.highlight(getContext(), balanceText, String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()), R.color.text_20, R.color.text_red));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getRxBus().unsubscribe(this);
    }

}
