/*
 * Drives registration by checking the phone, verification code and the two password fields, then
 * asking RegisterPresenter to check the code. The register, set-password, login and user-info
 * callbacks each either start the next presenter call or toast the mapped status message and close
 * the loading dialog. The chain ends by storing the first user record in UserManager, posting an
 * RxBus event and opening MainActivity. Code sending is separate: it only starts the countdown and
 * reports its own status.
 */
package com.lansaren.parking.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennora.CheckableView;
import com.zennora.CountDownButton;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.register.RegisterPresenter;
import com.lansaren.parking.mvp.register.RegisterView;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.profile.XieyiActivity;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.PasswordChecker;
import com.lansaren.parking.utils.SpUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.PhoneUtils;
import com.xuemei.utilslib.ToastUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends MvpActivity<RegisterPresenter> implements RegisterView {

    /**
     * Bound by Butter Knife. The fields are read again each time a request is built, so an edit
     * made between steps changes what the later steps send.
     */
    @BindView(R.id.register_phone_et)   EditText registerPhoneEt;
    @BindView(R.id.check_no_et)         EditText checkNoEt;
    @BindView(R.id.count_down_btn)      CountDownButton countDownBtn;
    @BindView(R.id.register_password_1_et)  EditText registerPassword1Et;
    @BindView(R.id.register_password_2_et)  EditText registerPassword2Et;
    @BindView(R.id.register_agree_check)    CheckBox registerAgreeCheck;
    @BindView(R.id.register_agreement_tv)   TextView registerAgreementTv;
    @BindView(R.id.register_submit_btn)
    Button registerSubmitBtn;
    @BindView(R.id.checkable_1)
    CheckableView checkable_1;
    @BindView(R.id.checkable_2)
    CheckableView checkable_2;

    /**
     * Set from the trimmed phone field by both requestVerifyCode and submitRegister. setPassword
     * and login read the field itself, not this value.
     */
    String phoneNumber;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    /**
     * Opens the screen with a plain explicit Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("注册");

        // Each eye toggle switches only its own field between plain and masked text. The cursor is
        // then put back at the end of the text, so typing continues after the last character
        // rather than wherever the swap left it.
        checkable_1.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if(isChecked){
                    registerPassword1Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    registerPassword1Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                registerPassword1Et.setSelection(registerPassword1Et.getText().toString().length());
            }
        });

        checkable_2.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if(isChecked){
                    registerPassword2Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    registerPassword2Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                registerPassword2Et.setSelection(registerPassword2Et.getText().toString().length());
            }
        });

    }

    /**
     * One handler serves three views. Submit is gated on the agreement check box, so none of the
     * checks in submitRegister run until the box is ticked.
     */
    @OnClick({R.id.count_down_btn, R.id.register_submit_btn, R.id.register_agreement_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.count_down_btn:
                requestVerifyCode();
                break;
            case R.id.register_submit_btn:
                if (registerAgreeCheck.isChecked()) {
                    submitRegister();
                } else {
                    ToastUtils.show("你尚未同意\"用户服务协议\"");
                }
                break;
            case R.id.register_agreement_tv:
                XieyiActivity.start(this, "register");
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode() {
        // The number is checked for emptiness first and then for format, and each failure toasts
        // and returns. Only a number that passes both starts the countdown and the request.
        phoneNumber = registerPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("请输入号码");
            return;
        }
        if (!PhoneUtils.isMobile(phoneNumber)) {
            ToastUtils.show("请正确填写手机号码");
            return;
        }

        // The countdown runs 60000 ms in 1000 ms ticks and starts before the request. Nothing in
        // this class stops it when sending fails.
        countDownBtn.startCountDown(60000, 1000);
        mPresenter.sendVerifyCode(phoneNumber);
    }

    /**
     * 注册
     */
    private void submitRegister() {
        // All inputs are read first. A non-null result from PasswordChecker.check means the pair
        // failed, and that message is shown after the 登录密码 prefix.
        phoneNumber = registerPhoneEt.getText().toString().trim();
        String checkNo = checkNoEt.getText().toString().trim();
        String errorMsg = PasswordChecker.check(registerPassword1Et.getText().toString().trim(),
                registerPassword2Et.getText().toString().trim());
        if (phoneNumber == null) {
            ToastUtils.show("请输入注册号码");
            return;
        }

        // The checks run in order: phone format, code present, then passwords. The first failure
        // toasts and returns, so only one message shows at a time.
        if (!PhoneUtils.isMobile(phoneNumber)) {
            ToastUtils.show("请正确填写手机号码");
            return;
        }

        if (TextUtils.isEmpty(checkNo)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        if (errorMsg != null) {
            ToastUtils.showError("登录密码" + errorMsg);
            return;
        }

        // Only the code check is sent here. Setting the password and logging in wait for the
        // callbacks further down.
        checkVerifyCode(phoneNumber, checkNo);
    }

    /**
     * 判断验证码是否正确
     * @param phoneNumber
     * @param verifyCode
     */
    private void checkVerifyCode(String phoneNumber, String verifyCode) {
        mPresenter.verifyCode(phoneNumber, verifyCode);
    }

    /**
     * 设置密码
     */
    private void setPassword() {
        // The phone, password and code are read from the fields again at call time. The password
        // comes from the second field, which went through PasswordChecker together with the first.
        mPresenter.setPassword(registerPhoneEt.getText().toString().trim(),
                registerPassword2Et.getText().toString().trim(), checkNoEt.getText().toString().trim());
    }

    /**
     * 登录
     */
    private void login() {
        mPresenter.login(registerPhoneEt.getText().toString().trim(),
                registerPassword2Et.getText().toString().trim());
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        mPresenter.loadUserInfo();
    }

    @Override
    public void showLoading() {
        // One fixed label is used whichever request in the chain is running.
        showLoading(this, "注册中...");
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onError(int code, String responseInfo) {
        // An error only closes the dialog. No next step is called, so the chain stops here without
        // a toast.
        dismissLoading();
    }

    @Override
    public void showError(String responseInfo) {
        dismissLoading();
    }

    @Override
    public void onSendCodeResult(CommonBean commonBean) {
        // Status 0 is success. Other codes are turned into text by ErrorMessages. The loading
        // dialog is not touched here.
        if (commonBean.getStatus() == 0) {
            ToastUtils.show("获取验证码成功");
        } else {
            ToastUtils.show(ErrorMessages.getMessage(commonBean.getStatus()));
        }
    }

    @Override
    public void onRegisterResult(CommonBean commonBean) {
        Logger.d("RegisterActivity","register : " + commonBean.toString());
        // Status 0 moves on to setPassword. Any other status ends the sequence with a toast
        // and closes the loading dialog.
        if (commonBean.getStatus() == 0) {
            setPassword();
        } else {
            ToastUtils.show(ErrorMessages.getMessage(commonBean.getStatus()));
            dismissLoading();
        }
    }

    @Override
    public void onSetPasswordResult(CommonBean commonBean) {
        Logger.d("RegisterActivity","register setLoginPsw: " + commonBean.toString());
        // Same rule: 0 goes on to login, anything else stops the sequence here.
        if (commonBean.getStatus() == 0) {
            login();
        } else {
            ToastUtils.show(ErrorMessages.getMessage(commonBean.getStatus()));
            dismissLoading();
        }
    }

    @Override
    public void onLoginResult(LoginBean loginBean) {
        Logger.d("RegisterActivity","register login: " + loginBean.toString());
        if (loginBean.getStatus() == 0) {
            // The login flag is stored before loadUserInfo requests the user info.
            SpUtils.put(this, "login_suc", true);
            loadUserInfo();
        } else {
            ToastUtils.show(ErrorMessages.getMessage(loginBean.getStatus()));
            dismissLoading();
        }
    }

    @Override
    public void onUserInfoResult(UserInfoBean userInfoBean) {
        Logger.d("RegisterActivity","register userInfo: " + userInfoBean.toString());
        if (userInfoBean.getStatus() == 0){
            // With status 0 but a null or empty record list, this toasts the message for status 0
            // and returns. It leaves the loading dialog open and stays on this screen.
            if (userInfoBean.getRecords() == null || userInfoBean.getRecords().size() == 0 ){
                ToastUtils.show(ErrorMessages.getMessage(userInfoBean.getStatus()));
                return;
            }
            // Only the first record is kept.
            UserInfo userInfo = userInfoBean.getRecords().get(0);
            Logger.d("RegisterActivity"+"userInfo:"+userInfo.toString());
            UserManager.getInstance().setUserInfo(userInfo);
            ToastUtils.show("恭喜您，注册成功");
            // Event 256 is posted before MainActivity starts. finish then removes this screen, so
            // going back from MainActivity does not return to it.
            MAplicationLike.getsApplicationComponent().getRxBus().post(new EventMessage(256));
            startActivity(new Intent(RegisterActivity.this,MainActivity.class));
            finish();
        }else{
            ToastUtils.show(ErrorMessages.getMessage(userInfoBean.getStatus()));
            dismissLoading();
        }
    }
}
