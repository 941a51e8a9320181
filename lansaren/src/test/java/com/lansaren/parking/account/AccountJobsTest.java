/*
 * Each test builds a fresh MainActivity and drives it by clicking and typing on views.
 * AppHost.next opens each following screen, and the main looper is idled after each step so posted
 * work runs. Server replies come back off the main thread, so tests wait on a toast or a finishing
 * screen through AppHost.until. The server replacement is started once per JVM and shared, so
 * every test uses its own phone number.
 */
package com.lansaren.parking.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.login.ForgetLogPswActivity;
import com.lansaren.parking.ui.login.LoginActivity;
import com.lansaren.parking.ui.login.RegisterActivity;
import com.lansaren.parking.ui.profile.UserInfoActivity;
import com.lansaren.parking.ui.profile.XieyiActivity;
import com.lansaren.parking.utils.PasswordChecker;
import com.lansaren.parking.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuemei.http.retrofit.RetrofitClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Credentials;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parking.server.ParkingServer;

/** The account jobs from the home page against the server replacement (phones 13910xxxxxx). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The controller of the latest home screen, kept so a test can pause and resume it.
     */
    private ActivityController<MainActivity> home;

    /**
     * Runs before the application starts, as AppHost.server requires, so the server exists and its
     * URL is in the parking.server property.
     */
    @BeforeClass
    public static void server() {
        AppHost.server();
    }

    /**
     * UserManager is shared through getInstance, so the user and avatar an earlier test left are
     * cleared and each test starts logged out.
     */
    @Before
    public void loggedOut() {
        UserManager.getInstance().setUserInfo(null);
        UserManager.getInstance().setAvatar(null);
    }

    @Test
    public void logIn() throws Exception {
        AppHost.register("13910000001", "secret1");
        MainActivity main = home();
        LoginActivity login = open(main, R.id.ll_user);
        type(login, R.id.login_username_edit, "13910000001");
        // A wrong password comes first; its toast is awaited because the reply arrives off the
        // main thread, and the loading dialog must be closed by then.
        type(login, R.id.login_password_edit, "secret2");
        click(login, R.id.btn_login_submit);
        AppHost.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.btn_login_submit);
        // the user has no avatar
        AppHost.until(login::isFinishing);
        // until gives up silently after 5 s, so the finished state is asserted again.
        assertTrue(login.isFinishing());
        assertEquals(true, SpUtils.get(login, "login_suc", false));
        assertEquals("13910000001", SpUtils.get(login, "userName", ""));
        // The session id is stored, but the password is not kept in preferences.
        assertNull(SpUtils.get(login, "psword", null));
        assertNotNull(SpUtils.get(login, "sessionid", null));
        // The home screen, still alive under the login screen, now shows the phone as the user
        // name.
        assertEquals("13910000001", text(main, R.id.tv_user));
    }

    @Test
    public void register() throws Exception {
        MainActivity main = home();
        RegisterActivity register = open(open(main, R.id.ll_user), R.id.text_register);
        XieyiActivity agreement = open(register, R.id.register_agreement_tv);
        // The agreement page is loaded from the server; the test fetches the same URL itself to
        // check that it is the user agreement.
        String page = shadowOf((WebView) agreement.findViewById(R.id.wbView)).getLastLoadedUrl();
        assertEquals(ApiConfig.BASE_URL + "agreements/user_protocol.html", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户注册协议"));
        }
        type(register, R.id.register_phone_et, "13910000002");
        click(register, R.id.count_down_btn);
        // Waits until the server has recorded a code for this phone.
        AppHost.until(() -> code("13910000002") != null);
        // The button stays disabled while its count-down runs.
        assertFalse(register.findViewById(R.id.count_down_btn).isEnabled());
        type(register, R.id.check_no_et, code("13910000002"));
        type(register, R.id.register_password_1_et, "secret1");
        type(register, R.id.register_password_2_et, "secret1");
        click(register, R.id.register_agree_check);
        click(register, R.id.register_submit_btn);
        AppHost.until(register::isFinishing);
        // Registering finishes the screen, starts MainActivity and leaves the new user logged in
        // without a separate login.
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13910000002", UserManager.getInstance().getPhone());
        assertEquals("13910000002", text(main, R.id.tv_user));
    }

    @Test
    public void resetTheForgottenLoginPasswordThenChangeIt() throws Exception {
        AppHost.register("13910000003", "secret1");
        MainActivity main = home();
        LoginActivity login = open(main, R.id.ll_user);
        ForgetLogPswActivity forget = open(login, R.id.text_forget_pwd);
        // Opened from the login page, the screen asks for the phone; opened from the account page
        // below, the phone row is gone.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.ll_phone_num).getVisibility());
        type(forget, R.id.et_phone_num, "13910000003");
        // setPassword returns once the screen finishes, so the toast checked next comes from the
        // reset.
        setPassword(forget, "13910000003", R.id.fetch_authcode_edit, R.id.register_password_1_et,
                R.id.register_password_2_et, R.id.register_submit_btn, "secret2");
        assertEquals("设置成功请重新登录", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username_edit, "13910000003");
        type(login, R.id.login_password_edit, "secret2");
        click(login, R.id.btn_login_submit);
        AppHost.until(login::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());

        // The same helper changes the password while logged in; the phone is still passed so it
        // can read the SMS code.
        Activity account = open(main, R.id.btn_account);
        ForgetLogPswActivity change = open(account, R.id.change_logpsw);
        assertEquals(View.GONE, change.findViewById(R.id.ll_phone_num).getVisibility());
        setPassword(change, "13910000003", R.id.fetch_authcode_edit, R.id.register_password_1_et,
                R.id.register_password_2_et, R.id.register_submit_btn, "secret3");
        // After a change the app sends the user to the login screen; the new password is then
        // checked directly against the server, where status 0 means it was accepted.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, api().login(Credentials.basic("13910000003", "secret3")).toBlocking().first().getStatus());
    }

    @Test
    public void resetThePayPassword() throws Exception {
        loggedIn("13910000004");
        Activity fetch = open(open(home(), R.id.btn_account), R.id.set_paypsw);
        setPassword(fetch, "13910000004", R.id.fetch_authcode_edit, R.id.fetch_pay_password_1_et,
                R.id.fetch_pay_password_2_et, R.id.fetch_pay_submit_btn, "135790");
        assertEquals("成功找回", ShadowToast.getTextOfLatestToast());
        // The pay password goes to the API Base64-encoded; status 0 with the same value as old and
        // new shows 135790 is now the pay password.
        String pay = Base64.encodeToString("135790".getBytes(), Base64.DEFAULT);
        assertEquals(0, api().changePayPassword(pay, pay).toBlocking().first().getStatus());
    }

    @Test
    public void editTheProfileAndLogOut() throws Exception {
        // With invalid image data refused, only real image bytes decode, so the avatar bitmap
        // checked later must come from the PNG.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        loggedIn("13910000005");
        // The nickname is set on the server first, so the info screen must load it from there.
        api().updateNickname("老王").toBlocking().first();
        MainActivity main = home();
        UserInfoActivity info = open(main, R.id.ll_user);
        assertEquals("13910000005", text(info, R.id.user_phone));
        AppHost.until(() -> "老王".equals(text(info, R.id.nick_name)));
        assertEquals("老王", text(info, R.id.nick_name));

        // Thirteen characters are refused as too long. The accepted name shows on home before the
        // server's confirmation toast is awaited.
        nickname(info, "一二三四五六七八九十一二三");
        assertEquals("昵称过长", ShadowToast.getTextOfLatestToast());
        nickname(info, "停车小王");
        assertEquals("停车小王", text(main, R.id.tv_user));
        AppHost.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("停车小王", api().getUserInfo().toBlocking().first().getRecords().get(0).getNickName());

        // Picking from the gallery resolves only if an activity answers ACTION_PICK for images, so
        // a fake one is registered along with the read permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(info, R.id.person_head_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.capture_gallery_btn).performClick();
        Uri picture = Uri.parse("content://gallery/1");
        byte[] png;
        try (InputStream in = ParkingServer.class.getResourceAsStream("/media/guide_1.png")) {
            png = in.readAllBytes();
        }
        // The content resolver serves the PNG for the picked URI, and the result is delivered to
        // the screen the way the gallery would deliver it.
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picture));
        AppHost.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = api().getUserInfo().toBlocking().first().getRecords().get(0).getAvatar();
        // The uploaded avatar, the local copy and the bitmap behind home's avatar view all trace
        // back to the same PNG bytes.
        try (InputStream in = new URL(ApiConfig.MEDIA_URL + avatar).openStream()) {
            assertEquals(png.length, in.readAllBytes().length);
        }
        assertEquals(png.length, Files.size(new File(UserManager.getInstance().getAvatarPath()).toPath()));
        ImageView photo = main.findViewById(R.id.iv_avatar);
        assertEquals(UserManager.getInstance().getAvatarPath(),
                shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath());

        // Logging out clears the user and the stored login flag at once.
        click(info, R.id.logout_btn);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(false, SpUtils.get(info, "login_suc", true));
        // Logout starts the login screen; it is built now so the test can log in on it later.
        LoginActivity login = AppHost.next(info);
        // Home is paused and resumed, as when coming back to it, and must then show the logged-out
        // label.
        home.pause().resume();
        assertEquals("未登录，点击登录", text(main, R.id.tv_user));
        assertNull(SpUtils.get(info, "sessionid", null));
        // A refresh of the car list while logged out must end and must not log the user back in.
        SmartRefreshLayout cars = open(main, R.id.btn_car).findViewById(R.id.refreshLayout);
        cars.autoRefresh();
        AppHost.until(() -> !cars.isRefreshing());
        home.pause().resume();
        assertEquals("未登录，点击登录", text(main, R.id.tv_user));
        // The local avatar is deleted, so logging in again has to fetch it back.
        new File(UserManager.getInstance().getAvatarPath()).delete();
        type(login, R.id.login_username_edit, "13910000005");
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.btn_login_submit);
        AppHost.until(login::isFinishing);
        assertTrue(new File(UserManager.getInstance().getAvatarPath()).exists());
    }

    @Test
    public void aboutAndProductIntroductionFromTheLoginPage() throws Exception {
        Activity about = open(open(home(), R.id.ll_user), R.id.text_about);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("V2.2.0", text(about, R.id.about_version_tv));
        Activity function = open(about, R.id.ll_function);
        assertEquals("产品介绍", text(function, R.id.tv_title));
    }

    @Test
    public void phoneCheck() throws Exception {
        LoginActivity login = open(home(), R.id.ll_user);
        // Ten digits fail the local check: a toast and no loading dialog, so no request was sent.
        type(login, R.id.login_username_edit, "1391000000");
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.btn_login_submit);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        RegisterActivity register = open(login, R.id.text_register);
        // Eleven digits starting with 12 are refused before any code is asked for, and the button
        // is not disabled.
        type(register, R.id.register_phone_et, "12910000006");
        click(register, R.id.count_down_btn);
        assertEquals("请正确填写手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.count_down_btn).isEnabled());
        assertNull(code("12910000006"));
    }

    @Test
    public void passwordPair() throws Exception {
        // PasswordChecker accepts lengths 6 to 16: 5 and 17 are refused, and a null first entry is
        // reported as empty.
        assertEquals("不能为空", PasswordChecker.check(null, "secret1"));
        assertEquals("长度应为6-16位", PasswordChecker.check("12345", "12345"));
        assertEquals("长度应为6-16位", PasswordChecker.check("12345678901234567", "12345678901234567"));
        assertEquals("两次输入不一致", PasswordChecker.check("secret1", "secret2"));
        assertNull(PasswordChecker.check("123456", "123456"));
        RegisterActivity register = open(open(home(), R.id.ll_user), R.id.text_register);
        type(register, R.id.register_phone_et, "13910000007");
        type(register, R.id.check_no_et, "123456");
        type(register, R.id.register_password_1_et, "secret1");
        type(register, R.id.register_password_2_et, "secret2");
        // The agreement is checked before the password pair; neither failure sends a code.
        click(register, R.id.register_submit_btn);
        assertEquals("你尚未同意\"用户服务协议\"", ShadowToast.getTextOfLatestToast());
        click(register, R.id.register_agree_check);
        click(register, R.id.register_submit_btn);
        assertEquals("登录密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(code("13910000007"));
    }

    @Test
    public void smsCode() throws Exception {
        RegisterActivity register = open(open(home(), R.id.ll_user), R.id.text_register);
        type(register, R.id.register_phone_et, "13910000008");
        type(register, R.id.register_password_1_et, "secret1");
        type(register, R.id.register_password_2_et, "secret1");
        click(register, R.id.register_agree_check);
        // Without a code, submit is refused locally.
        click(register, R.id.register_submit_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(register, R.id.count_down_btn);
        AppHost.until(() -> code("13910000008") != null);
        // Types a code that is sure to differ from the one sent: 000001 if the real code is
        // 000000, otherwise 000000.
        type(register, R.id.check_no_et, code("13910000008").equals("000000") ? "000001" : "000000");
        click(register, R.id.register_submit_btn);
        AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The account was not created: logging in gives status 20004 instead of 0.
        assertEquals(20004, api().login(Credentials.basic("13910000008", "secret1")).toBlocking().first().getStatus());
    }

    /**
     * Each call builds and sets up a new home screen and replaces the kept controller.
     */
    private MainActivity home() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    /** Clicks the view and starts the activity that opens, with its fragment. */
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        T next = AppHost.next(from);
        // Idling after setup lets posted work, such as fragment transactions, run before the test
        // reads views.
        shadowOf(getMainLooper()).idle();
        return next;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so posted work and toasts from the click are done before the next step.
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null until the server has sent a code to this phone.
     */
    private static String code(String phone) {
        return AppHost.server().lastSmsCode(phone);
    }

    /** Asks for the SMS code, then sends it with the new password typed twice. */
    private static void setPassword(Activity screen, String phone, int codeField, int first, int second, int submit,
                                    String password) throws Exception {
        // Reset so the wait below sees this request's toast, not an older one with the same text.
        ShadowToast.reset();
        click(screen, R.id.count_down_btn);
        AppHost.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, codeField, code(phone));
        type(screen, first, password);
        type(screen, second, password);
        click(screen, submit);
        AppHost.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    private static void nickname(UserInfoActivity info, String name) {
        click(info, R.id.person_nickname_layout);
        // The nickname editor is the latest dialog, and its field is android.R.id.edit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a new client over the application context each call; calls made after a login carry
     * that session, as loggedIn relies on.
     */
    private static ApiService api() {
        return RetrofitClient.mkRetrofit(RuntimeEnvironment.getApplication(), ApiConfig.BASE_URL).create(ApiService.class);
    }

    /** Logs the registered phone in as the app does, without the login screen; the session is kept as that screen keeps it. */
    private static void loggedIn(String phone) throws Exception {
        AppHost.register(phone, "secret1");
        assertEquals(0, api().login(Credentials.basic(phone, "secret1")).toBlocking().first().getStatus());
        // Puts the user in UserManager as the login screen would, so screens opened next see a
        // logged-in user.
        UserManager.getInstance().setUserInfo(api().getUserInfo().toBlocking().first().getRecords().get(0));
        assertNotNull(UserManager.getInstance().getPhone());
    }
}
