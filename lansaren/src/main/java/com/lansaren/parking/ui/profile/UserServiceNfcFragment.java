/*
 * Static screen that only inflates the NFC layout. It binds no views, sets no toolbar, and is
 * opened by class name from UserServiceFragment.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseFragment;

public class UserServiceNfcFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         View view=inflater.inflate(R.layout.fragment_userservice_nfc, container, false);
            return  view;
    }
}
