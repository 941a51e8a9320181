/*
 * Shows the user's name and avatar in a header and opens the other screens from its buttons.
 * showUser redraws the header from UserManager at three points: in initViews, on bus events 256,
 * 258, 259 and 260, and in onResume. The bus subscription is registered under this activity as its
 * owner in initViews and removed in onDestroy, so those two calls must stay paired.
 */
package com.lansaren.parking.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.ui.home.PayBillActivity;
import com.lansaren.parking.ui.profile.WalletFragment;
import com.lansaren.parking.ui.record.ArrearsListActivity;
import com.lansaren.parking.ui.home.ParkingLotActivity;
import com.lansaren.parking.ui.login.LoginActivity;
import com.lansaren.parking.ui.nfc.NfcCardActivity;
import com.lansaren.parking.ui.profile.AccountFragment;
import com.lansaren.parking.ui.profile.CarFragment;
import com.lansaren.parking.ui.profile.UserInfoActivity;
import com.lansaren.parking.ui.profile.UserServiceActivity;
import com.lansaren.parking.ui.record.BillRecordActivity;
import com.lansaren.parking.ui.record.ParkRecordFragment;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 首页: the user's header and the entries to the app's screens. Every finished flow starts it
 * again (singleTask brings this one back), and the header follows the login and profile events.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        showUser();
        // Receives every EventMessage posted on the bus. The code check below keeps only login and
        // profile changes.
        Subscription subscription = getRxBus().subscribe(EventMessage.class, new Action1<EventMessage>() {
            @Override
            public void call(EventMessage event) {
                if (event.code == 256 || event.code == 258 || event.code == 259 || event.code == 260) {
                    showUser();
                }
            }
        });
        // Stored with this activity as owner, so that unsubscribe(this) in onDestroy ends it.
        // Without that, the bus would keep calling showUser on a destroyed activity.
        getRxBus().addSubscription(this, subscription);
    }

    @OnClick({R.id.ll_user, R.id.btn_account, R.id.btn_parking_lot, R.id.btn_roadside, R.id.btn_pay_bill, R.id.btn_arrears,
            R.id.btn_wallet, R.id.btn_bill_record, R.id.btn_park_record, R.id.btn_car, R.id.btn_nfc, R.id.btn_user_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_parking_lot:
                // One screen serves both lists, told apart by the "all" or "onroad" argument.
                ParkingLotActivity.start(this, "all");
                break;
            case R.id.btn_roadside:
                ParkingLotActivity.start(this, "onroad");
                break;
            case R.id.btn_pay_bill:
                PayBillActivity.start(this);
                break;
            case R.id.btn_arrears:
                ArrearsListActivity.start(this);
                break;
            case R.id.btn_wallet:
                // Wallet, account, park record and car are fragments that BaseActivity.start
                // hosts, chosen by class name.
                BaseActivity.start(this, WalletFragment.class.getName(), null);
                break;
            case R.id.ll_user:
                // The header opens the profile for a logged-in user and the login screen
                // otherwise.
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.btn_account:
                start(this, AccountFragment.class.getName(), null);
                break;
            case R.id.btn_bill_record:
                BillRecordActivity.start(this);
                break;
            case R.id.btn_park_record:
                start(this, ParkRecordFragment.class.getName(), null);
                break;
            case R.id.btn_car:
                start(this, CarFragment.class.getName(), null);
                break;
            case R.id.btn_nfc:
                startActivity(new Intent(this, NfcCardActivity.class));
                break;
            case R.id.btn_user_service:
                UserServiceActivity.start(this);
                break;
        }
    }

    /** A logout elsewhere leaves no event, so the header is read again on return. */
    @Override
    protected void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        UserManager user = UserManager.getInstance();
        if (user.isLoggedIn()) {
            String nickname = user.getNickname();
            // A null or empty nickname falls back to the phone number.
            tvUser.setText(nickname == null || nickname.isEmpty() ? user.getPhone() : nickname);
            // decodeFile returns null when the path holds no readable image, and the default icon
            // below is then used.
            Bitmap avatar = BitmapFactory.decodeFile(user.getAvatarPath());
            if (avatar != null) {
                ivAvatar.setImageBitmap(avatar);
                // Returning here keeps the decoded avatar. Logged out or no bitmap both fall
                // through to the default icon.
                return;
            }
        } else {
            tvUser.setText("未登录，点击登录");
        }
        ivAvatar.setImageResource(R.mipmap.ic_header_failno);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends every bus subscription this activity registered as owner.
        getRxBus().unsubscribe(this);
    }
}
