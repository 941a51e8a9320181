/*
 * Login screen: the submit button checks that both fields are non-empty, then login builds a
 * Retrofit client from the typed credentials and calls the login endpoint. Status 0 leads to
 * loadUserInfo. That step fetches the user record with a client built from null credentials,
 * stores the record in UserSession, starts the avatar download and opens MainActivity. The title
 * bar's back icon and the hardware back key both leave for MainActivity with a left-to-right
 * slide.
 */
package com.dalnorex.parking.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.mvp.login.LoginModle;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.mvp.userinfo.UserInfoModle;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ImageUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.GlobalTitleLayout;
import com.dalnorex.parking.widget.IconEditTextLayout;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import com.wuxiaolong.androidutils.library.AppUtils;

public class LoginActivity extends BaseActivity{
	@BindView(R.id.login_titleLayout)
	GlobalTitleLayout loginTitleLayout;
	@BindView(R.id.login_username_edit)
	IconEditTextLayout loginUsernameEdit;
	@BindView(R.id.login_password_edit)
	IconEditTextLayout loginPasswordEdit;

	private ApiService apiService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login);
		ButterKnife.bind(this);
		// The back icon is looked up inside the title layout instead of being bound with
		// @BindView.
		ImageView view=(ImageView)loginTitleLayout.findViewById(R.id.back);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			}
		});
    }


	@OnClick({R.id.btn_login_submit,R.id.tv_forget_password,R.id.tv_go_register})
	public void myClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login_submit:
				AppUtils.hideSoftInput(this);
				String loginName = loginUsernameEdit.getText();
				String loginPsw = loginPasswordEdit.getText();
				// isEmpty does not trim, so a name or password made only of spaces passes and is
				// sent as typed.
				if (loginName.isEmpty()) {
					toastShow("请输入账号");
					break;
				}
				if (loginPsw.isEmpty()) {
					toastShow("请输入密码");
					break;
				}
				login(loginName, loginPsw);
				break;
			case R.id.tv_forget_password:
				Intent intent=new Intent(this,ForgetLogPswActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_go_register:
				startActivity(new Intent(this,RegisterActivity.class));
				break;

		}
	}

	private void login( String loginName, String loginPsw) {
		// The static token is cleared first, so the client below is built while no token is set.
		RetrofitClient.token = null;

		Retrofit retrofit = RetrofitClient.getRetrofit(loginName, loginPsw);
		apiService = retrofit.create(ApiService.class);

		// The dialog is dismissed in this callback's onFinish. The user-info request that follows
		// shows no dialog.
		showProgressDialog("正在登录...");
		addSubscription(apiService.login(), new ApiCallback() {
			@Override
			public void onSuccess(Object model) {
				handleLoginResult((LoginModle) model);
			}


			public void handleLoginResult(LoginModle model) {
				if (model.getStatus() == 0) {
					loadUserInfo();
				} else {
					toastShow(ErrorMessages.getMessage(model.getStatus()));
				}
			}

			@Override
			public void onFailure(String msg) {
				LogUtil.w(msg);
				toastShow(msg);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});
	}

	private void loadUserInfo() {
		// The apiService field is replaced with a client built from null credentials.
		// downloadAvatar later uses this same field, so it must run after this assignment.
		apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		addSubscription(apiService.getUserInfo(), new ApiCallback() {
			@Override
			public void onSuccess(Object model) {
				handleUserInfo((UserInfoModle) model);
			}

			public void handleUserInfo(UserInfoModle model) {
				LogUtil.i("登录获取用户信息 成功 model"+model.toString());
				if (model.getStatus() == 0) {
					// Only the first record is used. An empty list throws
					// IndexOutOfBoundsException here.
					UserInfo userInfo = model.getRecords().get(0);
					UserSession.getInstance().setUserInfo(userInfo);
					// 下载头像
					downloadAvatar();
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					toastShow(ErrorMessages.getMessage(model.getStatus()));
				}
			}

			@Override
			public void onFailure(String msg) {
				toastShow("登录失败");
			}

			@Override
			public void onFinish() {

			}
		});
	}

	private void downloadAvatar() {
		// Without an avatar name there is nothing to request, so no subscription is made.
		if (UserSession.getInstance().getAvatarName()==null){
			return;
		}
		LogUtil.w("头像名称:"+UserSession.getInstance().getAvatarName());
		addSubscription(apiService.downloadAvatar(UserSession.getInstance().getAvatarName()), new ApiCallback() {
			@Override
			public void onSuccess(Object model) {
				final ResponseBody body = (ResponseBody) model;
				LogUtil.i("下载头像onSuccess");
				InputStream is = null;
				try {
					// 处理图片
					is = body.byteStream();
					if(is!=null) {
						Bitmap bm = BitmapFactory.decodeStream(is);
						ImageUtils.saveBitmap(bm, UserSession.getInstance().getAvatarPath());
						LogUtil.i("下载头像并保存成功");
					}
				} finally {
					// The stream is closed even if decoding or saving throws. A failed close is
					// only printed.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			public void onFailure(String msg) {
				LogUtil.w("下载头像onFailure:"+msg);
				// Clearing the name makes any later downloadAvatar call stop at its null check.
				UserSession.getInstance().setAvatarName(null);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// After MainActivity is opened, the back key event still goes on to
				// super.onKeyDown, as every other key does.
				startActivity(new Intent(this,MainActivity.class));
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
