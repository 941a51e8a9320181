/*
 * Lets a signed-in user change the login password. The submit click checks the two new-password
 * fields with PasswordValidator. It then hands the old and new passwords, unencoded, to
 * LoginPswChangePresenter, which answers through the ICommonView callbacks. getDataSuccess
 * branches on the returned status: 0 opens LoginActivity and finishes the host activity, 20009
 * gets its own old-password message, and other codes are mapped by ErrorMessages. The input fields
 * are usable only after onCreateView has bound them.
 */
package com.dalnorex.parking.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dalnorex.parking.mvp.cmmon.LoginPswChangePresenter;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.PasswordValidator;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.widget.IconEditTextLayout;

public class LoginpswChangeFragment extends MvpFragment implements ICommonView {

    /**
     * Field 1 is sent as the old password and field 3 as the new one; fields 2 and 3 form the pair
     * that PasswordValidator checks.
     */
    @BindView(R.id.modify_login_password_1_et)
    IconEditTextLayout modifyLoginPassword1Et;
    @BindView(R.id.modify_login_password_2_et)
    IconEditTextLayout modifyLoginPassword2Et;
    @BindView(R.id.modify_login_password_3_et)
    IconEditTextLayout modifyLoginPassword3Et;


    @Override
    protected BasePresenter createPresenter() {
        return createLoginPswChangePresenter();
    }


    @OnClick(R.id.login_password_submit_btn)
    public void onclick() {
        // A non-null result is an error text: it is shown after a fixed prefix and ends the
        // submit. Null means the pair passed, and only then is the presenter called.
        String error = PasswordValidator.validate(modifyLoginPassword2Et.getText(),modifyLoginPassword3Et.getText());
        if (error != null) {
            Toast.makeText(getContext(), "密码" + error, Toast.LENGTH_SHORT).show();
            return;
        }
        String oldPsw=modifyLoginPassword1Et.getText();
        // The third field is sent as the new password because it has just been validated against
        // the second.
        String newPsw=modifyLoginPassword3Et.getText();
        ((LoginPswChangePresenter)mvpPresenter).loginPswChange(oldPsw,newPsw);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getDataSuccess(CommonModle commonModle) {
        if(commonModle.getStatus()==0) {
            toastShow("修改成功,重新登录");
            // After a change the user must sign in again, so the login screen is started and this
            // activity is finished, which removes it from the back stack.
            startActivity(new Intent(getContext(),LoginActivity.class));
            mActivity.finish();
        } else if(commonModle.getStatus()==20009){
            ToastUtils.show(getContext(),"原密码输入错误");
        }else {
            ToastUtils.show(getContext(),ErrorMessages.getMessage(commonModle.getStatus()));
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
    protected LoginPswChangePresenter createLoginPswChangePresenter() {
        return new LoginPswChangePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_loginpsw_change, container, false);

        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the inflated view; onclick reads
        // those fields, so binding must happen before the view is returned.
        ButterKnife.bind(this, view);


        return view;
    }

}
