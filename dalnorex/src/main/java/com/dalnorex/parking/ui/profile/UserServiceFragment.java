/*
 * Shows a menu of four service rows and opens a different screen for each tapped row. onCreateView
 * inflates the layout and binds it with ButterKnife, which sets click as the handler for the four
 * row IDs. click then passes the chosen screen class's fully qualified name to enterFrament.
 */
package com.dalnorex.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;

public class UserServiceFragment  extends BaseFragment {

    /**
     * Any row ID added here also needs a case below, or a tap on it reaches default and does
     * nothing.
     */
    @OnClick({R.id.rl_nfc,R.id.rl_nfc_painte,R.id.rl_park_plaint,R.id.rl_feedBack})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_nfc:
                enterFrament(UserServiceNfcFragment.class.getName());
                break;
            case R.id.rl_nfc_painte:
                enterFrament(UserServiceNfcRechFragment.class.getName());
                break;
            case R.id.rl_feedBack:
                enterFrament(CommentFragment.class.getName());
                break;
            case R.id.rl_park_plaint:
                enterFrament(UserServiceNfcPayFragment.class.getName());
                break;
            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_userservice, container, false);
        // Binding must follow inflation, because the click handlers attach to views inside root.
        ButterKnife.bind(this, root);
        return root;
    }
}
