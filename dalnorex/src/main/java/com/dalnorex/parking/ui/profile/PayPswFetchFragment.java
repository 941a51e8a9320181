/*
 * Recovers a forgotten payment password using an auth code requested for the session's phone
 * number. The countdown button starts a 60-second timer and asks PayPswSetPresenter for a code on
 * a new thread; the reply arrives in getAuthCodeSuccess. Submit validates the two new-password
 * fields, Base64-encodes the second, and sends it with the typed code through payPswSet. That
 * result lands in getDataSuccess. The same presenter and request calls are used by
 * PayPswSetFragment.
 */
package com.dalnorex.parking.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

public class PayPswFetchFragment extends MvpFragment implements ICommonView{

    /**
     * The auth code is passed to the presenter exactly as typed, with no local check.
     */
    @BindView(R.id.fetch_authcode_edit)
    IconEditTextLayout fetchAuthcodeEdit;
    @BindView(R.id.fetch_pay_password_1_et)
    IconEditTextLayout fetchPayPassword1Et;
    @BindView(R.id.fetch_pay_password_2_et)
    IconEditTextLayout fetchPayPassword2Et;
    @BindView(R.id.count_down_btn)
    CountDownButton countDownBtn;
    @BindView(R.id.mi_ma_tishi)
    TextView miMaTishi;
    @Override
    protected BasePresenter createPresenter() {
        return createSetPresenter();
    }

    /**
     * Both buttons share this handler, and the view id chooses the action; any other id does
     * nothing.
     */
    @OnClick({R.id.count_down_btn, R.id.fetch_pay_submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.count_down_btn:
                requestAuthCode();
                break;
            case R.id.fetch_pay_submit_btn:
                handleSubmit();
                break;
        }
    }

    private void requestAuthCode() {
        // The phone is read on the UI thread and captured as final, so the worker thread uses this
        // value.
        final String phone = UserSession.getInstance().getPhone();

        // 60 s countdown, ticking every second
        countDownBtn.start(60000L, 1000L);

        // The presenter call runs on a new thread, so the click returns at once. The countdown has
        // already started, whether or not the request later succeeds.
        new Thread() {
            public void run() {
                ((PayPswSetPresenter)mvpPresenter).loadAuthCodeData(phone);
            };
        }.start();
    }
    private void handleSubmit() {
        // A non-null error text stops the submit and is shown after a fixed prefix; null lets it
        // continue.
        String error = PasswordValidator.checkPayPasswordPair(fetchPayPassword1Et.getText(), fetchPayPassword2Et.getText());
        if (error != null) {
            Toast.makeText(getContext(), "密码" + error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the second field is encoded, since validation has just matched it with the first.
        // Base64.DEFAULT adds a trailing newline, so "123456" is sent as "MTIzNDU2\n".
        String psw=Base64.encodeToString(fetchPayPassword2Et.getText().getBytes(),Base64.DEFAULT);
        ((PayPswSetPresenter)mvpPresenter).payPswSet(psw,fetchAuthcodeEdit.getText());
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getDataSuccess(CommonModle commonModle) {
        // This screen special-cases only status 0, which toasts and finishes the activity; every
        // other status is mapped by ErrorMessages.
        if(commonModle.getStatus()==0) {
            toastShow("成功找回");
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
        // The whole model is logged first. Status 0 then confirms that a code was sent, and other
        // statuses are mapped to text by ErrorMessages.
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
        View view = inflater.inflate(R.layout.fragment_paypsw_fetch, container, false);
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the view is returned, because both click paths read the bound
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }
}
