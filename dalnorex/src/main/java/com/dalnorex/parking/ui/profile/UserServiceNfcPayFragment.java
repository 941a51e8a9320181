/*
 * Screen opened from the rl_park_plaint row of UserServiceFragment; it inflates
 * fragment_userservice_pay without binding any views or handlers.
 */
package com.dalnorex.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;

public class UserServiceNfcPayFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is returned unattached, and container only supplies its layout parameters.
        View root = inflater.inflate(R.layout.fragment_userservice_pay, container, false);
        return root;
    }
}
