/*
 * A hub page of shortcut tiles. ButterKnife binds the tiles in onCreateView, and every tap then
 * goes through onClick. Each tile either opens a fragment through enterFrament, starts an
 * activity, or shows a toast. The parking-lot tile first checks the session, and without a login
 * it sends the user to the login screen.
 */
package com.dalnorex.parking.ui.around;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BasePageFragment;
import com.dalnorex.parking.ui.home.ParkingLotFragment;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.ui.nfc.NfcCardActivity;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;

public class AroundFragment extends BasePageFragment {




    /**
     * Overrides the base page hook with no work, so this page loads nothing when it is asked to.
     */
    @Override
    public void loadData() {

    }

    /**
     * One handler serves all five bound ids; a view whose id matches no case falls through and
     * does nothing.
     */
    @OnClick({R.id.findPark,R.id.myScan,R.id.liftService,R.id.parkRent,R.id.myPark})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.myScan://扫一扫
               enterFrament(MyScanFragment.class.getName());
                break;
            case R.id.findPark://附近停车场
                //先判断是否登录
                if (!UserSession.getInstance().isLoggedIn()){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity after starting login removes it from the back
                    // stack, so leaving the login screen does not return here.
                    mActivity.finish();
                }else {
                    enterFrament(ParkingLotFragment.class.getName());
                }
                break;
            case R.id.myPark://我的车位
                ToastUtils.show(getContext(),"");
                break;
            case R.id.parkRent://车位外租
                ToastUtils.show(getContext(),"");
                break;
            case R.id.liftService://NFC卡办理
                Intent intent=new Intent(getContext(),NfcCardActivity.class);
                startActivity(intent);
                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_around, container, false);
        // Binding after inflation wires the @OnClick handler to the tiles; without it no tile
        // responds.
        ButterKnife.bind(this, view);

        return view;
    }
}
