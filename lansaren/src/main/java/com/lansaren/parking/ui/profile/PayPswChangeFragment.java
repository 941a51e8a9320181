/*
 * Payment-password change screen: on submit, a null old password stops the flow, and
 * PasswordChecker then validates the new password against its confirmation. The old and new
 * passwords are then Base64-encoded and passed to ChangePayPswPresenter.changePayPsw.
 * onSubmitResult closes the activity on status 0, reports a wrong old password on 20006, and
 * otherwise toasts the text from ErrorMessages. The loading, code-sending and error callbacks are
 * empty.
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

import com.zennora.IconEditTextLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.presenter.ChangePayPswPresenter;
import com.lansaren.parking.mvp.presenter.PasswordView;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.PasswordChecker;
import com.xuemei.utilslib.ToastUtils;

public class PayPswChangeFragment extends MvpFragment implements PasswordView {


    @BindView(R.id.modify_pay_password_1_et)
    IconEditTextLayout modifyPayPassword1Et;
    @BindView(R.id.modify_pay_password_2_et)
    IconEditTextLayout modifyPayPassword2Et;
    @BindView(R.id.modify_pay_password_3_et)
    IconEditTextLayout modifyPayPassword3Et;

    /**
     * Each call builds a new presenter through createPresenter() rather than returning mPresenter.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @OnClick(R.id.modify_pay_password_finish_btn)
    public void onClick() {
        // Only a null from getText() stops the flow here. Any other value, empty or not, goes on
        // to the checks below.
        if(modifyPayPassword1Et.getText() == null){
            super.showToast("请输入原密码");
            return;
        }
        String errorReason = PasswordChecker.check(modifyPayPassword2Et.getText(), modifyPayPassword3Et.getText());
        if (errorReason != null) {
            Toast.makeText(getContext(), "密码" + errorReason, Toast.LENGTH_SHORT).show();
            return;
        }
        //@描述：对原密码和新密码进行Base64编码
        String originalPsw = Base64.encodeToString((modifyPayPassword1Et.getText()).getBytes(), Base64.DEFAULT);
        // The bytes use the platform default charset. Base64.DEFAULT also ends its output with a
        // line break, so both encoded strings carry a trailing newline.
        String newPsw = Base64.encodeToString((modifyPayPassword3Et.getText()).getBytes(), Base64.DEFAULT);
        ((ChangePayPswPresenter) mPresenter).changePayPsw(originalPsw, newPsw);
    }

    @Override
    public void onSubmitResult(CommonBean bean) {
        if (bean.getStatus() == 0) {
            super.showToast("修改成功");
            activity.finish();
        } else if (bean.getStatus() == 20006) {
            // Unlike the login form, the error status checked for here is 20006.
            super.showToast("原支付密码输入错误");
        } else {
            // Other statuses appear as a toast, not a dialog.
            ToastUtils.show(getContext(), ErrorMessages.getMessage(bean.getStatus()));
        }
    }

    @Override
    public void onSendCodeResult(CommonBean bean) {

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
        // This only forwards to the inherited toast, so presenter messages and local errors look
        // the same.
        super.showToast(msgContent);
    }

    /**
     * The covariant return type returns a ChangePayPswPresenter, which is what the cast in
     * onClick() relies on.
     */
    protected ChangePayPswPresenter createPresenter() {
        return new ChangePayPswPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paypsw_change, container, false);
        super.onViewCreated(rootView, savedInstanceState);
        // Binding must happen before any click, or onClick() would read unbound null fields.
        ButterKnife.bind(this, rootView);
        initToolbar(getContext(), "支付密码修改", true);
        return rootView;
    }
}
