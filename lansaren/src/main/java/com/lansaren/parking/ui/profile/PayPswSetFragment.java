/*
 * Sets the payment password. The user requests an SMS code for the phone held by UserManager,
 * enters the new password twice, and submits it together with that code. Requests go through
 * SetPayPswPresenter, and its replies come back through the PasswordView callbacks
 * onSendCodeResult and onSubmitResult. A successful submit closes the host activity.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennora.CountDownButton;
import com.zennora.IconEditTextLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.presenter.PasswordView;
import com.lansaren.parking.mvp.presenter.SetPayPswPresenter;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.PasswordChecker;
import com.xuemei.utilslib.ToastUtils;
import com.xuemei.utilslib.LogUtils;

public class PayPswSetFragment extends MvpFragment implements PasswordView {
    @BindView(R.id.setpaypsw_auth_code)
    IconEditTextLayout setpaypswAuthCode;
    @BindView(R.id.setpaypsw_pay_psw1)
    IconEditTextLayout setpaypswPayPsw1;
    @BindView(R.id.setpaypsw_pay_psw2)
    IconEditTextLayout setpaypswPayPsw2;
    @BindView(R.id.count_down_btn)
    CountDownButton countDownBtn;


    /**
     * Calls createPresenter, so each call builds a new SetPayPswPresenter instead of returning
     * mPresenter.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }


    @OnClick({R.id.count_down_btn, R.id.bt_setPaypsw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.count_down_btn:
                sendAuthCode();
                break;
            case R.id.bt_setPaypsw:
                // PasswordChecker checks both entries. A non-null result names the broken rule and
                // stops the submit before anything is sent. The auth code is passed on as typed,
                // with no emptiness check here.
                String errorReason = PasswordChecker.check(setpaypswPayPsw1.getText(), setpaypswPayPsw2.getText());
                if (errorReason != null) {
                    Toast.makeText(getContext(), "密码" + errorReason, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the second entry is encoded, as bytes in the platform charset.
                // Base64.DEFAULT ends the output with a line break, and the server receives that
                // exact string.
                String newPsw = Base64.encodeToString(setpaypswPayPsw2.getText().getBytes(), Base64.DEFAULT);
                ((SetPayPswPresenter) mPresenter).setPayPsw(newPsw, setpaypswAuthCode.getText());
                break;
        }
    }


    private void sendAuthCode() {
        final String phone = UserManager.getInstance().getPhone();
        // The countdown runs 60000 ms in 1000 ms ticks, which is 60 steps. It starts before the
        // request, so the button counts down even when sending fails.
        countDownBtn.startCountDown(60000L, 1000L);
        // sendCode runs on a new thread rather than on the main thread that handled the click.
        new Thread() {
            public void run() {
                ((SetPayPswPresenter) mPresenter).sendCode(phone);
            }
        }.start();

    }

    @Override
    public void onSubmitResult(CommonBean bean) {
        // Status 0 shows its toast through MvpFragment's showToast, because the showToast override
        // in this class has an empty body. Any other status is shown through ErrorMessages.
        if (bean.getStatus() == 0) {
            super.showToast("设置成功");
            activity.finish();
        } else {
            ToastUtils.show(getContext(), ErrorMessages.getMessage(bean.getStatus()));
        }
    }

    @Override
    public void onSendCodeResult(CommonBean bean) {
        LogUtils.log("PayPswSetFragment获取验证码:" + bean.toString());
        if (bean.getStatus() == 0) {
            super.showToast("获取验证码成功");
        } else {
            super.showToast(ErrorMessages.getMessage(bean.getStatus()));
        }
    }


    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void showToast(String msgContent) {

    }

    protected SetPayPswPresenter createPresenter() {
        return new SetPayPswPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paypsw_set, container, false);
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initToolbar(getContext(), "设置支付密码", true);
        return rootView;
    }
}
