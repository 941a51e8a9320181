/*
 * Runs the payment screens from a fresh MainActivity against the parking server that
 * AppHost.server() returns, with each test logging in its own phone number and plates. Server
 * state is arranged directly through static helpers: cars are gated in and out at shifted server
 * clocks to make running or unpaid bills, and recharges are ordered and marked paid. Results are
 * read back with blocking ApiService calls, while AppHost.until waits for asynchronous screen
 * updates. The static parked list records cars still inside so reset() can gate them out.
 * PayRulesTest imports these helpers statically.
 */
package com.lansaren.parking.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.bean.BillRecordfInfo;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.home.PayBillActivity;
import com.lansaren.parking.ui.profile.CashCouponMainActivity;
import com.lansaren.parking.ui.profile.RechargeActivity;
import com.lansaren.parking.ui.profile.WalletBalanceActivity;
import com.lansaren.parking.ui.profile.XieyiActivity;
import com.lansaren.parking.ui.record.ArrearsListActivity;
import com.lansaren.parking.ui.record.BillRecordDetailFragment;
import com.projectlib.pay.unionpay.UnionPayHelper;
import com.viewthird.pswkeybord.PasswordKeypad;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import parking.server.ParkingServer;

/** The pay, arrears, recharge, wallet and coupon jobs, each from the home page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Lot ids for the server's gate calls; in these tests CLOSED_LOT bills show no coupon section,
     * while ROADSIDE_LOT bills can take a coupon.
     */
    static final long CLOSED_LOT = 1, ROADSIDE_LOT = 4;

    @BeforeClass
    public static void start() {
        AppHost.server();
    }

    /**
     * Cars still inside leave and the local user is cleared. The UnionPay plugin flag goes back to
     * not installed, and the server clock back to real time after the shifts made by parkedFor and
     * couponTabsByStatus.
     */
    @After
    public void reset() {
        leaveAll();
        UserManager.getInstance().setUserInfo(null);
        UnionPayHelper.setPluginInstalled(false);
        AppHost.server().setClock(Clock.systemUTC());
    }

    @Test
    public void payABillWithACoupon() throws Exception {
        ApiService api = logIn("13912000001", "粤B12A01", "粤B12A02");
        // Only A02 is inside, for 90 minutes, so the pay screen opens on the first plate, A01, and
        // alerts that this car is not in a lot.
        parkedFor(ROADSIDE_LOT, "粤B12A02", 90);
        PayBillActivity pay = AppHost.next(click(home(), R.id.btn_pay_bill));
        assertEquals("该车辆不在停车场内", alert());

        pay.findViewById(R.id.spinner).performClick();
        ListView plates = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the plate popup is A02.
        plates.performItemClick(null, 1, 1);
        // Waits for the asynchronous bill: 90 minutes in the roadside lot comes to 10.00, shown as
        // 1 hour 3x minutes, with two coupons counted.
        AppHost.until(() -> text(pay, R.id.text_tingchequan).equals("停车券: 2张"));
        assertEquals("粤B12A02", text(pay, R.id.spinner));
        assertEquals("10.00元", text(pay, R.id.text_chefei));
        assertTrue(text(pay, R.id.text_shichang).startsWith("1小时3"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_daijinquan).getVisibility());
        for (int plate : new int[] {0, 1}) { // the plate not in a lot leaves nothing to pay, then back
            pay.findViewById(R.id.spinner).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .performItemClick(null, plate, plate);
            // Plate 0 clears the fee and disables paying; plate 1 brings back 10.00 and enables
            // it.
            AppHost.until(() -> text(pay, R.id.text_chefei).equals(plate == 0 ? "" : "10.00元"));
            assertEquals(plate == 1, pay.findViewById(R.id.btn_zhifu).isEnabled());
        }

        // Opens the coupon list from the pay screen; picking a row there finishes the list with a
        // result.
        CashCouponMainActivity coupons = AppHost.next(click(pay, R.id.btn_xaunzhe));
        RecyclerView usable = list(coupons, 0);
        AppHost.until(() -> usable.getAdapter().getItemCount() == 3);
        row(usable, 0).performClick();
        assertTrue(coupons.isFinishing());
        // Robolectric does not pass results between activities on its own, so the coupon screen's
        // result is handed to the pay screen together with its starting intent; the 5.00 coupon
        // brings the 10.00 bill to 5.00.
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("优惠：-5.00元", text(pay, R.id.text_youhui));
        assertEquals("￥5.00", text(pay, R.id.text_heji));

        PasswordKeypad keypad = keypad(click(pay, R.id.btn_zhifu));
        // A wrong password comes first, then the right one with an empty balance; each tip is
        // waited for because the check goes through the server.
        type(keypad, "111111");
        AppHost.until(() -> keypad.getTipsView().getText().toString().equals("支付密码错误"));
        assertEquals("支付密码错误", keypad.getTipsView().getText().toString());
        type(keypad, "123456");
        AppHost.until(() -> keypad.getTipsView().getText().toString().equals("您的余额不足请先充值"));
        assertEquals("您的余额不足请先充值", keypad.getTipsView().getText().toString());
        // The recharge button on the pay screen opens RechargeActivity.
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(click(pay, R.id.btn_chongzhi)).getNextStartedActivity().getComponent().getClassName());

        // An 8 yuan recharge made through the server lets the third attempt pay: 8 − 5 leaves 3.0,
        // and the spent coupon leaves one usable coupon.
        recharge(api, 8);
        type(keypad, "123456");
        AppHost.until(() -> keypad.getTipsView().getText().toString().endsWith("秒跳转到首页"));
        // After success the keypad counts down, then the pay screen finishes and starts
        // MainActivity.
        AppHost.until(pay::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3.0, user(api).getAccountBalance(), 0.001);
        assertEquals(1, usableCoupons(api));
    }

    @Test
    public void payArrearsOfAllOwnPlates() throws Exception {
        ApiService api = logIn("13912000002", "粤B12A03", "粤B12A04");
        // Twenty closed-lot bills for A03, then one roadside bill for A04 made last, each 61
        // minutes long and unpaid.
        for (int i = 0; i < 20; i++) {
            leftAfter(CLOSED_LOT, "粤B12A03", 61);
        }
        leftAfter(ROADSIDE_LOT, "粤B12A04", 61);
        ArrearsListActivity arrears = AppHost.next(click(home(), R.id.btn_arrears));
        RecyclerView rows = arrears.findViewById(R.id.rv_list);
        // The first page holds 20 rows, with the newest bill, A04's, on top.
        AppHost.until(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("粤B12A04", text(row(rows, 0), R.id.text_card_num));
        assertEquals("-10.00元", text(row(rows, 0), R.id.text_money));
        assertTrue(text(row(rows, 0), R.id.text_whenlong).startsWith("停车时长：1小时"));
        // Scrolls to the last row before the upward pull; the next page brings the 21st bill, one
        // of A03's.
        row(rows, 19);
        AppHost.pull(rows, -400);
        AppHost.until(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("粤B12A03", text(row(rows, 20), R.id.text_card_num));

        // 10 yuan covers the 10.00 bill exactly; after the recharge the local user is replaced
        // with the server's copy.
        recharge(api, 10);
        UserManager.getInstance().setUserInfo(user(api));
        row(rows, 0).findViewById(R.id.text_pay).performClick();
        PayBillActivity pay = AppHost.next(arrears);
        AppHost.until(() -> text(pay, R.id.text_chefei).equals("10.00元"));
        assertEquals("粤B12A04", text(pay, R.id.tv_tvCar));
        // Paying from the arrears list shows no coupon section, even for this roadside bill.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_daijinquan).getVisibility());
        PasswordKeypad keypad = keypad(click(pay, R.id.btn_zhifu));
        type(keypad, "123456");
        AppHost.until(pay::isFinishing);
        // One of the 21 bills is paid, leaving 20, and 10 − 10 leaves a zero balance.
        assertEquals(20, arrears(api).size());
        assertEquals(0.0, user(api).getAccountBalance(), 0.001);
    }

    @Test
    public void rechargeEndsUnpaidOnEachChannel() throws Exception {
        ApiService api = logIn("13912000003", "粤B12A05");
        Activity wallet = AppHost.next(click(home(), R.id.btn_wallet));
        RechargeActivity recharge = AppHost.next(click(wallet, R.id.ll_chongzhi));
        TextView amount = recharge.findViewById(R.id.recharge_custom_money_et);
        // An empty amount, 0, a lone dot and 2000 each stop the recharge with a toast, and none of
        // them makes an order.
        click(recharge, R.id.rl_alipay);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        click(recharge, R.id.rl_alipay);
        assertEquals("请输入大于或等于0.01的金额", ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        click(recharge, R.id.rl_alipay);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("2000");
        click(recharge, R.id.rl_alipay);
        assertEquals("请输入小于2000的金额", ShadowToast.getTextOfLatestToast());

        amount.setText("50");
        click(recharge, R.id.rl_alipay);
        assertEquals("用户中途取消", alert());
        // Missing WeChat and, below, a missing UnionPay plugin stop with toasts and leave no
        // order, since only two orders exist afterwards.
        click(recharge, R.id.rl_wechat);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(recharge, R.id.rl_bank);
        assertEquals("请先安装银联支付控件", ShadowToast.getTextOfLatestToast());
        UnionPayHelper.setPluginInstalled(true);
        click(recharge, R.id.rl_bank);
        assertEquals("已取消支付", alert());

        // Newest first: the UnionPay order, then the 50 yuan Alipay order stored in cents as 5000;
        // both stay unpaid and the balance stays 0.
        List<BillRecordfInfo> orders = records(api);
        assertEquals(2, orders.size());
        assertEquals("unionpay", orders.get(0).getPayment_channel());
        assertEquals("alipay", orders.get(1).getPayment_channel());
        assertEquals(5000, orders.get(1).getAmount());
        assertFalse(orders.get(0).isPaid() || orders.get(1).isPaid());
        assertEquals(0.0, user(api).getAccountBalance(), 0.001);
    }

    @Test
    public void walletShowsBalanceCouponsHistoryAndAgreements() throws Exception {
        ApiService api = logIn("13912000004", "粤B12A06");
        recharge(api, 12.5f);
        // The wallet is built through a controller from the intent the home page started, so its
        // pause and resume can be driven at the end.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(click(home(), R.id.btn_wallet)).getNextStartedActivity()).setup();
        Activity wallet = host.get();
        // Waits for both asynchronous values: two coupons and the 12.5 recharge.
        AppHost.until(() -> text(wallet, R.id.text_youhuijuan).equals("2") && text(wallet, R.id.mywallet).equals("12.5 元"));
        assertEquals("12.5 元", text(wallet, R.id.mywallet));

        WalletBalanceActivity balance = AppHost.next(click(wallet, R.id.ll_yu_e));
        RecyclerView history = balance.findViewById(R.id.ry_list);
        // Two rows, with the recharge at row 1; clicking it opens the detail fragment with the
        // record's id as journalid.
        AppHost.until(() -> history.getAdapter().getItemCount() == 2);
        assertEquals("12.5", text(balance, R.id.text_money));
        assertEquals("银联充值", text(row(history, 1), R.id.text_name));
        assertEquals("+12.50元", text(row(history, 1), R.id.text_money));
        row(history, 1).performClick();
        android.content.Intent detail = shadowOf(balance).getNextStartedActivity();
        assertEquals(BillRecordDetailFragment.class.getName(), detail.getStringExtra("fragment_cls"));
        assertEquals(records(api).get(0).getId(), detail.getBundleExtra("fragment_args").getInt("journalid"));
        // The second recharge shows only after a downward pull on the list's grandparent refreshes
        // it: 3 rows, with the 7.50 at row 1.
        recharge(api, 7.5f);
        AppHost.pull((View) history.getParent().getParent(), 400);
        AppHost.until(() -> history.getAdapter().getItemCount() == 3);
        assertEquals("+7.50元", text(row(history, 1), R.id.text_money));

        assertEquals(CashCouponMainActivity.class.getName(),
                shadowOf(click(wallet, R.id.ll_youhuijuan)).getNextStartedActivity().getComponent().getClassName());
        // Each agreement link opens XieyiActivity, which loads a page under ApiConfig.BASE_URL.
        XieyiActivity rules = AppHost.next(click(wallet, R.id.tv_youhuiXieyi));
        assertEquals(ApiConfig.BASE_URL + "agreements/activity_rules.html",
                shadowOf((WebView) rules.findViewById(R.id.wbView)).getLastLoadedUrl());
        XieyiActivity protocol = AppHost.next(click(wallet, R.id.tv_walletXieyi));
        assertEquals(ApiConfig.BASE_URL + "agreements/pay_protocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.wbView)).getLastLoadedUrl());

        // Pausing and resuming the wallet reloads the balance: 12.5 + 7.5 = 20.0.
        host.pause().resume();
        AppHost.until(() -> text(wallet, R.id.mywallet).equals("20.0 元"));
        assertEquals("20.0 元", text(wallet, R.id.mywallet));
    }

    @Test
    public void couponTabsByStatus() throws Exception {
        logIn("13912000005", "粤B12A07");
        // The clock is moved eight days on before the coupon screen loads, so two coupons show as
        // expired.
        AppHost.server().setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(8)));
        Activity wallet = AppHost.next(click(home(), R.id.btn_wallet));
        CashCouponMainActivity coupons = AppHost.next(click(wallet, R.id.ll_youhuijuan));
        // Tabs 0, 1 and 2 hold the usable, used and expired lists.
        RecyclerView usable = list(coupons, 0), used = list(coupons, 1), expired = list(coupons, 2);
        AppHost.until(() -> expired.getAdapter().getItemCount() == 2 && usable.getAdapter().getItemCount() > 0
                && used.getAdapter().getItemCount() > 0);
        assertEquals(3, ((android.support.design.widget.TabLayout) coupons.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("新用户代金券", text(row(usable, 0), R.id.text_juan));
        assertEquals("3", text(row(usable, 0), R.id.text_money));
        // With nothing used, the first row of the used tab is a placeholder with text_tip.
        assertEquals("没有已使用的停车券", text(row(used, 0), R.id.text_tip));
        assertEquals("路边停车代金券", text(row(expired, 0), R.id.text_juan));
        assertEquals("已过期", text(row(expired, 0), R.id.text_fanwei));
        // A coupon picked from the wallet does not close the list, unlike one picked when the pay
        // screen opened it.
        row(usable, 0).performClick();
        assertFalse(coupons.isFinishing());
    }

    // ---- helpers shared with PayRulesTest ----

    /** Logs the phone in with the plates (AppHost.login) and sets its pay password 123456. */
    static ApiService logIn(String phone, String... plates) throws Exception {
        ApiService api = AppHost.login(phone, plates);
        api.getVerifyCode(phone).toBlocking().first();
        api.setPayPassword(Base64.encodeToString("123456".getBytes(), Base64.NO_WRAP), AppHost.server().lastSmsCode(phone))
                .toBlocking().first();
        return api;
    }

    /**
     * The server's current user record, not the locally held one.
     */
    static com.lansaren.parking.bean.UserInfo user(ApiService api) {
        return api.getUserInfo().toBlocking().first().getRecords().get(0);
    }

    /** A recharge order that the payment provider's notice marks paid. */
    static void recharge(ApiService api, float yuan) {
        assertEquals(0, AppHost.server().notifyPaid(api.unionpayOrder(yuan, "unionpay").toBlocking().first().getTrade_no()));
    }

    /**
     * Lot and plate pairs of cars gated in by parkedFor, shared with PayRulesTest through the
     * static import and emptied by leaveAll.
     */
    static final List<Object[]> parked = new ArrayList<>();

    /** The car drove in the minutes before now and is still inside. */
    static void parkedFor(long lot, String plate, int minutes) {
        ParkingServer server = AppHost.server();
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofMinutes(-minutes)));
        assertEquals(0, server.gate(lot, plate, true));
        server.setClock(Clock.systemUTC());
        parked.add(new Object[]{lot, plate});
    }

    /** The cars still inside leave, so that other tests find the lots' spaces free again. */
    static void leaveAll() {
        for (Object[] car : parked) {
            AppHost.server().gate((Long) car[0], (String) car[1], false);
        }
        parked.clear();
    }

    /** The car stayed the minutes and left without paying. */
    static void leftAfter(long lot, String plate, int minutes) {
        parkedFor(lot, plate, minutes);
        assertEquals(0, AppHost.server().gate(lot, plate, false));
    }

    /**
     * Every bill record of the user, newest first as rechargeEndsUnpaidOnEachChannel reads them.
     */
    static List<BillRecordfInfo> records(ApiService api) {
        Map<String, Object> query = new HashMap<>();
        query.put("querytype", "all");
        return api.getBillRecords(query).toBlocking().first().getRecords();
    }

    /**
     * Asks with non_payment 2 and up to 100 results, which is enough for the 20 left in
     * payArrearsOfAllOwnPlates.
     */
    static List<?> arrears(ApiService api) {
        Map<String, Object> query = new HashMap<>();
        query.put("non_payment", 2);
        query.put("max_results", 100);
        return api.getArrears(query).toBlocking().first().getRecords();
    }

    /**
     * Counts the coupons with status 0, the ones the tests treat as usable.
     */
    static int usableCoupons(ApiService api) {
        int n = 0;
        for (CashCouponBean c : api.getCoupons().toBlocking().first().records) {
            n += c.getStatus() == 0 ? 1 : 0;
        }
        return n;
    }

    /** The message of the first alert since the last click (waits for it). */
    static String alert() throws InterruptedException {
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clears the latest alert dialog before clicking, so alert() sees only dialogs this click
     * raises, then idles the looper so the click's posted work has run.
     */
    static <T extends Activity> T click(T activity, int id) {
        ShadowAlertDialog.reset();
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of a coupon tab. */
    static RecyclerView list(FragmentActivity coupons, int tab) {
        ViewPager pager = coupons.findViewById(R.id.vp);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return f.getView().findViewById(R.id.rv_list);
    }

    /** The list's row at the position, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles first so the keypad fragment the pay button shows has been added before the lookup by
     * its tag.
     */
    static PasswordKeypad keypad(FragmentActivity activity) {
        shadowOf(getMainLooper()).idle();
        return (PasswordKeypad) activity.getSupportFragmentManager().findFragmentByTag("PasswordKeypad");
    }

    /**
     * Presses the key whose text equals each digit in turn; a digit with no key makes withText
     * return null and the click fail.
     */
    static void type(PasswordKeypad keypad, String digits) {
        for (char c : digits.toCharArray()) {
            withText(keypad.getView(), String.valueOf(c)).performClick();
        }
    }

    /**
     * Depth-first search that returns the first TextView, the view itself included, whose text
     * equals the given text, or null if none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
