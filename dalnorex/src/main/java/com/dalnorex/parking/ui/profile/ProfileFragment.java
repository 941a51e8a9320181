/*
 * Runs the profile page. When the view is created, it reads the UserSession singleton to fill in
 * the name, balance, avatar and update badge, and it adds a MessageBus listener so later avatar or
 * user-info changes redraw the page. One click handler routes the entries: gated ones send
 * logged-out users to LoginActivity and finish the host activity, and the rest open sub-pages
 * through enterFrament. The version check uses the Retrofit ApiService built in onCreateView, so
 * that method must run before any click reaches checkVersion. Logout asks for confirmation, calls
 * the server on a worker thread, then returns to the UI thread to clear the session or show the
 * error text; onResume refreshes the balance on every return.
 */
package com.dalnorex.parking.ui.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.AboutFragment;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BasePageFragment;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.lib.message.MessageBus;
import com.dalnorex.parking.lib.message.MessageListener;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.mvp.version.VersionInfoModle;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.utils.AppUpdater;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ImageUtils;
import com.dalnorex.parking.utils.SpUtils;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.CircularImage;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.wuxiaolong.androidutils.library.LogUtil;

/**
 * 用户信息页面
 */
public class ProfileFragment extends BasePageFragment {
    @BindView(R.id.user_header)
    CircularImage userHeader;
    @BindView(R.id.arrows)
    ImageView arrows;
    @BindView(R.id.iv_in)
    ImageView ivIn;
    @BindView(R.id.rl_userInfo)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_myAcount)
    TextView tvMyAcount;
    @BindView(R.id.tv_myWallet)
    TextView tvMyWallet;
    @BindView(R.id.tv_cartmanage)
    TextView tvCartmanage;
    @BindView(R.id.tv_feedBack)
    TextView tvFeedBack;
    @BindView(R.id.tv_aboutMine)
    TextView tvAboutMine;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.tv_CurrentVersion)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.yu)
    TextView yu;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;
    @BindView(R.id.user_headers)
    ImageView userHeaders;
    @BindView(R.id.rl_Version)
    RelativeLayout rlVersion;
    /**
     * Created in onCreateView; checkVersion calls through it, so a click before view creation has
     * no service to use.
     */
    private ApiService apiService;
    /**
     * Held in a field so the updater built for a successful version reply outlives the callback
     * that created it.
     */
    private AppUpdater appUpdater;
    /**
     * Built and added to the MessageBus singleton in onCreateView; it reacts only to ids 2 and 3.
     */
    private MessageListener messageListener;


    /**
     * One handler serves eight view ids; the switch below picks the action by id, and an id not
     * listed does nothing.
     */
    @OnClick({R.id.rl_userInfo, R.id.rl_Version, R.id.tv_myAcount, R.id.tv_myWallet, R.id.tv_cartmanage, R.id.tv_feedBack, R.id.tv_aboutMine, R.id.tv_logout})
    public void profileOnclik(View view) {
        switch (view.getId()) {
            case R.id.rl_Version://检查更新
                // The server is only asked when the session already flags a newer version;
                // otherwise the "already latest" toast appears without any network call.
                if (UserSession.getInstance().hasNewVersion()) {
                    checkVersion();
                } else {
                    ToastUtils.show(getContext(), "恭喜您，软件已经是最新版本");
                }
                break;
            case R.id.rl_userInfo://用户信息页面
                // Logged-out users get LoginActivity and the host activity is finished, so Back
                // does not return to this page; the wallet and car entries repeat this gate, while
                // account, service and about open without it.
                if (!UserSession.getInstance().isLoggedIn()) {//未登录进入登录页面登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                }
                break;
            case R.id.tv_myAcount://账户管理
                enterFrament(AccountFragment.class.getName());
                break;
            case R.id.tv_myWallet://我的钱包
                if (!UserSession.getInstance().isLoggedIn()) {//未登录进入登录页面登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    enterFrament(WalletFragment.class.getName());
                }
                break;
            case R.id.tv_cartmanage://车辆管理
                if (!UserSession.getInstance().isLoggedIn()) {//未登录进入登录页面登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    enterFrament(CarFragment.class.getName());
                }
                break;
            case R.id.tv_feedBack://客服咨询
                enterFrament(UserServiceFragment.class.getName());
                break;
            case R.id.tv_aboutMine://关于我们
                enterFrament(AboutFragment.class.getName());
                break;
            case R.id.tv_logout://退出账号
                if (UserSession.getInstance().isLoggedIn()) {
                    showLogoutDialog();
                } else {
                    ToastUtils.show(getContext(), "您未登录，不可进行此操作");
                }
                break;
        }
    }

    private void checkVersion() {
        // Sends the apkName string resource to getVersionInfo; on success the untyped result is
        // cast to VersionInfoModle, and a failure message is toasted as-is.
        addSubscription(apiService.getVersionInfo(getResources().getString(R.string.apkName)), new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                handleVersion((VersionInfoModle) object);
            }

            @Override
            public void onFailure(String msg) {
                toastShow(msg);
            }

            @Override
            public void onFinish() {

            }


            public void handleVersion(VersionInfoModle modle) {
                LogUtil.i("自动升级获取服务端apk信息:" + modle.toString());
                // Status 0 opens the update dialog for the returned model; any other status is
                // turned into text by ErrorMessages and toasted.
                if (modle.getStatus() == 0) {
                    appUpdater = new AppUpdater(getContext(), modle);
                    appUpdater.showUpdateDialog();
                } else {
                    toastShow(ErrorMessages.getMessage(modle.getStatus()));
                }
            }
        });
    }

    private void showLogoutDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive "确定" button starts logout; the other button leaves the session
                // as it is.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // logout uses OkHttp's blocking execute, which Android refuses on the main
                    // thread, so it runs on a new plain thread.
                    new Thread() {
                        @Override
                        public void run() {
                            logout();
                        }
                    }.start();
                }
            }
        };
        Dialog dialog = ToastUtils.createConfirmDialog(
                getContext(),
                "是否确定退出当前账号？",
                "取消",
                "确定",
                listener);
        // Touching outside the dialog does not close it, so the user must pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void logout() {
        // A fresh OkHttpClient is made for each logout, separate from the Retrofit client used for
        // the version check.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiService.BASE_URL + "v0.1/account/logout/")
                .header("Cookie", (String) SpUtils.get(MAplication.getAppContext(), "Cookie", ""))
                .build();
        // try-with-resources closes the response on every path; a non-2xx reply falls through and
        // leaves the user logged in with no message.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                String result = response.body().string();

                LogUtil.d("string:" + result);
                JSONObject backJson = new JSONObject(result);
                // getInt throws JSONException when "status" is missing or not a number; that
                // exception is caught below and nothing is shown.
                final int status = backJson.getInt("status");
                // Toasts, activities and the bus belong to the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The session and all preferences, including the stored cookie, are
                        // cleared before LoginActivity starts and message 1 is posted, so
                        // listeners already see a logged-out state.
                        if (status == 0) {
                            UserSession.getInstance().setUserInfo(null);
                            SpUtils.clear(MAplication.getAppContext());
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            // 消息1：已退出登录
                            MessageBus.getInstance().post(1, null);
                            mActivity.finish();
                        } else {
                            toastShow(ErrorMessages.getMessage(status));
                        }
                    }
                });
            }

        } catch (IOException e) {
            // Network and parse failures are only printed; the session stays intact and the user
            // gets no toast.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.w("ProfileFragment onStart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.w("ProfileFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // INVISIBLE, not GONE, keeps the badge's space, so the row layout does not shift between
        // the two states.
        if (UserSession.getInstance().hasNewVersion()) {
            ivUpdate.setVisibility(View.VISIBLE);
        } else {
            ivUpdate.setVisibility(View.INVISIBLE);
        }
//显示程序版本
        String versionName = "V1.1.6";
        tvCurrentVersion.setText(String.valueOf(versionName));
        // getRetrofit is called with two nulls, and a new ApiService proxy is made each time the
        // view is created.
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        //显示用户头像，拿到头像bitmap
        if (UserSession.getInstance().isLoggedIn()) {
            LogUtil.w("已经登录");
            String userName = UserSession.getInstance().getUserName();
            if (userName != null) {
                tvPhone.setText(userName);
            }

            yu.setText("余 额:");
            money.setVisibility(View.VISIBLE);
            // The balance comes from the session's UserInfo as
            // String.valueOf(getAccountBalance()); onResume writes the same value again.
            money.setText(String.valueOf(UserSession.getInstance().getUserInfo().getAccountBalance()));
            LogUtil.w("已经登录用户名:" + userName + "用户余额" + String.valueOf(UserSession.getInstance().getUserInfo().getAccountBalance()));

            tvYuan.setVisibility(View.VISIBLE);
            ivIn.setVisibility(View.GONE);
            loadAvatar();
        } else {
            LogUtil.w("未登录");
            tvPhone.setText("您还未登录");
            tvPhone.setTextColor(getResources().getColor(R.color.money_red));
            yu.setText("请登录，查看更多信息");
            money.setVisibility(View.GONE);

            tvYuan.setVisibility(View.GONE);
            ivIn.setVisibility(View.GONE);

            // Logged-out users get the header_no image in userHeaders, while the logged-in branch
            // draws into userHeader.
            userHeaders.setImageResource(R.mipmap.header_no);

        }
        // 消息2：头像已更新；消息3：用户信息已修改
        messageListener = new MessageListener() {
            @Override
            public void onMessage(Integer msgId, Bundle bundle) {
                if (msgId == 2) {
                    loadAvatar();
                } else if (msgId == 3) {
                    tvPhone.setText(UserSession.getInstance().getUserName());
                }
            }
        };
        // The listener subscribes to ids 2 and 3 only, so message 1 posted by logout is not
        // handled here.
        messageListener.register(2, true);
        messageListener.register(3, true);
        // The listener is added to the bus singleton on each onCreateView, so each recreated view
        // adds one more.
        MessageBus.getInstance().addMessageListener(messageListener);
        return view;
    }

    @Override
    public void loadData() {
    }

    private void loadAvatar() {
        // Decodes the session's avatar path through getScaledBitmap with 100 as the size argument;
        // when that yields null, header_failno is set as the background instead.
        Bitmap avatar = ImageUtils.getScaledBitmap(UserSession.getInstance().getAvatarPath(), 100);
        LogUtil.w("显示头像avatar:" + avatar);
        if (avatar != null) {
            userHeader.setImageBitmap(avatar);
        } else {
            userHeader.setBackgroundResource(R.mipmap.header_failno);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w("ProfileFragment onResume");
        // The null check keeps a logged-out session from being read; for a logged-in one, each
        // return to the page rewrites the balance so changes made on other screens show up.
        if (UserSession.getInstance().getUserInfo() != null) {
            money.setText(String.valueOf(UserSession.getInstance().getUserInfo().getAccountBalance()));
        }
    }
}
