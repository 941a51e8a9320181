/*
 * Changes the payment password. On submit the new-password pair is checked with
 * PasswordValidator.checkPayPasswordPair. The old and new passwords are then Base64-encoded from
 * their default-charset bytes and passed to PayPswChangePresenter. The presenter answers through
 * ICommonView: status 0 finishes the host activity, 20006 shows a fixed old-password message, and
 * any other status is looked up in ErrorMessages. The progress and auth-code callbacks are empty
 * because this screen requests no auth code.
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
import com.dalnorex.parking.mvp.cmmon.PayPswChangePresenter;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.PasswordValidator;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.widget.IconEditTextLayout;

public class PayPswChangeFragment extends MvpFragment implements ICommonView {

    /**
     * Field 1 holds the old payment password, and fields 2 and 3 the new one twice; only 2 and 3
     * are validated.
     */
    @BindView(R.id.modify_pay_password_1_et)
    IconEditTextLayout modifyPayPassword1Et;
    @BindView(R.id.modify_pay_password_2_et)
    IconEditTextLayout modifyPayPassword2Et;
    @BindView(R.id.modify_pay_password_3_et)
    IconEditTextLayout modifyPayPassword3Et;
    //修改支付密码


    @Override
    protected BasePresenter createPresenter() {
        return createPayPresenter();
    }


    @OnClick(R.id.pay_password_submit_btn)
    public void onClick() {
        // A non-null error text stops the submit and is toasted after a fixed prefix; null lets
        // the request go ahead.
        String error = PasswordValidator.checkPayPasswordPair(modifyPayPassword2Et.getText(),modifyPayPassword3Et.getText());
        if (error != null) {
            Toast.makeText(getContext(), "密码" + error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Base64.DEFAULT wraps lines and ends the output with a newline, so "123456" is sent as
        // "MTIzNDU2\n"; the presenter receives that exact form.
        String oldPsw= Base64.encodeToString(modifyPayPassword1Et.getText().getBytes(),Base64.DEFAULT);
        String newPsw=Base64.encodeToString(modifyPayPassword3Et.getText().getBytes(),Base64.DEFAULT);
        ((PayPswChangePresenter)mvpPresenter).payPswchange(oldPsw,newPsw);
    };


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getDataSuccess(CommonModle commonModle) {
        if(commonModle.getStatus()==0) {
            toastShow("修改成功");
            // On success only this activity is finished; unlike the login-password change, no new
            // sign-in is started.
            mActivity.finish();
        } else if(commonModle.getStatus()==20006){
            toastShow("原支付密码输入错误");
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

    }

    /**
     * 绑定Presenter
     */
    protected PayPswChangePresenter createPayPresenter() {
        return new PayPswChangePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paypsw_change, container, false);
        super.onViewCreated(view,savedInstanceState);
        // Binding must follow inflation and precede any click, since onClick reads the bound
        // fields.
        ButterKnife.bind(this, view);

        return view;
    }
}
