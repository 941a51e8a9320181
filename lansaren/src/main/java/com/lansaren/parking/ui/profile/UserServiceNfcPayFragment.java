/*
 * Static page that inflates the NFC payment layout, with no binding or toolbar.
 * UserServiceActivity uses newInstance for tab 1, and UserServiceFragment also opens the page by
 * class name.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseFragment;

/**
 * NFC消费流程图片
 *
 */

public class UserServiceNfcPayFragment extends BaseFragment {
    public static UserServiceNfcPayFragment newInstance() {

        return new UserServiceNfcPayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_userservice_pay, container, false);


        return view;
    }
}
