/*
 * Shows the user's account balance and opens RechargeActivity from the charge button. onCreateView
 * inflates and binds the views, and onResume then writes the balance from the UserSession
 * singleton into mywallet. Because the balance is read on each resume, it is refreshed when the
 * user comes back, for example from recharging.
 */
package com.dalnorex.parking.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;
import com.dalnorex.parking.utils.UserSession;

public class WalletFragment extends BaseFragment {

    @BindView(R.id.yuer)
    TextView yuer;

    @OnClick({R.id.charge})
    public void onclick() {

        startActivity(new Intent(getContext(), RechargeActivity.class));
    }

    @BindView(R.id.mywallet)
    TextView mywallet;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.w("WalletFragment onCreateView");
        View root = inflater.inflate(R.layout.fragment_wallet, container, false);
        super.onViewCreated(root, savedInstanceState);
        // Binding must come before onResume, which writes to the bound mywallet field.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w("WalletFragment onResume");
        // With no user info in the session, the text stays as it was: the layout's text, or the
        // last balance shown.
        if (UserSession.getInstance().getUserInfo()!=null){
            // Prefixing an empty string turns the balance into a String, so setText shows its
            // value as text.
            mywallet.setText(""+UserSession.getInstance().getUserInfo().getAccountBalance());
        }

    }
}
