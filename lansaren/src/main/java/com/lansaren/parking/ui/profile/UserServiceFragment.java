/*
 * Menu of four service rows. Tapping a row passes the matching fragment's class name to
 * startFragmentActivity. onCreateView binds the views with ButterKnife, which the click handler
 * depends on, and also sets up the toolbar.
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

public class UserServiceFragment extends BaseFragment {



    @OnClick({R.id.rl_nfc, R.id.rl_nfc_painte, R.id.rl_park_plaint, R.id.rl_feedBack})
    public void click(View view) {
        // Ids are checked in order. The park row opens the NFC payment picture fragment.
        int id = view.getId();
        if (id == R.id.rl_nfc) {
            startFragmentActivity(UserServiceNfcFragment.class.getName());
        } else if (id == R.id.rl_nfc_painte) {
            startFragmentActivity(UserServiceNfcRechFragment.class.getName());
        } else if (id == R.id.rl_park_plaint) {
            startFragmentActivity(UserServiceNfcPayFragment.class.getName());
        } else if (id == R.id.rl_feedBack) {
            startFragmentActivity(CommentFragment.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userservice, container, false);
        ButterKnife.bind(this, view);
        initToolbar(getContext(), "用户服务", true);
        return view;
    }
}
