/*
 * Hosts the record tab: three buttons lead to the transaction records, the parking records or the
 * unpaid-bill screen, and a logged-out user is sent to login instead. Each list fragment is
 * created on its first tap and then reused, swapped into record_container by a child-fragment
 * replace, while the unpaid bills open as a separate activity.
 */
package com.dalnorex.parking.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.utils.UserSession;

/**
 * The record tab: the transaction records and the parking records, and the way to the unpaid
 * bills.
 */
public class RecordFragment extends BaseFragment {
    /**
     * Kept across taps, so switching back shows the same instance instead of a new one.
     */
    private Fragment billRecordFragment;
    private Fragment parkRecordFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, view);
        // Only a logged-in user gets the bill list preselected; otherwise the container stays
        // empty until a tap, which leads to login.
        if (UserSession.getInstance().isLoggedIn()) {
            onClick(view.findViewById(R.id.record_bill));
        }
        return view;
    }

    @OnClick({R.id.record_bill, R.id.record_park, R.id.record_nopaid})
    public void onClick(View view) {
        // Checked on every tap, since the session may end after the view was built; finish closes
        // the hosting activity behind the login screen.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            mActivity.finish();
            return;
        }
        switch (view.getId()) {
            case R.id.record_bill:
                if (billRecordFragment == null) {
                    billRecordFragment = new BillRecordFragment();
                }
                show(billRecordFragment);
                break;
            case R.id.record_park:
                if (parkRecordFragment == null) {
                    parkRecordFragment = new ParkRecordFragment();
                }
                show(parkRecordFragment);
                break;
            case R.id.record_nopaid:
                startActivity(new Intent(getContext(), BillNoPaidActivity.class));
                break;
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment is in the container, so only one list is attached at a
        // time; the commit runs later, not at once.
        getChildFragmentManager().beginTransaction().replace(R.id.record_container, fragment).commit();
    }
}
