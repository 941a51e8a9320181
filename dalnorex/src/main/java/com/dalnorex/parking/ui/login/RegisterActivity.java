/*
 * Registers a new account through a chain of network calls, where each call is started only from
 * the success callback of the one before. The chain runs: request a verification code, register
 * the phone with that code, set the password, log in with phone and password, then fetch the user
 * info. The fetched info is stored in UserSession and MainActivity opens. The phone number is read
 * once, when the code is requested, and every later step reuses it. A fresh ApiService is built
 * before each request.
 */
package com.dalnorex.parking.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.RegexUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.mvp.login.LoginModle;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.mvp.userinfo.UserInfoModle;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.PasswordValidator;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.CountDownButton;
import com.dalnorex.parking.widget.IconEditTextLayout;

/**
 * 注册
 */
public class RegisterActivity extends BaseMainActivity {

    /**
     * The text typed here is sent as the verification code to both register and setPassword.
     */
    @BindView(R.id.check_no_et)
    IconEditTextLayout checkNoEt;
    @BindView(R.id.count_down_btn)
    CountDownButton countDownBtn;
    @BindView(R.id.register_agree_check)
    CheckBox registerAgreeCheck;
    @BindView(R.id.register_agreement_tv)
    TextView registerAgreementTv;
    @BindView(R.id.register_submit_btn)
    Button registerSubmitBtn;
    @BindView(R.id.register_phone_et)
    IconEditTextLayout registerPhoneEt;
    @BindView(R.id.register_password_1_et)
    IconEditTextLayout registerPassword1Et;
    /**
     * Only this second password entry is sent to setPassword and login. The first entry is used
     * just for PasswordValidator.validate in submitRegister.
     */
    @BindView(R.id.register_password_2_et)
    IconEditTextLayout registerPassword2Et;
    /**
     * Stays null until the code button is pressed with a number that passes the check, so a submit
     * before that sends null as the phone.
     */
    String phoneNumber;
    /**
     * Reassigned before every request, because login builds its client with the credentials and
     * the other calls build theirs with null, null.
     */
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

    }

    /**
     * The agreement check guards only the submit button. Viewing the agreement and requesting a
     * code work without it.
     */
    @OnClick({R.id.register_agreement_tv, R.id.count_down_btn, R.id.register_submit_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.register_agreement_tv:         //查看协议
                startActivity(new Intent(this, AgrementActivity.class));
                break;
            case R.id.count_down_btn:     //获取验证码
                requestVerifyCode();
                break;
            case R.id.register_submit_btn:   //提交注册信息
                if (!registerAgreeCheck.isChecked()) {
                    showToast("你尚未同意“用户服务协议”");
                } else
                    submitRegister();
                break;

        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Cleared before building the client here and in login; the other three builders do not
        // clear it.
        RetrofitClient.baseUrl = null;
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // phoneNumber is captured only here. registerAccount, setLoginPassword and login send this
        // value, so registration uses the number the code was requested for.
        phoneNumber = registerPhoneEt.getText();
        // The null check comes first, so RegexUtil.checkMobile is never called with null.
        if (phoneNumber != null && RegexUtil.checkMobile(phoneNumber)) {
            // A 60000 ms countdown with 1000 ms ticks gives sixty one-second steps. It starts
            // before the request is sent, so it runs even when the request then fails.
            countDownBtn.start(60000, 1000);
            addSubscription(apiService.getVerifyCode(phoneNumber), new ApiCallback() {
                @Override
                public void onSuccess(Object model) {
                    handleResponse((CommonModle) model);
                }

                public void handleResponse(CommonModle model) {
                    LogUtil.i("获取验证码" + model.getDetail());
                    // Status 0 is success. Any other status is turned into text by
                    // ErrorMessages.getMessage.
                    if (model.getStatus() == 0) {
                        showToast("获取验证码成功");
                    } else {
                        showToast(ErrorMessages.getMessage(model.getStatus()));
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.w("获取验证码 onFailure" + msg);
                    showToast(msg);
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            showToast("请正确填写手机号码");
        }
    }

    /**
     * 表单数据校验
     */
    private void submitRegister() {
        // validate returns null when the two entries are acceptable. Otherwise it returns a
        // message, which is shown after the prefix "登录密码".
        String msg = PasswordValidator.validate(registerPassword1Et.getText(), registerPassword2Et.getText());
        if (msg != null) {
            showToast("登录密码" + msg);
        } else {
            registerAccount();
        }
    }


    /**
     * 提交注册信息
     */
    private void registerAccount() {
        // 提交表单数据
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        LogUtil.i("注册 号码" + phoneNumber);
        // Sends the number captured at code time, not the current field text. A status of 0 moves
        // the chain on to setLoginPassword.
        addSubscription(apiService.register(phoneNumber, checkNoEt.getText()), new ApiCallback() {
            @Override
            public void onSuccess(Object model) {
                handleResponse((CommonModle) model);
            }

            public void handleResponse(CommonModle model) {
                LogUtil.i("注册 onSuccess" + model.getStatus() + model.getDetail());
                if (model.getStatus() == 0) {

                    setLoginPassword();
                } else {
                    showToast(ErrorMessages.getMessage(model.getStatus()));
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w("注册 onFailure" + msg);
                showToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 设置登录密码
     */
    private void setLoginPassword() {
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // Sends the verification code a second time with the password. A nonzero status ends the
        // chain here with no toast.
        addSubscription(apiService.setPassword(phoneNumber, registerPassword2Et.getText(), checkNoEt.getText()), new ApiCallback() {
            @Override
            public void onSuccess(Object model) {
                handleResponse((CommonModle) model);
            }

            public void handleResponse(CommonModle model) {
                LogUtil.i("注册 setLoginPsw:" + model.getDetail());
                if (model.getStatus() == 0) {
                    login();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void login() {
        RetrofitClient.baseUrl = null;
        // The phone and password go to getRetrofit rather than to login(), which takes no
        // arguments. Only status 0 goes on to fetchUserInfo.
        apiService = RetrofitClient.getRetrofit(phoneNumber, registerPassword2Et.getText()).create(ApiService.class);
        addSubscription(apiService.login(), new ApiCallback() {
            @Override
            public void onSuccess(Object model) {
                handleLogin((LoginModle) model);
            }

            public void handleLogin(LoginModle model) {
                LogUtil.i("注册 login" + model.getDetail());
                if (model.getStatus() == 0) {
                    fetchUserInfo();
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(msg);
                showToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void fetchUserInfo() {
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiService.getUserInfo(), new ApiCallback() {
            @Override
            public void onSuccess(Object model) {
                handleUserInfo((UserInfoModle) model);
            }

            public void handleUserInfo(UserInfoModle model) {
                if (model.getStatus() == 0) {
                    // The first record is taken as the registered user and becomes the session's
                    // user info.
                    UserInfo info = model.getRecords().get(0);
                    LogUtil.i("登录获取用户信息 成功" + info.toString());
                    UserSession.getInstance().setUserInfo(info);
                    showToast("恭喜您，注册成功");
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from MainActivity does not return to
                    // registration.
                    finish();

                }

            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


}
