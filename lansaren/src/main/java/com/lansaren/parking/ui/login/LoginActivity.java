/*
 * Signs a user in with a phone number and password, then loads the profile and avatar before
 * closing. attemptLogin checks the fields, and saveCredentialsAndLogin stores the user name and
 * calls the presenter. The results then run in a chain: onLoginResult requests user info,
 * onUserInfoResult may request the avatar, and onAvatarDownloaded saves it. Where the chain
 * completes, EventMessage 256 is posted on the app event bus and the screen finishes. The loading
 * dialog opens in onRequestStart and is dismissed on the failure paths.
 */
package com.lansaren.parking.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennora.CheckableView;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.FullScreenMvpActivity;
import com.lansaren.parking.mvp.login.LoginPresenter;
import com.lansaren.parking.mvp.login.LoginView;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.ui.profile.AboutFragment;
import com.lansaren.parking.utils.AvatarLoader;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.SpUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.PhoneUtils;
import com.xuemei.utilslib.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 登录界面
 */
public class LoginActivity extends FullScreenMvpActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.login_username_edit)
    EditText loginUsernameEdit;
    @BindView(R.id.login_password_edit)
    EditText loginPasswordEdit;
    @BindView(R.id.checkable)
    CheckableView checkableView;

    /**
     * Opens the login screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // Checked shows the password as plain text and unchecked masks it. The cursor then moves
        // to the end of the text.
        checkableView.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                if (isCheck) {
                    loginPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    loginPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                loginPasswordEdit.setSelection(loginPasswordEdit.getText().toString().length());
            }
        });


        // Makes the user name keyboard show a Next action and the password keyboard a Done action.
        loginUsernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        loginPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * 登录的校验逻辑
     */
    void attemptLogin() {
        String username = loginUsernameEdit.getText().toString();
        String password = loginPasswordEdit.getText().toString();

        // Checks run in order and the first failure stops with a toast. The password is only
        // tested for emptiness.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入登录账号");
        } else if (!PhoneUtils.isPhoneNumber(username)) {
            ToastUtils.show("请输入正确手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
        } else {
            saveCredentialsAndLogin(username, password);
        }
    }

    /**
     * One handler serves five views, chosen by view id.
     */
    @OnClick({R.id.btn_login_submit, R.id.text_forget_pwd, R.id.text_register, R.id.img_back, R.id.text_about})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_login_submit:
                attemptLogin();
                break;
            case R.id.text_forget_pwd://忘记密码
                // Passes type 1 so the reset screen shows its own phone field.
                ForgetLogPswActivity.start(this, 1);
                break;
            case R.id.text_register://注册
                RegisterActivity.start(this);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.text_about:
                // Calls the inherited three-argument start with AboutFragment's class name and
                // null.
                start(this, AboutFragment.class.getName(), null);
                break;
            default:
                break;
        }
    }

    /**
     * 存储用户信息并开始登录
     */
    private void saveCredentialsAndLogin(String username, String password) {
        // The user name is stored before the request is sent, so it stays saved even when login
        // fails.
        SpUtils.put(this, "userName", username);
        SpUtils.put(this, "psword", null);// the password is not kept: the splash logs in again with the saved session
        mPresenter.login(username, password);

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The dialog opened here is closed by onRequestFailed and by a failed login result.
     */
    @Override
    public void onRequestStart(int type, String message) {
        showLoading(LoginActivity.this, "正在登录请稍等...");
    }

    @Override
    public void onRequestFailed(String message) {
        ToastUtils.show(message);
        dismissLoading();
    }


    @Override
    public void onLoginResult(LoginBean resp) {
        Logger.debug("LoginActivity", "login:" + resp.toString());

        // Status 0 stores the login_suc flag and moves on to the user info request, leaving the
        // dialog open.
        if (resp.getStatus() == 0) {//登录成功
            SpUtils.put(this, "login_suc", true);
            mPresenter.getUserInfo();
        } else {
            ToastUtils.show(ErrorMessages.getMessage(resp.getStatus()));
            dismissLoading();
        }
    }


    @Override
    public void onUserInfoResult(UserInfoBean userInfoBean) {
        if (userInfoBean.getStatus() == 0) {
            // The first record becomes the current user in UserManager.
            UserInfo info = userInfoBean.getRecords().get(0);
            UserManager.getInstance().setUserInfo(info);
            // With an avatar set, finishing waits for onAvatarDownloaded. Without one, the stored
            // avatar is cleared, event 256 is posted and the screen finishes here.
            if (info.getAvatar() != null) {
                mPresenter.downloadAvatar(UserManager.getInstance().getAvatarUrl());
            } else {
                UserManager.getInstance().setAvatar((String) null);
                MAplicationLike.getsApplicationComponent().getEventBus().post(new EventMessage(256));
                finish();
            }
        } else {
            // A non-zero status is turned into text through ErrorMessages.
            ToastUtils.show(ErrorMessages.getMessage(userInfoBean.getStatus()));
        }

    }

    @Override
    public void onAvatarDownloaded(ResponseBody responseBody) {
        // The body is decoded into a Bitmap inside try, and the stream is closed in finally
        // whatever the decode result.
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = responseBody.byteStream();
            // 关闭流之前先解码
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // inputStream still refers to the now-closed stream, so this logs that object.
        Logger.info("下载头像 is" + inputStream);

        // Once a stream was obtained, the bitmap is saved to UserManager's avatar path. Event 256
        // is posted and the screen finishes whether or not the save worked.
        if (inputStream != null) {
            if (AvatarLoader.saveBitmap(bitmap, UserManager.getInstance().getAvatarPath())) {
                Logger.info("下载头像并保存成功");
            } else {
                Logger.warn("头像保存失败");
            }
            MAplicationLike.getsApplicationComponent().getEventBus().post(new EventMessage(256));

            finish();

        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
