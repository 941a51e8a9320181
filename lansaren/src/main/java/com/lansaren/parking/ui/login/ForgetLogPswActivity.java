/*
 * Lets a user reset the login password with a verification code. start() stores an entry type in
 * the intent, and initViews copies it into the type field. That field decides whether the phone
 * number comes from UserManager (type 0) or from the visible phone field. Button clicks go to
 * requestAuthCode or submitReset. Each checks the input, shows a toast and stops at the first
 * failure, or hands the request to ForgetPswPresenter. The presenter reports back through
 * onAuthCodeResult, onResetResult or onRequestFailed.
 */
package com.lansaren.parking.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennora.CheckableView;
import com.zennora.CountDownButton;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.forget.ForgetPswPresenter;
import com.lansaren.parking.mvp.forget.ForgetPswView;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.PasswordChecker;
import com.xuemei.utilslib.PhoneUtils;
import com.xuemei.utilslib.ToastUtils;

/**
 * 忘记登录密码
 * type 入口的类型  1 从登录页进入，0 使用当前登录用户的手机号
 */
public class ForgetLogPswActivity extends MvpActivity<ForgetPswPresenter> implements ForgetPswView {

    @BindView(R.id.fetch_authcode_edit)
    EditText fetchAuthcodeEdit;
    @BindView(R.id.count_down_btn)
    CountDownButton fetchAuthcodeBtn;
    @BindView(R.id.register_password_1_et)
    EditText registerPassword1Et;
    @BindView(R.id.register_password_2_et)
    EditText registerPassword2Et;
    @BindView(R.id.checkable_1)
    CheckableView checkable_1;
    @BindView(R.id.checkable_2)
    CheckableView checkable_2;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.ll_phone_num)
    View ll_phone_num;

    /**
     * Puts the entry type under the "type" extra; LoginActivity passes 1 here.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ForgetLogPswActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Holds the entry type. It stays -1 when the extra is absent, and every value other than 0
     * takes the typed-phone path.
     */
    int type = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logpsw_forget;
    }

    @Override
    protected void initViews() {
        // Copies the extra into type, which initData, requestAuthCode, submitReset and
        // onResetResult all compare with 0.
        type = getIntent().getIntExtra("type", -1);

    }

    @Override
    protected void initData() {
        // For type 0 the phone row is hidden, because the number is taken from UserManager instead
        // of the field.
        if (type == 0) {
            ll_phone_num.setVisibility(View.GONE);
        } else {
            ll_phone_num.setVisibility(View.VISIBLE);
        }
        setBackToolbarTitle("修改登录密码");
        // Checked shows the first password as plain text and unchecked masks it. The cursor is
        // then placed after the last character.
        checkable_1.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                if (isCheck) {
                    registerPassword1Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerPassword1Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                registerPassword1Et.setSelection(registerPassword1Et.getText().toString().length());
            }
        });
        // Same behaviour as the first toggle, applied to the second password field.
        checkable_2.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                if (isCheck) {
                    registerPassword2Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerPassword2Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                registerPassword2Et.setSelection(registerPassword2Et.getText().toString().length());
            }
        });

    }

    /**
     * One handler serves both buttons, chosen by view id.
     */
    @OnClick({R.id.count_down_btn, R.id.register_submit_btn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.count_down_btn) {//获取验证码
            requestAuthCode();
        } else if (id == R.id.register_submit_btn) {
            submitReset();
        }
    }

    @Override
    protected ForgetPswPresenter createPresenter() {
        return new ForgetPswPresenter(this);
    }

    /**
     * The phone source follows type. The number must be non-empty and must pass
     * PhoneUtils.isPhoneNumber before a code is requested.
     */
    private void requestAuthCode() {
        String telNumber = "";
        if (type == 0) {
            telNumber = UserManager.getInstance().getPhone();
        } else {
            telNumber = et_phone_num.getText().toString();
        }

        if (TextUtils.isEmpty(telNumber)) {
            ToastUtils.show("请输入正确的号码");
            return;
        }

        if (TextUtils.isEmpty(telNumber) || !PhoneUtils.isPhoneNumber(telNumber)) {
            ToastUtils.show("请正确填写手机号码");
            return;
        }

        // The countdown lasts 60000 ms in 1000 ms ticks, which is 60 steps. It starts before the
        // result is known, so it keeps running even when sending fails.
        fetchAuthcodeBtn.startCountDown(60000, 1000);
        mPresenter.getAuthCode(telNumber);
    }

    /**
     * Uses the same phone source as requestAuthCode. It then requires a non-blank code and two
     * non-blank passwords, and finally runs PasswordChecker.
     */
    private void submitReset() {
        String telNumber = "";
        if (type == 0) {
            telNumber = UserManager.getInstance().getPhone();
        } else {
            telNumber = et_phone_num.getText().toString();
        }

        if (TextUtils.isEmpty(telNumber)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(telNumber)) {
            ToastUtils.show("请正确填写手机号码");
            return;
        }

        String fetchauthCode = fetchAuthcodeEdit.getText().toString();
        if (fetchauthCode == null || fetchauthCode.trim().isEmpty()) {
            ToastUtils.show("请填写验证码");

            return;
        }

        // Only blankness is tested here. PasswordChecker below receives the raw text of both
        // fields, without trimming.
        String pwd1 = registerPassword1Et.getText().toString().trim();
        if (pwd1 == null || pwd1.trim().isEmpty()) {
            ToastUtils.show("请输入密码");
            return;
        }

        String pwd2 = registerPassword2Et.getText().toString();
        if (pwd2 == null || pwd2.trim().isEmpty()) {
            ToastUtils.show("请再次输入密码");
            return;
        }

        // A non-null reason means the password pair was rejected, and it is shown prefixed with
        // "密码".
        String errorReason = PasswordChecker.check(registerPassword1Et.getText().toString(), registerPassword2Et.getText().toString());
        if (errorReason != null) {
            ToastUtils.show("密码" + errorReason);
            return;
        }
        // Sends the second field's untrimmed text as the new password, together with the code as
        // typed.
        mPresenter.resetPassword(telNumber, registerPassword2Et.getText().toString()
                , fetchAuthcodeEdit.getText().toString());
    }

    @Override
    public void onResetResult(CommonBean commonBean) {
        // On status 0, type 0 opens LoginActivity before this screen finishes; any other type only
        // finishes.
        if (commonBean.getStatus() == 0) {
            ToastUtils.show("设置成功请重新登录");
            if (type == 0) {
                LoginActivity.start(this);
            }

            finish();
        } else {
            // Any failure clears the code field. Status 20009 gets its own message, and every
            // other status is turned into text through ErrorMessages.
            if (!TextUtils.isEmpty(fetchAuthcodeEdit.getText().toString())) {
                fetchAuthcodeEdit.setText("");
            }
            if (commonBean.getStatus() == 20009) {
                showToast("原密码输入错误");
            } else {
                ToastUtils.show(ErrorMessages.getMessage(commonBean.getStatus()));
            }

        }
    }

    /**
     * The loading hooks are empty here, so this screen shows no dialog during requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestStart(int type, String message) {

    }

    /**
     * The presenter's failure message is shown as it is.
     */
    @Override
    public void onRequestFailed(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onAuthCodeResult(CommonBean commonBean) {
        // Status 0 means the code was sent; any other status is turned into text through
        // ErrorMessages.
        if (commonBean.getStatus() == 0) {
            ToastUtils.show("获取验证码成功");
        } else {
            ToastUtils.show(ErrorMessages.getMessage(commonBean.getStatus()));
        }
    }

}
