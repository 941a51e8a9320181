/*
 * Shows the account settings screen and sends each of its four password-related taps to a matching
 * sub-screen. If no user is logged in, a tap opens the login screen instead. The view is inflated
 * and bound in onCreateView, and the click handler then reads the shared session singleton on
 * every tap.
 */
package com.dalnorex.parking.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.utils.UserSession;

public class AccountFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		ButterKnife.bind(this, view);
		return view;
	}


	@OnClick({R.id.change_logpsw, R.id.set_paypsw, R.id.change_paypsw, R.id.change_findpaypsw})
	public void click(View v) {
		UserSession userSession = UserSession.getInstance();
		// The login check runs on each tap, so a session that ends while this screen is open still
		// leads to login. Finishing the host activity means pressing back from login does not
		// return here.
		if (!userSession.isLoggedIn()) {
			Intent intent = new Intent(getContext(), LoginActivity.class);
			startActivity(intent);
			mActivity.finish();
		} else {
			// Each id maps to one sub-screen, opened by class name through enterFrament; an id not
			// listed here does nothing.
			switch (v.getId()) {
				case R.id.change_logpsw:
					enterFrament(LoginpswChangeFragment.class.getName());
					break;
				case R.id.set_paypsw:
					enterFrament(PayPswSetFragment.class.getName());
					break;
				case R.id.change_paypsw:
					enterFrament(PayPswChangeFragment.class.getName());
					break;
				case R.id.change_findpaypsw:
					enterFrament(PayPswFetchFragment.class.getName());
					break;
			}
		}
	}

}
