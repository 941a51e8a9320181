/*
 * Main screen: a bottom radio group switches four tab fragments inside one FrameLayout, hiding the
 * current fragment and showing or adding the target, so each tab keeps its state. onCreate first
 * asks the server for version info. Then, if no user is logged in but a Cookie and csrftoken are
 * stored, it runs the auto-login chain autoLogin, loadUserInfo and downloadAvatar, each started
 * from the success of the step before, all sharing the apiService field. It also registers a
 * MessageBus listener that finishes the activity, and onDestroy removes it. Two back presses
 * within two seconds end the app.
 */
package com.dalnorex.parking.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.lib.message.MessageBus;
import com.dalnorex.parking.lib.message.MessageListener;
import com.dalnorex.parking.mvp.login.LoginModle;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.mvp.userinfo.UserInfoModle;
import com.dalnorex.parking.mvp.version.VersionInfoModle;
import com.dalnorex.parking.ui.around.AroundFragment;
import com.dalnorex.parking.ui.profile.ProfileFragment;
import com.dalnorex.parking.ui.record.RecordFragment;
import com.dalnorex.parking.utils.AppUpdater;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ImageUtils;
import com.dalnorex.parking.utils.SpUtils;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.utils.ActivityHelper;
import com.dalnorex.parking.widget.MarqueeTextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import okhttp3.ResponseBody;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.ActivityManagerUtil;

public class MainActivity extends BaseActivity {


    /**
     * Zero until the first back press, so the first press always shows the exit hint.
     */
    private long lastBackPressTime; //上次按下back键的时间戳


    @BindView(R.id.marqueeText)
    MarqueeTextView marqueeText;
    @BindView(R.id.fragmeLayout)
    FrameLayout fragmeLayout;
    @BindView(R.id.homePage)
    RadioButton homePage;
    @BindView(R.id.record)
    RadioButton record;
    @BindView(R.id.around)
    RadioButton around;
    @BindView(R.id.profile)
    RadioButton profile;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;

  /**
   * Each tab's fragment is created on its first click and kept in its field, so later clicks reuse
   * the same instance and switchFragment only shows it again.
   */
  @OnClick({R.id.homePage, R.id.record, R.id.around, R.id.profile})
   public void  click(View view){
      switch (view.getId()){
          case R.id.homePage:
              if(homePageFragment == null){
                  homePageFragment = new HomePageFragment();
              }
              switchFragment(homePageFragment);
              break;
          case R.id.record:
              if(recordFragment == null){
                  recordFragment = new RecordFragment();
              }
              switchFragment(recordFragment);
              break;
          case R.id.around:
              if(aroundFragment == null){
                  aroundFragment = new AroundFragment();
              }
              switchFragment(aroundFragment);
              break;
          case R.id.profile:
              if(profileFragment == null){
                  profileFragment = new ProfileFragment();
              }
              switchFragment(profileFragment);
              break;
      }
   }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No saved fragments come back: the tabs are made afresh below, so none is shown twice.
        super.onCreate(null);
        LogUtil.i("MainActivity  onCreate");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        new ActivityHelper(this).init();
        // checkVersion sets apiService first; autoLogin, when it runs, replaces it, and
        // loadUserInfo and downloadAvatar then use that replacement.
        checkVersion();  //检查版本升级信息
/*****自动登录用户自动获取用户信息****/
        if (!UserSession.getInstance().isLoggedIn()) {
            String cookie = (String) SpUtils.get(MAplication.getAppContext(), "Cookie", "");
            String csrfToken = (String) SpUtils.get(MAplication.getAppContext(), "csrftoken", "");
            LogUtil.w("自动登录取出   Cookie和csrftoken");
            // Auto-login runs only when both stored values are non-null and non-empty.
            if (cookie != null && csrfToken != null && !cookie.equals("") && !csrfToken.equals("")) {
                autoLogin();
            }
        }
        registerMessageListener();
        // On a new instance the field is still null, so the home tab is created and its radio
        // button checked; check only updates the selection, and switchFragment below is what shows
        // the page.
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
            radiogroup.check(R.id.homePage);
        }
        switchFragment(homePageFragment);

    }


    private void registerMessageListener() {
        // Every message delivered to this listener closes the activity, whatever its code or data;
        // the listener is registered for code 1 with the flag true.
        messageListener = new MessageListener() {
            @Override
            public void onMessage(Integer code, Bundle data) {
                finish();
            }
        };
        messageListener.register(1, true);
        MessageBus.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().release(); //释放一些东西
        // Pairs with registerMessageListener, so the bus no longer reaches this activity after it
        // is destroyed.
        MessageBus.getInstance().removeMessageListener(messageListener);

    }

    //切换Frgamet
    public void switchFragment(Fragment target) {
        // Hides the tab now shown, then adds the target to fragmeLayout the first time or shows it
        // after that, so a fragment is added only once. currentFragment is updated right after
        // commit, and the next switch relies on it to know what to hide.
        FragmentManager fragementManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragementManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!target.isAdded()) {
            transaction.add(R.id.fragmeLayout, target);
        } else {
            transaction.show(target);
        }
        transaction.commit();
        currentFragment = target;
    }

    /**
     * Shared by checkVersion, autoLogin, loadUserInfo and downloadAvatar; null until checkVersion
     * runs in onCreate.
     */
    private ApiService apiService;

    private void autoLogin() {
        // Like checkVersion, clears the static RetrofitClient.instance before calling
        // getRetrofit(null, null), then stores a new service in apiService for the rest of the
        // chain.
        RetrofitClient.instance = null;  //重置客户端实例
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiService.autoLogin(), new ApiCallback<LoginModle>() {
            @Override
            public void onSuccess(LoginModle model) {
                handleLogin(model);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w("自动登录 onFailure" + msg);
                //保存的cookie已经失效，要清除它
                if (msg.contains("登录失效")) {
                    SpUtils.clear(MAplication.getAppContext());
                    //全局用户信息置空
                    UserSession.getInstance().setUserInfo(null);
                    ToastUtils.show(MainActivity.this, "登录失效,请重新登录");
                }
            }

            @Override
            public void onFinish() {

            }

            public void handleLogin(LoginModle result) {
                LogUtil.i("自动登录 onSuccess" + result.toString());
                // Status 0 continues the chain with loadUserInfo; any other status shows its
                // ErrorMessages text and stops.
                if (result.getStatus() == 0) {
                    //登录成功 请求用户信息
                    loadUserInfo();
                } else {
                    toastShow(ErrorMessages.getMessage(result.getStatus()));
                }
            }
        });

    }

    /**
     * Depends on apiService already being set by checkVersion or autoLogin; on failure only a
     * toast is shown and no session data changes.
     */
    public  void loadUserInfo() {

        addSubscription(apiService.getUserInfo(), new ApiCallback<UserInfoModle>() {
            @Override
            public void onSuccess(UserInfoModle model) {
                handleUserInfo(model);
            }

            @Override
            public void onFailure(String msg) {
                toastShow("自动登录失败");
            }

            @Override
            public void onFinish() {

            }

            public void handleUserInfo(UserInfoModle result) {
                LogUtil.i("自动登录获取用户信息 成功");
                // Only the first record is used, and only when the status is 0 and the list is
                // non-empty; otherwise the session is left as it was.
                if (result.getStatus() == 0 && result.getRecords() != null && result.getRecords().size() != 0) {
                    UserInfo user = result.getRecords().get(0);
                    LogUtil.i("自动登录获取用户信息 成功" + user.getNickName() + "号码：" + user.getPhoneNumber());
                    UserSession.getInstance().setUserInfo(user);

                   // Runs after the user is stored in UserSession, from which downloadAvatar reads
                   // the avatar name and the save path.
                   downloadAvatar();
                    /***********将车牌号码列表转换为以#分隔的字符串***************/
                    for (int i = 0; i < UserSession.getInstance().getVehicles().size(); i++) {
                        // Joins plate numbers with #: plates A1 and B2 give A1#B2#, then A1#B2
                        // after the trim below. The text is appended to the current plateNumbers,
                        // which is not reset first.
                        plateNumbers = plateNumbers + UserSession.getInstance().getVehicles().get(i).getPlate_number() + "#";
                    }
                    // The trailing # is removed only when the string has at least two characters,
                    // so an empty result stays empty.
                    if (plateNumbers.length() - 1 > 0) {
                        plateNumbers = plateNumbers.substring(0, plateNumbers.length() - 1);
                    }
                    LogUtil.i("车牌号字符串:" + plateNumbers);
                }
            }
        });
    }




    /**
     * The plate list as #-separated text, built by loadUserInfo; empty until a user's vehicles are
     * loaded.
     */
    private String plateNumbers = "";

    private void downloadAvatar() {
        // Without an avatar name nothing is requested. A failed download clears the name in
        // UserSession. A successful one is decoded to a bitmap and written to the session's avatar
        // path, and the stream is closed in finally whether or not saving succeeds.
        if (UserSession.getInstance().getAvatarName() == null) {
            return;
        }
        LogUtil.w("头像名称:" + UserSession.getInstance().getAvatarName());
        addSubscription(apiService.getAvatar(UserSession.getInstance().getAvatarName()), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                saveAvatar(model);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w("下载头像onFailure:" + msg);
                UserSession.getInstance().setAvatarName(null);
            }

            @Override
            public void onFinish() {

            }

            public void saveAvatar(ResponseBody response) {
                InputStream is = null;
                try {
                    is = response.byteStream();
                    if (null != is) {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        boolean result = ImageUtils.saveBitmap(bitmap, UserSession.getInstance().getAvatarPath());
                        if (result) {
                            LogUtil.i("下载头像并保存成功");
                        } else {
                            LogUtil.i("头像保存失败");
                        }
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    /**
     * Set only when a forced update dialog is shown.
     */
    private AppUpdater appUpdater; //版本升级

    private void checkVersion() {

        RetrofitClient.instance = null;  //重置客户端实例
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // Sends the apkName string resource; any failure message is shown as a toast.
        addSubscription(apiService.getVersionInfo(getResources().getString(R.string.apkName)), new ApiCallback<VersionInfoModle>() {
            @Override
            public void onSuccess(VersionInfoModle model) {
                handleVersion(model);
            }

            @Override
            public void onFailure(String msg) {
                toastShow(msg);
            }

            @Override
            public void onFinish() {

            }

            public void handleVersion(VersionInfoModle model) {
                LogUtil.i("服务器apk版本信息:"+model.toString());
                if(model.getStatus() == 0 ){
                    int serverVersionCode = model.getVersion_code();
                    String serverVersionText =String.valueOf(serverVersionCode);
                    int localVersionCode =2017032709;
                    // Any server code above the fixed local one marks an update in UserSession;
                    // the dialog opens only when the server code's decimal text ends in 9. A code
                    // one above the local one ends in 0 and only sets the flag, while a code ten
                    // above ends in 9 and shows the dialog.
                    if(localVersionCode < serverVersionCode ){
                        UserSession.getInstance().setForceUpdate(true);
                        //版本号以9结尾时强制升级
                        if(serverVersionText.endsWith("9")){
                            LogUtil.w("强制升级");
                            appUpdater = new AppUpdater(MainActivity.this,model);
                            appUpdater.showUpdateDialog();
                        }
                    }

                }

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. A press more than 2000 ms after the last one stores the
            // time and shows the hint; a press within 2000 ms finishes the activities held by
            // ActivityManagerUtil and exits the process. Presses 1500 ms apart exit; presses 2500
            // ms apart show the hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                ActivityManagerUtil.getInstance().finishAllActivity();
                finish();
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("MainActivity  onResume");
    }


    /**
     * Tab fragments stay null until their tab is first chosen; onCreate creates only the home one.
     */
    private ProfileFragment profileFragment;
    private RecordFragment recordFragment;
    private HomePageFragment homePageFragment;  //主页Fragment
    private AroundFragment aroundFragment;   //周边Fragment
    private MessageListener messageListener;  //消息监听器
    private Fragment currentFragment;  //当前正在显示的Fragment
    /**
     * Two fixed decimals with at least one integer digit: 0.5 formats as 0.50, and 3.456 as 3.46.
     */
    private DecimalFormat priceFormat = new DecimalFormat("######0.00");   //保留两位小数
}
