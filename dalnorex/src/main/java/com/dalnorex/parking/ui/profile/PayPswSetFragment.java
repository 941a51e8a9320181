/*
 * Sets a first payment password, gated by an auth code sent for the session's phone number. The
 * countdown button starts a 60-second timer and calls PayPswSetPresenter.loadAuthCodeData on a new
 * thread; the reply comes back in getAuthCodeSuccess. Submit checks the two password fields with
 * PasswordValidator.checkPayPasswordPair, Base64-encodes the second, and sends it with the typed
 * code through payPswSet. Status 0 in getDataSuccess finishes the host activity.
 */
package com.dalnorex.parking.ui.profile;

import android.content.Context;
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

import com.dalnorex.parking.R;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.mvp.cmmon.ICommonView;
import com.dalnorex.parking.mvp.cmmon.PayPswSetPresenter;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.PasswordValidator;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.CountDownButton;
import com.dalnorex.parking.widget.IconEditTextLayout;
import com.wuxiaolong.androidutils.library.LogUtil;

public class PayPswSetFragment extends MvpFragment implements ICommonView{

    /**
     * The auth code typed here is sent unchanged alongside the encoded password.
     */
    @BindView(R.id.setpaypsw_auth_code)
    IconEditTextLayout setpaypswAuthCode;
    @BindView(R.id.setpaypsw_pay_psw1)
    IconEditTextLayout setpaypswPayPsw1;
    @BindView(R.id.setpaypsw_pay_psw2)
    IconEditTextLayout setpaypswPayPsw2;
    @BindView(R.id.count_down_btn)
    CountDownButton countDownBtn;
    @Override
    protected BasePresenter createPresenter() {
        return createSetPresenter();
    }

    /**
     * One handler serves both buttons, and the clicked view's id selects the action; other ids
     * fall through with no effect.
     */
    @OnClick({R.id.count_down_btn, R.id.bt_setPaypsw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.count_down_btn:
                requestAuthCode();
                break;
            case R.id.bt_setPaypsw:
                handleSubmit();
                break;
        }
    }

    private void requestAuthCode() {
        // Read before the thread starts and captured as final, so the background call uses the
        // phone held when the button was pressed.
        final String phone = UserSession.getInstance().getPhone();

        // 60 s countdown, ticking every second
        countDownBtn.start(60000L, 1000L);

        // The request runs off the click thread, so the countdown, already started, runs
        // regardless of the outcome.
        new Thread() {
            public void run() {
                ((PayPswSetPresenter)mvpPresenter).loadAuthCodeData(phone);
            };
        }.start();
    }
    private void handleSubmit() {
        // A non-null result is an error text that is toasted after a fixed prefix and aborts the
        // submit.
        String error = PasswordValidator.checkPayPasswordPair(setpaypswPayPsw1.getText(), setpaypswPayPsw2.getText());
        if (error != null) {
            Toast.makeText(getContext(), "密码" + error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the second field is sent because validation has just matched it with the first.
        // Base64.DEFAULT appends a newline, for example "123456" becomes "MTIzNDU2\n".
        String psw=Base64.encodeToString(setpaypswPayPsw2.getText().getBytes(),Base64.DEFAULT);
        ((PayPswSetPresenter)mvpPresenter).payPswSet(psw,setpaypswAuthCode.getText());
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getDataSuccess(CommonModle commonModle) {
        // Status 0 toasts and closes the activity; every other status is turned into text by
        // ErrorMessages, with no special codes on this screen.
        if(commonModle.getStatus()==0) {
            toastShow("设置成功");
            mActivity.finish();
        } else {
            ToastUtils.show(getContext(), ErrorMessages.getMessage(commonModle.getStatus()));
        }
    }

    @Override
    public void getDataFail(String msg) {
        toastShow(msg);
    }

    @Override
    public Context getCurContext() {
        return mContext;
    }

    @Override
    public void getAuthCodeSuccess(CommonModle commonModle) {
        // The full model is logged, and then status 0 confirms the code request while other
        // statuses map to text through ErrorMessages.
        LogUtil.i("获取验证码:" + commonModle.toString());
        if(commonModle.getStatus()==0) {
            toastShow("获取验证码成功");
        } else {
            toastShow(ErrorMessages.getMessage(commonModle.getStatus()));
        }
    }

    /**
     * 绑定Presenter
     */
    protected PayPswSetPresenter createSetPresenter() {
        return new PayPswSetPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paypsw_set, container, false);
        super.onViewCreated(view, savedInstanceState);
        // Binding must occur before the view is returned, since both click paths read the bound
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }
}
