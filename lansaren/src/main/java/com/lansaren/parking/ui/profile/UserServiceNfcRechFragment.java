/*
 * Static page that inflates the NFC recharge layout and sets up its toolbar with a title, passing
 * true to initToolbar. UserServiceFragment opens it by class name.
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
 * NFC充值流程图片
 *
 */

public class UserServiceNfcRechFragment extends BaseFragment  {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userservice_nfcrechare, container, false);
        initToolbar(getContext(),"NFC充值流程图", true);
        return view;
    }

}
