/*
 * Shows the account screen with a back toolbar title and two rows. One row opens
 * ForgetLogPswActivity with argument 0; the other hosts PayPswFetchFragment through
 * startFragmentActivity, passing its class name.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseFragment;
import com.lansaren.parking.ui.login.ForgetLogPswActivity;

public class AccountFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);
        setBackToolbarTitle("我的账户");
        return view;
    }

    /**
     * Both rows share this handler and branch on the view id; any other id does nothing.
     */
    @OnClick({R.id.change_logpsw, R.id.set_paypsw,})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.change_logpsw) {
            ForgetLogPswActivity.start(getActivity(), 0);
        } else if (id == R.id.set_paypsw) {
            startFragmentActivity(PayPswFetchFragment.class.getName());
        }
    }

}
