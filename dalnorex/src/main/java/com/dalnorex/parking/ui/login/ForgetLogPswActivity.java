/*
 * Screen for resetting the login password by phone: the user requests an authentication code, then
 * submits it with a new password typed twice. onClick routes both buttons. Each action checks its
 * inputs locally and stops with a toast on the first problem. Otherwise it hands the work to the
 * LoginPswSetPresenter from createPresenter. Results come back through the ICommonView callbacks,
 * where status 0 means success and any other status is turned into text by ErrorMessages.
 */
package com.dalnorex.parking.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpActivity;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.mvp.cmmon.ICommonView;
import com.dalnorex.parking.mvp.cmmon.LoginPswSetPresenter;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.PasswordValidator;
import com.dalnorex.parking.widget.CountDownButton;
import com.dalnorex.parking.widget.IconEditTextLayout;

import retrofit2.Retrofit;

public class ForgetLogPswActivity extends MvpActivity implements ICommonView {

	/**
	 * The code button counts down for 60000 ms in 1000 ms ticks, which gives sixty one-second
	 * steps.
	 */
	private static final int AUTH_CODE_TIME = 60000;
	private static final int INTERVAL = 1000;


	@BindView(R.id.fetch_phone_edit)
	IconEditTextLayout fetchPhoneEdit;
	@BindView(R.id.fetch_authcode_edit)
	IconEditTextLayout fetchAuthcodeEdit;
	@BindView(R.id.fetch_authcode_btn)
	CountDownButton fetchAuthcodeBtn;
	@BindView(R.id.register_password_1_et)
	IconEditTextLayout registerPassword1Et;
	@BindView(R.id.register_password_2_et)
	IconEditTextLayout registerPassword2Et;
	@BindView(R.id.register_submit_btn)
	Button registerSubmitBtn;

	private ApiService apiService;


	@Override
	protected BasePresenter createPresenter() {
		// The casts of mvpPresenter to LoginPswSetPresenter further down depend on this returning
		// that type.
		return createLoginPswSetPresenter();
	}

	@OnClick({R.id.fetch_authcode_btn,R.id.register_submit_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fetch_authcode_btn:
				// 获取验证码
				requestAuthCode();
				break;
			case R.id.register_submit_btn:
				submitRegistration();
				break;
		}
	}


	protected LoginPswSetPresenter createLoginPswSetPresenter() {
		return new LoginPswSetPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logpsw_forget);
		// This must follow setContentView so that the @BindView ids resolve against the inflated
		// layout.
		ButterKnife.bind(this);
		Retrofit retrofit = RetrofitClient.getRetrofit(null, null);
		apiService = retrofit.create(ApiService.class);

	}


	/**
	 * Requests an authentication code for the entered phone number.
	 */
	private void requestAuthCode() {
		final String phone = fetchPhoneEdit.getText();
		// Only the length test uses the trimmed text. An 11-digit number with spaces around it
		// therefore passes, but the untrimmed phone is what gets sent.
		if (phone == null || phone.trim().length() != 11) {
			toastShow( "请输入正确的号码");
			return;
		}

		// The countdown starts before the code request is made and runs whatever that request
		// returns.
		fetchAuthcodeBtn.start(AUTH_CODE_TIME, INTERVAL);

		// The presenter call runs on a new thread, so this click handler returns without waiting
		// for it.
		Thread thread = new Thread() {
			@Override
			public void run() {
				((LoginPswSetPresenter) mvpPresenter).loadAuthCodeData(phone);
			}
		};
		thread.start();
	}

	/**
	 * Submits the new login password together with the authentication code.
	 */
	private void submitRegistration() {
		String authCode = fetchAuthcodeEdit.getText();
		if (authCode == null || authCode.trim().isEmpty()) {
			toastShow("请填写验证码");
					return;
		}

		// validate returns null when both entries pass, otherwise a message to show. On success,
		// the second entry is sent as the new password together with the phone and code exactly as
		// read.
		final String error = PasswordValidator.validate(registerPassword1Et.getText(), registerPassword2Et.getText());
		if (error != null) {
			toastShow(error);
			return;
		}
		((LoginPswSetPresenter) mvpPresenter).loginPswSet(fetchPhoneEdit.getText(),registerPassword2Et.getText(),fetchAuthcodeEdit.getText());

	}


	@Override
	public void getDataSuccess(CommonModle modle) {
		// Status 0 shows the toast and closes the screen. Any other status keeps the screen open
		// and shows the mapped message.
		if (modle.getStatus()==0){
			toastShow("设置成功");
			finish();
		}else {
			toastShow(ErrorMessages.getMessage(modle.getStatus()));
		}
	}

	@Override
	public void getAuthCodeSuccess(CommonModle modle) {
		LogUtil.i("获取验证码" + modle.toString());
		if (modle.getStatus() == 0) {
			toastShow("获取验证码成功");
		} else {
			toastShow(ErrorMessages.getMessage(modle.getStatus()));
		}
	}

	/**
	 * The progress hooks and getDataFail have empty bodies, so the presenter's progress and
	 * failure reports change nothing on this screen.
	 */
	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void getDataFail(String msg) {

	}

	@Override
	public Context getCurContext() {
		return this;
	}
}
