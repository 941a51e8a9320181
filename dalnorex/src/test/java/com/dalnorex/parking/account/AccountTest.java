package com.dalnorex.parking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.AppConfig;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.ui.GuideActivity;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.SplashActivity;
import com.dalnorex.parking.ui.login.AgrementActivity;
import com.dalnorex.parking.ui.login.ForgetLogPswActivity;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.ui.login.RegisterActivity;
import com.dalnorex.parking.utils.PasswordValidator;
import com.dalnorex.parking.utils.SpUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.IconEditTextLayout;
import com.jude.rollviewpager.RollPagerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The account jobs, run from the main screen or the login screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void loggedOut() {
        AppHost.server();
        UserSession.getInstance().setUserInfo(null);
    }

    /** A registered user (password abc123) whom the app has forgotten. */
    static void registered(String phone) {
        AppHost.loggedIn(phone);
        UserSession.getInstance().setUserInfo(null);
        SpUtils.clear(MAplication.getAppContext());
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(100);
        return main;
    }

    /** The activity that from started, once its fragments are in. */
    static <T extends Activity> T open(Activity from) {
        T next = AppHost.next(from);
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        if (v instanceof IconEditTextLayout) {
            ((IconEditTextLayout) v).setText(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean toasted(String text) {
        return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the server sent, once the screen has said so. */
    static String smsCode(String phone) {
        assertTrue(toasted("获取验证码成功"));
        return AppHost.server().lastSmsCode(phone);
    }

    @Test
    public void logInShowsTheRefusalThenFillsTheProfileAndOpensTheShortcuts() {
        registered("13803000001");
        MainActivity main = main();
        click(main, R.id.profile);
        assertEquals("您还未登录", text(main, R.id.tv_phone));
        click(main, R.id.homePage);
        click(main, R.id.tv_toPark);
        LoginActivity login = open(main);
        assertTrue(main.isFinishing());

        type(login, R.id.login_username_edit, "13803000001");
        type(login, R.id.login_password_edit, "abc124");
        click(login, R.id.btn_login_submit);
        assertTrue(toasted("账号或密码错误"));
        type(login, R.id.login_password_edit, "abc123");
        click(login, R.id.btn_login_submit);
        assertTrue(AppHost.until(login::isFinishing));

        main = open(login);
        click(main, R.id.profile);
        assertEquals("13803000001", text(main, R.id.tv_phone));
        assertEquals("0.0", text(main, R.id.money));
        click(main, R.id.homePage);
        click(main, R.id.tv_toPark);
        assertEquals("即将开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registerWithTheSmsCodePasswordTwiceAndTheAgreementLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_go_register);
        RegisterActivity register = open(login);
        click(register, R.id.register_agreement_tv);
        assertTrue(AppHost.next(register) instanceof AgrementActivity);

        type(register, R.id.register_phone_et, "13803000002");
        click(register, R.id.count_down_btn);
        type(register, R.id.check_no_et, smsCode("13803000002"));
        type(register, R.id.register_password_1_et, "pass1234");
        type(register, R.id.register_password_2_et, "pass1234");
        click(register, R.id.register_submit_btn);
        assertEquals("你尚未同意“用户服务协议”", ShadowToast.getTextOfLatestToast());
        click(register, R.id.register_agree_check);
        click(register, R.id.register_submit_btn);
        assertTrue(toasted("恭喜您，注册成功"));
        assertEquals("13803000002", UserSession.getInstance().getPhone());
        assertTrue(AppHost.next(register) instanceof MainActivity);
    }

    @Test
    public void registrationRefusesAWrongCodeAndATakenPhone() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_et, "13803000012");
        click(register, R.id.count_down_btn);
        String code = smsCode("13803000012");
        type(register, R.id.check_no_et, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.register_password_1_et, "pass1234");
        type(register, R.id.register_password_2_et, "pass1234");
        click(register, R.id.register_agree_check);
        click(register, R.id.register_submit_btn);
        assertTrue(toasted("验证码错误"));

        registered("13803000013");
        type(register, R.id.register_phone_et, "13803000013");
        click(register, R.id.count_down_btn);
        type(register, R.id.check_no_et, smsCode("13803000013"));
        click(register, R.id.register_submit_btn);
        assertTrue(toasted("该手机号已注册"));
        assertNull(UserSession.getInstance().getUserInfo());
    }

    @Test
    public void theSavedCookieLogsInAtStartAndAnExpiredOneIsCleared() {
        AppHost.loggedIn("13803000003");
        UserSession.getInstance().setUserInfo(null);
        main();
        assertTrue(AppHost.until(() -> "13803000003".equals(UserSession.getInstance().getPhone())));

        UserSession.getInstance().setUserInfo(null);
        SpUtils.put(MAplication.getAppContext(), "Cookie", "sessionid=expired");
        main();
        assertTrue(toasted("登录失效,请重新登录"));
        assertEquals("", SpUtils.get(MAplication.getAppContext(), "Cookie", ""));
        assertNull(UserSession.getInstance().getUserInfo());
    }

    @Test
    public void aForgottenLoginPasswordIsResetWithTheSmsCode() {
        registered("13803000004");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        ForgetLogPswActivity forget = open(login);
        type(forget, R.id.fetch_phone_edit, "13803000004");
        click(forget, R.id.fetch_authcode_btn);
        type(forget, R.id.fetch_authcode_edit, smsCode("13803000004"));
        type(forget, R.id.register_password_1_et, "new45678");
        type(forget, R.id.register_password_2_et, "new45678");
        click(forget, R.id.register_submit_btn);
        assertTrue(toasted("设置成功"));
        assertTrue(forget.isFinishing());

        type(login, R.id.login_username_edit, "13803000004");
        type(login, R.id.login_password_edit, "new45678");
        click(login, R.id.btn_login_submit);
        assertTrue(AppHost.until(() -> "13803000004".equals(UserSession.getInstance().getPhone())));
    }

    @Test
    public void changingTheLoginPasswordChecksTheOldOne() {
        AppHost.loggedIn("13803000005");
        MainActivity main = main();
        click(main, R.id.profile);
        click(main, R.id.tv_myAcount);
        Activity account = open(main);
        click(account, R.id.change_logpsw);
        Activity change = open(account);
        type(change, R.id.modify_login_password_1_et, "abc999");
        type(change, R.id.modify_login_password_2_et, "xyz12345");
        type(change, R.id.modify_login_password_3_et, "xyz12345");
        click(change, R.id.login_password_submit_btn);
        assertTrue(toasted("原密码输入错误"));
        type(change, R.id.modify_login_password_1_et, "abc123");
        click(change, R.id.login_password_submit_btn);
        assertTrue(toasted("修改成功,重新登录"));
        assertTrue(AppHost.next(change) instanceof LoginActivity);
        assertEquals(0, RetrofitClient.getRetrofit("13803000005", "xyz12345").create(ApiService.class)
                .login().toBlocking().first().getStatus());
    }

    @Test
    public void logOutFromTheProfileTabEndsTheSessionAndClosesTheMainScreen() throws Exception {
        AppHost.loggedIn("13803000006");
        String cookie = (String) SpUtils.get(MAplication.getAppContext(), "Cookie", "");
        MainActivity main = main();
        click(main, R.id.profile);
        click(main, R.id.tv_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.until(main::isFinishing));
        assertTrue(AppHost.next(main) instanceof LoginActivity);
        assertNull(UserSession.getInstance().getUserInfo());
        assertEquals("", SpUtils.get(MAplication.getAppContext(), "Cookie", ""));
        Request autologin = new Request.Builder().url(ApiService.BASE_URL + "v0.1/account/autologin/")
                .header("Cookie", cookie).build();
        assertEquals(403, new OkHttpClient().newCall(autologin).execute().code());
    }

    @Test
    public void theHomeCarouselAndTheGuideShowTheServersImages() {
        MainActivity main = main();
        assertLoaded((RollPagerView) main.findViewById(R.id.roll_view_pager), "cover_", 3);

        AppConfig.FORCE_GUIDE = true;
        try {
            GuideActivity guide = guide();
            RollPagerView pages = guide.findViewById(R.id.splash_view_pager);
            assertLoaded(pages, "guide_", 3);
            ViewPager pager = pages.getViewPager();
            pager.setCurrentItem(2, false);
            pager.beginFakeDrag();
            pager.endFakeDrag();
            assertTrue(AppHost.until(() -> guide.findViewById(R.id.bt_gohome).getVisibility() == View.VISIBLE));
            click(guide, R.id.bt_gohome);
            assertTrue(AppHost.next(guide) instanceof MainActivity);
        } finally {
            AppConfig.FORCE_GUIDE = false;
        }
    }

    @Test
    public void twoImagesOnTheServerMakeACarouselAndAGuideOfTwo() throws Exception {
        Object seed = field(field(AppHost.server(), "state"), "seed");
        @SuppressWarnings("unchecked") List<String> covers = (List<String>) field(seed, "cover_page");
        @SuppressWarnings("unchecked") List<String> guides = (List<String>) field(seed, "index_page");
        String cover = covers.remove(2);
        String guide = guides.remove(2);
        AppConfig.FORCE_GUIDE = true;
        try {
            assertLoaded((RollPagerView) main().findViewById(R.id.roll_view_pager), "cover_", 2);
            assertLoaded((RollPagerView) guide().findViewById(R.id.splash_view_pager), "guide_", 2);
        } finally {
            AppConfig.FORCE_GUIDE = false;
            covers.add(cover);
            guides.add(guide);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The guide the splash opens while FORCE_GUIDE is set. */
    private static GuideActivity guide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return splash.isFinishing();
        }));
        return open(splash);
    }

    private static void assertLoaded(RollPagerView pages, String prefix, int count) {
        ViewPager pager = pages.getViewPager();
        assertTrue(AppHost.until(() -> pager.getChildCount() > 0 && pager.getAdapter().getCount() == count
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable));
        assertEquals(ApiService.BASE_URL + "media/" + prefix + "1.png", pager.getChildAt(0).getTag());
    }

    @Test
    public void theAboutPageShowsTheAppAndItsVersion() {
        MainActivity main = main();
        click(main, R.id.profile);
        click(main, R.id.tv_aboutMine);
        Activity about = open(main);
        assertEquals(main.getString(R.string.strAppName), text(about, R.id.about_app_tv));
        assertEquals("V1.1.6", text(about, R.id.about_version_tv));
    }

    @Test
    public void passwordPairsFollowTheirRules() {
        assertEquals("不能为空", PasswordValidator.validate("", ""));
        assertEquals("应为6-16位字母或数字", PasswordValidator.validate("abc12", "abc12"));
        assertEquals("应为6-16位字母或数字", PasswordValidator.validate("abc 1234", "abc 1234"));
        assertEquals("两次输入不一致", PasswordValidator.validate("abc123", "abc124"));
        assertNull(PasswordValidator.validate("abcdefgh12345678", "abcdefgh12345678"));
        assertEquals("应为6位数字", PasswordValidator.checkPayPasswordPair("12345a", "12345a"));
        assertEquals("应为6位数字", PasswordValidator.checkPayPasswordPair("1234567", "1234567"));
        assertEquals("两次输入不一致", PasswordValidator.checkPayPasswordPair("123456", "123457"));
        assertNull(PasswordValidator.checkPayPasswordPair("123456", "123456"));
    }
}
