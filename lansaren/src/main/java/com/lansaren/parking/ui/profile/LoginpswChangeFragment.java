/*
 * Login-password change screen: on submit, the new password and its confirmation go through
 * PasswordChecker, and a null result lets the old and new passwords go to
 * PasswordPresenter.changePassword. onSubmitResult branches on the returned status. Status 0 sends
 * the user to LoginActivity, 20009 reports a wrong old password, and any other status opens a
 * dialog with the text from ErrorMessages. showMessage is the only other callback with a body.
 */
package com.lansaren.parking.ui.profile;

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

import com.zennora.IconEditTextLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.profile.PasswordPresenter;
import com.lansaren.parking.mvp.profile.ProfileView;
import com.lansaren.parking.ui.login.LoginActivity;
import com.lansaren.parking.utils.DialogUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.PasswordChecker;

/**
 * Password change form. Fields 2 and 3 are checked together by PasswordChecker, and fields 1 and 3
 * are sent to changePassword.
 */
public class LoginpswChangeFragment extends MvpFragment implements ProfileView{

    @BindView(R.id.modify_login_password_1_et)
    IconEditTextLayout modifyLoginPassword1Et;
    @BindView(R.id.modify_login_password_2_et)
    IconEditTextLayout modifyLoginPassword2Et;
    @BindView(R.id.modify_login_password_3_et)
    IconEditTextLayout modifyLoginPassword3Et;

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter() builds a PasswordPresenter, which the cast in onclick() relies on.
        return newPresenter();
    }

    @Override
    public void onCommonResult(CommonBean result) {

    }

    @Override
    public void onSubmitResult(CommonBean result) {
        // Status 0 means the change succeeded and the user must log in again, so LoginActivity
        // starts and this activity finishes.
        if (result.getStatus()==0){
            showToast("修改成功,重新登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }else if (result.getStatus()==20009){
            // The form stays open, so the user can retype the old password and submit again.
            showToast("原密码输入错误");
        }else {
            // Statuses other than 0 and 20009 are turned into readable text by ErrorMessages and
            // shown in a dialog instead of a toast.
            DialogUtils.show(getContext(), ErrorMessages.getMessage(result.getStatus()));
        }

    }

    @OnClick(R.id.sumbit)
    public void onclick(){
        // A null result from the checker means the pair is acceptable. Any other result is a
        // reason to show.
        String msg = PasswordChecker.check(modifyLoginPassword2Et.getText(), modifyLoginPassword3Et.getText());
        if(msg!=null) {
            // A non-null message from the checker is shown after the word "密码" and nothing is
            // sent.
            Toast.makeText(getContext(), "密码" + msg, Toast.LENGTH_SHORT).show();
        }else {
            ((PasswordPresenter) mPresenter).changePassword(modifyLoginPassword1Et.getText(),modifyLoginPassword3Et.getText());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown as toasts through the inherited helper.
        showToast(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_loginpsw_change, container, false);
        super.onViewCreated(contentView, savedInstanceState);
        ButterKnife.bind(this, contentView);
        initToolbar(getContext(),"修改登录密码",true);

        return contentView;
    }

    protected PasswordPresenter newPresenter() {
        return new PasswordPresenter(this);
    }
}
