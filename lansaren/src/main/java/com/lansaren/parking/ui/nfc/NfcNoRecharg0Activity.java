/*
 * Runs the three-step recharge for someone else as fragments in fl_container, switched by an RxBus
 * NfcEvent with code 4097 or by the back key. Each fragment is created on its first visit and
 * after that only hidden and shown. Tab 0 reuses NfcRecharg1Fragment with the "noNfc" argument,
 * and tab 2 reuses NfcRecharg3Fragment. NfcHaveActivity uses the same fragments with "nfc" and for
 * its last step.
 */
package com.lansaren.parking.ui.nfc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindViews;

import com.zennora.CheckableView;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.rxbus.event.NfcEvent;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.Logger;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description: 找人充值
 */

public class NfcNoRecharg0Activity extends BaseActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context,NfcNoRecharg0Activity.class));
    }

    /**
     * The views are bound in the order img_1 to img_3 and text_1 to text_3, so list index 0 is the
     * view with suffix 1 and matches fragment index 0.
     */
    @BindViews({ R.id.img_1, R.id.img_2, R.id.img_3})
    List<CheckableView> imgList;
    @BindViews({R.id.text_1, R.id.text_2, R.id.text_3})
    List<TextView> textList;

    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    /**
     * -1 means no tab has been shown yet.
     */
    private int currentIndex = -1;

    public NfcNoRecharg0Activity(){
        // The array is sized 3 to match the three bound tabs and the three branches in switchTab.
        fragments = new Fragment[3];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nonfc_recharg_0;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("找人充值");

        // The subscription is set up before the first tab is shown, and onDestroy removes it
        // through unsubscribe(this).
        subscribeCardEvent();

        fragmentManager = getSupportFragmentManager();
        switchTab(0);
    }

    /**
     * 换页显示监听
     */
    void subscribeCardEvent() {
        Subscription subscription = getRxBus().subscribe(NfcEvent.class, new Action1() {
            @Override
            public void call(Object o) {
                onEvent((NfcEvent) o);
            }

            public void onEvent(NfcEvent cardEvent) {

                if(cardEvent.eventCode == 4097){
                    switchTab(cardEvent.index);
                }
            }
        });
        getRxBus().addSubscription(this, subscription);
    }

    /**
     * 选择显示第几页
     */
    void switchTab(int current) {
        // The tab UI is updated before the early return. For the current tab this toggles the same
        // icon twice, which leaves it unchanged.
        updateTabUI(current);
        if (current == currentIndex) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Example: from tab 0, switchTab(1) hides the "noNfc" NfcRecharg1Fragment and adds
        // NfcNoRecharg1Fragment. Back then shows tab 0 again with its state kept.
        if (currentIndex != -1 && fragments[currentIndex] != null) {
            ft.hide(fragments[currentIndex]);
        }
        if (fragments[current] == null) {
            if (current == 0){
                fragments[current] = NfcRecharg1Fragment.newInstance("noNfc");
                ft.add(R.id.fl_container, fragments[current]);
            }else if(current == 1){
                fragments[current] = NfcNoRecharg1Fragment.newInstance();
                ft.add(R.id.fl_container, fragments[current]);
            }else if(current == 2){
                fragments[current] = NfcRecharg3Fragment.newInstance();
                ft.add(R.id.fl_container, fragments[current]);
            }

        } else {
            ft.show(fragments[current]);
        }
        // The commit is allowed after the state is saved, so a switch coming from the bus late in
        // the lifecycle does not throw.
        ft.commitAllowingStateLoss();
        currentIndex = current;
    }

    /**
     * 换页显示时图标显示状态更改
     */
    void updateTabUI(int current) {
        // Each get on the new tab is guarded by the list size, so an index outside a list skips
        // that view instead of throwing.
        if(CollectionUtils.isEmpty(textList) || CollectionUtils.isEmpty(textList)) return;
        int size = textList.size();
        int imgSize = imgList.size();
        if (currentIndex != -1) {
            textList.get(currentIndex).setTextColor(ActivityCompat.getColor(this, R.color.text_99));
            imgList.get(currentIndex).toggle();
        }
        if(current < size)  textList.get(current).setTextColor(ActivityCompat.getColor(this, R.color.text_blue));
        if(current < imgSize)  imgList.get(current).toggle();
    }


    @Override
    public void onBackPressed() {
        Logger.i("mCurrentIndex : " + currentIndex);
        // Back moves to the previous tab until tab 0, where it leaves the screen.
        if (currentIndex != 0) {
            Logger.i("mCurrentIndex : " + currentIndex);
            switchTab(currentIndex - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRxBus().unsubscribe(this);
    }
}
