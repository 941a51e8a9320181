/*
 * Drives the pay-password, wallet and recharge screens under Robolectric, starting from the main
 * screen, while AppHost.server() answers the network calls. Each test acts through the UI, then
 * checks toasts and whether screens finish. It also checks server state directly through an
 * ApiService built by api(). The helper fromAccount walks to a page off the account screen, and
 * follow keeps a started activity under a controller. The helper paid tells the server an order is
 * paid, then pauses and resumes the payer so the new balance reaches UserSession. The payment SDK
 * stubs are static, so a test sets them before its click and the @After method puts them back.
 */
package com.dalnorex.parking.account;

import static com.dalnorex.parking.account.AccountTest.click;
import static com.dalnorex.parking.account.AccountTest.main;
import static com.dalnorex.parking.account.AccountTest.open;
import static com.dalnorex.parking.account.AccountTest.smsCode;
import static com.dalnorex.parking.account.AccountTest.text;
import static com.dalnorex.parking.account.AccountTest.toasted;
import static com.dalnorex.parking.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.home.PayBillActivity;
import com.dalnorex.parking.ui.profile.RechargeActivity;
import com.dalnorex.parking.utils.UserSession;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Pay password, wallet and recharge, run from the main screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Clearing the user info means each test must log in itself, through AppHost.loggedIn or
     * parked.
     */
    @Before
    public void loggedOut() {
        AppHost.server();
        UserSession.getInstance().setUserInfo(null);
    }

    /**
     * Restores the static payment stubs for the next test. A null Alipay result gives the cancel
     * toast. WeChat counts as not installed, and its errCode is -2.
     */
    @After
    public void unpaid() {
        PayTask.setNextResult(null);
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setPayErrCode(-2);
    }

    /**
     * Calls made here bypass the screens, so tests can prepare and verify server state directly.
     */
    private static ApiService api() {
        return RetrofitClient.getRetrofit(null, null).create(ApiService.class);
    }

    /** The page that profile → account → entry opens. */
    private static Activity fromAccount(int entry) {
        MainActivity main = main();
        click(main, R.id.profile);
        click(main, R.id.tv_myAcount);
        Activity account = open(main);
        // entry is the view id of a row on the account page.
        click(account, entry);
        return open(account);
    }

    /** The activity that from started, kept under a controller so its pauses can be played. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        // This takes the intent out of the shadow's queue. It fails with a NullPointerException if
        // from started nothing or the intent has no explicit component. setup() runs create, start
        // and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> next = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // Idling the main looper lets work posted during setup run before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private static int changePayPassword(String old, String now) {
        // Tests pass the same encoded value as both old and new. A status of 0 then shows the
        // server holds that value, and the password stays unchanged.
        return api().changePayPassword(old, now).toBlocking().first().getStatus();
    }

    /** The user's newest recharge order, as the payment provider knows it. */
    private static String newestOrder() {
        Map<String, Object> query = new HashMap<>();
        query.put("querytype", "all");
        query.put("non_payment", 1);
        // Takes the first record as the newest. This throws IndexOutOfBoundsException if the user
        // has no unpaid record.
        return api().getBillRecord(query).toBlocking().first().getRecords().get(0).getOut_trade_no();
    }

    /** The provider tells the server the order is paid; its screen closes and the payer's screen resumes. */
    private static void paid(String tradeNo, ActivityController<?> payer, double balance) {
        // A success toast from the provider does not move money; only this notification does, and
        // 0 is its accepted status.
        assertEquals(0, AppHost.server().notifyPaid(tradeNo));
        payer.pause().resume();
        // Comparing doubles with == works here because 12.5, 8 and 30 are exact in binary.
        assertTrue(AppHost.until(() -> UserSession.getInstance().getUserInfo().getAccountBalance() == balance));
    }

    /** A logged-in user with a car parked in lot 1. */
    private static void parked(String phone, String plate) {
        // The order matters: log in, register the plate, let the car through gate 1 so there is a
        // bill, then load the user into the session that @Before cleared.
        AppHost.loggedIn(phone);
        api().addPlate(plate).toBlocking().first();
        AppHost.server().gate(1, plate, true);
        UserSession.getInstance().setUserInfo(api().getUserInfo().toBlocking().first().getRecords().get(0));
    }

    @Test
    public void setThePayPasswordWithTheSmsCode() {
        AppHost.loggedIn("13804000001");
        Activity set = fromAccount(R.id.set_paypsw);
        // Three submissions follow: mismatched passwords, then a non-digit password, then a valid
        // one. Each expects its own toast.
        click(set, R.id.count_down_btn);
        type(set, R.id.setpaypsw_auth_code, smsCode("13804000001"));
        type(set, R.id.setpaypsw_pay_psw1, "123456");
        type(set, R.id.setpaypsw_pay_psw2, "123457");
        click(set, R.id.bt_setPaypsw);
        assertTrue(toasted("密码两次输入不一致"));
        type(set, R.id.setpaypsw_pay_psw1, "12345a");
        type(set, R.id.setpaypsw_pay_psw2, "12345a");
        click(set, R.id.bt_setPaypsw);
        assertTrue(toasted("密码应为6位数字"));
        type(set, R.id.setpaypsw_pay_psw1, "123456");
        type(set, R.id.setpaypsw_pay_psw2, "123456");
        click(set, R.id.bt_setPaypsw);
        assertTrue(toasted("设置成功"));
        assertTrue(set.isFinishing());
        assertEquals(0, changePayPassword("MTIzNDU2", "MTIzNDU2"));
    }

    @Test
    public void changingThePayPasswordChecksTheOldOne() {
        AppHost.loggedIn("13804000002");
        // Sets the current pay password through the API, using the SMS code the server last sent
        // to this phone.
        api().getAuthCode("13804000002").toBlocking().first();
        api().setPayPassword("MTIzNDU2", AppHost.server().lastSmsCode("13804000002")).toBlocking().first();
        Activity change = fromAccount(R.id.change_paypsw);
        // The wrong old password is tried first. The two new fields stay filled, so only the
        // old-password field is retyped.
        type(change, R.id.modify_pay_password_1_et, "654321");
        type(change, R.id.modify_pay_password_2_et, "111111");
        type(change, R.id.modify_pay_password_3_et, "111111");
        click(change, R.id.pay_password_submit_btn);
        assertTrue(toasted("原支付密码输入错误"));
        type(change, R.id.modify_pay_password_1_et, "123456");
        click(change, R.id.pay_password_submit_btn);
        assertTrue(toasted("修改成功"));
        assertTrue(change.isFinishing());
        assertEquals(0, changePayPassword("MTExMTEx", "MTExMTEx"));
    }

    @Test
    public void aForgottenPayPasswordIsResetFromTheAccountPageAndFromThePayKeypad() throws Exception {
        // The parked car gives the pay screen a bill, so the submit button enables and the
        // password keypad can open.
        parked("13804000003", "粤B40003");
        Activity fetch = fromAccount(R.id.change_findpaypsw);
        reset(fetch, "13804000003", "222222");
        assertEquals(0, changePayPassword("MjIyMjIy", "MjIyMjIy"));

        MainActivity main = main();
        click(main, R.id.bt_toPay);
        PayBillActivity pay = open(main);
        assertTrue(AppHost.until(() -> pay.findViewById(R.id.pay_submit_btn).isEnabled()));
        click(pay, R.id.pay_submit_btn);
        // The keypad is a DialogFragment under the tag "PasswordKeypad". Its forgot-password link
        // is found by text in the dialog window.
        DialogFragment keypad = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("PasswordKeypad");
        withText(keypad.getDialog().getWindow().getDecorView(), "忘记密码？").performClick();
        reset(open(pay), "13804000003", "333333");
        assertEquals(0, changePayPassword("MzMzMzMz", "MzMzMzMz"));
    }

    /**
     * Requests a code, types it, enters the new password twice and submits. The reset page must
     * then toast success and finish.
     */
    private static void reset(Activity fetch, String phone, String password) {
        click(fetch, R.id.count_down_btn);
        type(fetch, R.id.fetch_authcode_edit, smsCode(phone));
        type(fetch, R.id.fetch_pay_password_1_et, password);
        type(fetch, R.id.fetch_pay_password_2_et, password);
        click(fetch, R.id.fetch_pay_submit_btn);
        assertTrue(toasted("成功找回"));
        assertTrue(fetch.isFinishing());
    }

    private static View withText(View view, String text) {
        // Depth-first, preorder search. contentEquals compares the text as a CharSequence, and the
        // loop stops at once on any view that is not a ViewGroup.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null means no view in this subtree shows the text.
        return null;
    }

    @Test
    public void theWalletShowsTheBalanceTheServerHolds() {
        AppHost.loggedIn("13804000004");
        // The order is created and paid on the server alone, with no UI involved.
        String tradeNo = api().unionpayOrder(20.5f, "unionpay").toBlocking().first().getTrade_no();
        assertEquals(0, AppHost.server().notifyPaid(tradeNo));
        // Clearing the session forces the main screen to load the user and balance itself, which
        // the next wait confirms.
        UserSession.getInstance().setUserInfo(null);
        MainActivity main = main();
        assertTrue(AppHost.until(() -> UserSession.getInstance().isLoggedIn()));
        click(main, R.id.profile);
        click(main, R.id.tv_myWallet);
        assertEquals("20.5", text(open(main), R.id.mywallet));
    }

    @Test
    public void rechargeFromTheWalletByAlipay() throws Exception {
        AppHost.loggedIn("13804000005");
        MainActivity main = main();
        click(main, R.id.profile);
        click(main, R.id.tv_myWallet);
        ActivityController<Activity> wallet = follow(main);
        // A new user's wallet shows "0.0".
        assertEquals("0.0", text(wallet.get(), R.id.mywallet));
        click(wallet.get(), R.id.charge);
        ActivityController<RechargeActivity> recharge = follow(wallet.get());
        type(recharge.get(), R.id.recharge_custom_money_et, "12.5");
        click(recharge.get(), R.id.rl_alipay);
        // With no Alipay result set, the click is treated as a cancel.
        assertTrue(toasted("用户中途取消"));

        // Must be set before the click. A resultStatus of 9000 makes the recharge screen toast
        // success.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        click(recharge.get(), R.id.rl_alipay);
        assertTrue(toasted("支付成功"));
        paid(newestOrder(), recharge, 12.5);
        // The wallet page shows the balance only after it is resumed.
        wallet.pause().resume();
        assertEquals("12.5", text(wallet.get(), R.id.mywallet));
    }

    @Test
    public void rechargeFromTheNfcScreensByWechat() throws Exception {
        AppHost.loggedIn("13804000006");
        MainActivity main = main();
        click(main, R.id.bt_card);
        Activity card = open(main);
        click(card, R.id.rl_NfcNoRecharge);
        Activity noNfc = open(card);
        click(noNfc, R.id.tv_next);
        Activity first = open(noNfc);
        assertEquals("0.0", text(first, R.id.myappwallet));
        click(first, R.id.tv_appRecharge);
        ActivityController<RechargeActivity> recharge = follow(first);
        type(recharge.get(), R.id.recharge_custom_money_et, "8");
        click(recharge.get(), R.id.rl_wechat);
        // WeChat is not installed at first, so the click only toasts.
        assertTrue(toasted("请先安装微信"));

        // With WeChat installed and errCode 0, an order screen opens and finishes. An answer
        // screen then toasts success and finishes too.
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setPayErrCode(0);
        click(recharge.get(), R.id.rl_wechat);
        Activity order = open(recharge.get());
        assertTrue(AppHost.until(order::isFinishing));
        Activity answer = open(order);
        assertTrue(toasted("支付成功"));
        assertTrue(answer.isFinishing());
        paid(newestOrder(), recharge, 8);
        click(main, R.id.profile);
        assertEquals("8.0", text(main, R.id.money));
    }

    @Test
    public void rechargeFromThePayScreenByUnionPay() throws Exception {
        parked("13804000007", "粤B40007");
        MainActivity main = main();
        click(main, R.id.bt_toPay);
        ActivityController<PayBillActivity> pay = follow(main);
        click(pay.get(), R.id.money_recharge_btn);
        ActivityController<RechargeActivity> recharge = follow(pay.get());
        type(recharge.get(), R.id.recharge_custom_money_et, "30");
        click(recharge.get(), R.id.rl_bank);
        // Without the UnionPay plugin package, the bank row only toasts.
        assertTrue(toasted("请先安装银联支付控件"));

        // Registering a package named com.unionpay.uppay is what makes the recharge screen treat
        // the plugin as present.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.unionpay.uppay";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(recharge.get().getPackageManager()).installPackage(plugin);
        click(recharge.get(), R.id.rl_bank);
        ShadowActivity payer = shadowOf(recharge.get());
        // The plugin is launched after a server round trip, so the test polls until an intent
        // appears.
        assertTrue(AppHost.until(() -> payer.peekNextStartedActivity() != null));
        Intent plugIn = payer.getNextStartedActivity();
        assertEquals("com.unionpay.uppay", plugIn.getPackage());
        // Returning "pay_result" = "success" yields the success toast. The "tn" extra on the
        // launch intent is the order number that paid() settles.
        payer.receiveResult(plugIn, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertTrue(toasted("支付成功"));
        paid(plugIn.getStringExtra("tn"), recharge, 30);
        pay.pause().resume();
        assertEquals("账户余额 (余额：30.0)元", text(pay.get(), R.id.pay_account_radio));
    }

    @Test
    public void aRechargeIsAboveZeroAndBelow2000Yuan() {
        AppHost.loggedIn("13804000008");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Each pair is a typed amount and the toast it must cause. "" and "." are treated as
        // missing. "0" and "2000" hit the lower and upper bounds. "0.001" gets the combined
        // message.
        String[][] refusals = {{"", "请输入金额"}, {".", "请输入金额"}, {"0", "请输入大于0.01的金额"}, {"2000", "请输入小于2000的金额"},
                {"0.001", "请输入大于0且小于2000的金额"}};
        for (String[] refusal : refusals) {
            type(recharge, R.id.recharge_custom_money_et, refusal[0]);
            click(recharge, R.id.rl_alipay);
            // The typed amount is the assertion message, so a failure names the input that was
            // accepted.
            assertTrue(refusal[0], toasted(refusal[1]));
        }
    }
}
