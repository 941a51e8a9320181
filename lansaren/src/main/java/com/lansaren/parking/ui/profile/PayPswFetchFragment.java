/*
 * Resets the payment password with a verification code sent for the stored user's phone. The
 * countdown button asks the presenter for a code and starts a 60-second countdown. The submit
 * button checks that a code was entered and that the two password entries pass PasswordChecker. It
 * then Base64-encodes the new password and sends it with the code through resetPassword. The
 * presenter answers through onAuthCodeResult and onResetSuccess, and each shows a toast. A status
 * of 0 counts as success, and any other status is turned into text by ErrorMessages.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennora.CheckableView;
import com.zennora.CountDownButton;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.forgetpsw.ForgetPswPresenter;
import com.lansaren.parking.mvp.forgetpsw.ForgetPswView;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.PasswordChecker;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

public class PayPswFetchFragment extends MvpFragment implements ForgetPswView {

    @BindView(R.id.fetch_pay_password_1_et)
    EditText fetchPayPassword1Et;
    @BindView(R.id.fetch_pay_password_2_et)
    EditText fetchPayPassword2Et;
    @BindView(R.id.fetch_authcode_edit)
    EditText fetchAuthcodeEdit;
    @BindView(R.id.mi_ma_tishi)
    TextView miMaTishi;
    @BindView(R.id.count_down_btn)
    CountDownButton countDownBtn;
    @BindView(R.id.checkable_1)
    CheckableView checkable_1;
    @BindView(R.id.checkable_2)
    CheckableView checkable_2;

    /**
     * Delegates to newPresenter. onClick casts mPresenter to ForgetPswPresenter, and
     * newPresenter's return type keeps any override compatible with that cast.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.fetch_pay_submit_btn, R.id.count_down_btn})
    public void onClick(View v) {
        // One handler serves both buttons and tells them apart by view id.
        switch (v.getId()) {
            case R.id.count_down_btn:
                sendAuthCode();
                break;
            case R.id.fetch_pay_submit_btn: //提交
                // The code is checked first, so an empty code is reported alone even when the
                // passwords would also fail.
                if (TextUtils.isEmpty(fetchAuthcodeEdit.getText().toString())) {
                    ToastUtils.show("请填写验证码");
                } else {
                    // A null result means both entries passed, and any other result is a reason
                    // shown after the word for password.
                    String errorReason = PasswordChecker.check(fetchPayPassword1Et.getText().toString(), fetchPayPassword2Et.getText().toString());
                    if (errorReason != null) {
                        Toast.makeText(getContext(), "密码" + errorReason, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the second entry is encoded, using the platform default charset for
                        // the bytes.
                        String encodedPassword = Base64.encodeToString(fetchPayPassword2Et.getText().toString().getBytes(),
                                Base64.DEFAULT);
                        ((ForgetPswPresenter) mPresenter).resetPassword(encodedPassword, fetchAuthcodeEdit.getText().toString());
                    }
                }
                break;
        }
    }


    /**
     * 初始化checkbox监听器
     */
    private void initCheckListeners() {
        // Checked shows the first entry as plain text and unchecked masks it again. The cursor is
        // then put back at the end of the text after the display change.
        checkable_1.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                Logger.info(checked);
                if (checked) {
                    fetchPayPassword1Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fetchPayPassword1Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                fetchPayPassword1Et.setSelection(fetchPayPassword1Et.getText().toString().length());
            }
        });

        // Same toggle for the second entry, without the logging.
        checkable_2.setCheckChangedListener(new CheckableView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (checked) {
                    fetchPayPassword2Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fetchPayPassword2Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                fetchPayPassword2Et.setSelection(fetchPayPassword2Et.getText().toString().length());
            }
        });

    }


    //发送验证码
    private void sendAuthCode() {
        String phone = UserManager.getInstance().getPhone();
        // 60000 ms at 1000 ms ticks gives 60 steps. It starts before the request is made, so it
        // runs whatever the request's outcome.
        countDownBtn.startCountDown(60000L, 1000L);
        ((ForgetPswPresenter) mPresenter).requestAuthCode(phone);
    }

    @Override
    public void onResetSuccess(CommonBean commonBean) {
        if (commonBean.getStatus() == 0) {
            showToast("成功找回");
            // A successful reset closes the screen, so no further input is taken.
            activity.finish();
        } else {
            showToast(ErrorMessages.getMessage(commonBean.getStatus()));
        }
    }

    @Override
    public void onAuthCodeResult(CommonBean commonBean) {
        Logger.debug("PayPswFetchFragment获取验证码:" + commonBean.toString());
        if (commonBean.getStatus() == 0) {
            showToast("获取验证码成功");
        } else {
            showToast(ErrorMessages.getMessage(commonBean.getStatus()));
        }
    }

    /**
     * No progress indicator is shown on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Errors and request failures give no feedback here; only the two result callbacks show
     * toasts.
     */
    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onRequestFailed(String msg) {
    }


    protected ForgetPswPresenter newPresenter() {
        return new ForgetPswPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. Binding has to run before
        // initCheckListeners, because the listeners use the bound views.
        View root = inflater.inflate(R.layout.fragment_paypsw_fetch, container, false);
        super.onViewCreated(root, savedInstanceState);
        ButterKnife.bind(this, root);
        setBackToolbarTitle("修改支付密码");
        initCheckListeners();
        return root;
    }
}
