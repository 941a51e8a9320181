/*
 * Hosts three tabs in one container, chosen through the radio group: the help picture, the NFC
 * payment picture and the comment screen. Each fragment is created and added the first time its
 * tab is chosen. After that it stays in the fragments array and is only hidden or shown, so a tab
 * keeps its state across switches.
 */
package com.lansaren.parking.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;

public class UserServiceActivity extends BaseActivity {


    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    FragmentManager fragmentManager;
    /**
     * Index of the visible tab, or -1 until the first switchTab call. fragments holds one slot per
     * tab, and a slot stays null until that tab is first opened.
     */
    int selectedIndex = -1;
    Fragment[] fragments = new Fragment[3];

    public static void start(Context context) {
        Intent starter = new Intent(context, UserServiceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userservice;
    }


    @Override
    protected void initData() {
        setBackToolbarTitle("用户服务");

        fragmentManager = getSupportFragmentManager();
        // Shows tab 0 directly. It does not change which radio button is checked.
        switchTab(0);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ids other than the three buttons are ignored.
                if (checkedId == R.id.rb_0) {
                    switchTab(0);
                } else if (checkedId == R.id.rb_1) {
                    switchTab(1);
                } else if (checkedId == R.id.rb_2) {
                    switchTab(2);
                }
            }
        });

    }

    /**
     * Valid indexes are 0 to 2, and anything else overruns the array. Choosing the current tab
     * again returns early. Example: calling it with 2 while tab 0 is shown hides fragment 0,
     * creates and adds the comment fragment, and records 2.
     */
    public void switchTab(int index) {
        if (index == selectedIndex) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (selectedIndex != -1 && fragments[selectedIndex] != null) {
            ft.hide(fragments[selectedIndex]);
        }

        if (fragments[index] == null) {
            if (index == 0) {
                fragments[index] = UserServiceLargePicture.newInstance();
                ft.add(R.id.fl_container, fragments[index]);
            } else if (index == 1) {
                fragments[index] = UserServiceNfcPayFragment.newInstance();
                ft.add(R.id.fl_container, fragments[index]);
            } else if (index == 2) {
                fragments[index] = CommentFragment.newInstance();
                ft.add(R.id.fl_container, fragments[index]);
            }
        } else {
            ft.show(fragments[index]);
        }

        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, but that change may be lost on restore.
        ft.commitAllowingStateLoss();
        selectedIndex = index;
    }
}
