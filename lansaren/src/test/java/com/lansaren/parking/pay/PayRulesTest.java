/*
 * Checks the rules behind the pay jobs, using helpers statically imported from PayJobsTest, so
 * cars, recharges, clocks and clicks work as they do there. It covers the coupon count and coupon
 * section on the pay screen, paying a zero total, the older PayBillActivity2 started directly,
 * loading more arrears into an empty list, and WXPayEntryActivity started with an amount extra.
 */
package com.lansaren.parking.pay;

import static com.lansaren.parking.pay.PayJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.home.PayBillActivity;
import com.lansaren.parking.ui.home.PayBillActivity2;
import com.lansaren.parking.ui.profile.CashCouponMainActivity;
import com.lansaren.parking.ui.record.ArrearsListActivity;
import com.lansaren.parking.wxapi.WXPayEntryActivity;
import com.viewthird.pswkeybord.PasswordKeypad;

import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon and arrears rules the pay jobs rest on, and the WeChat pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    @BeforeClass
    public static void start() {
        AppHost.server();
    }

    /**
     * Same clean-up as PayJobsTest except the UnionPay flag, which no test here changes.
     */
    @After
    public void reset() {
        leaveAll();
        UserManager.getInstance().setUserInfo(null);
        AppHost.server().setClock(Clock.systemUTC());
    }

    /** A closed lot's bill offers no coupon; a roadside bill counts only the usable ones (one expired here). */
    @Test
    public void couponsOnlyForRoadsideBillsAndOnlyUsableOnesCount() throws Exception {
        logIn("13912000011", "粤B12B01", "粤B12B02");
        // B01, in the closed lot, comes first in the plate list, so the screen opens on its bill.
        parkedFor(CLOSED_LOT, "粤B12B01", 30);
        parkedFor(ROADSIDE_LOT, "粤B12B02", 30);
        PayBillActivity pay = AppHost.next(click(home(), R.id.btn_pay_bill));
        AppHost.until(() -> text(pay, R.id.text_tingchequan).equals("停车券: 2张"));
        assertEquals("10.00元", text(pay, R.id.text_chefei));
        // The closed-lot bill hides the coupon section, so the 10.00 total stays whole.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_daijinquan).getVisibility());
        assertEquals("￥10.00", text(pay, R.id.text_heji));

        // The clock moves eight days on only after both cars are in, since parkedFor resets it;
        // one of the two coupons is then expired when B02, at plate position 1, is picked.
        AppHost.server().setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(8)));
        pay.findViewById(R.id.spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        // Waits for both the roadside coupon section and the count dropping from 2 to 1.
        AppHost.until(() -> pay.findViewById(R.id.ll_daijinquan).getVisibility() == View.VISIBLE
                && text(pay, R.id.text_tingchequan).equals("停车券: 1张"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_daijinquan).getVisibility());
        assertEquals("停车券: 1张", text(pay, R.id.text_tingchequan));
        assertTrue(pay.findViewById(R.id.btn_xaunzhe).isEnabled());
    }

    /** A coupon worth the whole bill brings the total to 0, which an empty balance pays; the coupon is then used. */
    @Test
    public void aCouponWorthTheBillPaysItWithAnEmptyBalance() throws Exception {
        ApiService api = logIn("13912000012", "粤B12B03");
        parkedFor(ROADSIDE_LOT, "粤B12B03", 30);
        PayBillActivity pay = AppHost.next(click(home(), R.id.btn_pay_bill));
        AppHost.until(() -> pay.findViewById(R.id.btn_xaunzhe).isEnabled());
        CashCouponMainActivity coupons = AppHost.next(click(pay, R.id.btn_xaunzhe));
        RecyclerView usable = list(coupons, 0);
        AppHost.until(() -> usable.getAdapter().getItemCount() == 3);
        row(usable, 0).performClick();
        Intent picked = shadowOf(coupons).getResultIntent();
        // The denomination comes back in cents: 500 is 5.00, which brings the total shown for this
        // 30-minute roadside bill to 0.00.
        assertEquals(500, picked.getIntExtra("denomination", 0));
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), picked);
        assertEquals("￥0.00", text(pay, R.id.text_heji));

        // A zero total is paid from the empty balance; afterwards one usable coupon is left and
        // the balance is still 0.
        PasswordKeypad keypad = keypad(click(pay, R.id.btn_zhifu));
        type(keypad, "123456");
        AppHost.until(() -> keypad.getTipsView().getText().toString().endsWith("秒跳转到首页"));
        AppHost.until(pay::isFinishing);
        assertEquals(1, usableCoupons(api));
        assertEquals(0.0, user(api).getAccountBalance(), 0.001);
    }

    /** The older pay screen, which nothing opens, stops paying once the plate picked is not in a lot. */
    @Test
    public void theOlderPayScreenPaysNoBillOfAPlateNotInALot() throws Exception {
        logIn("13912000015", "粤B12B06", "粤B12B07");
        parkedFor(CLOSED_LOT, "粤B12B06", 30);
        // Built directly because nothing in the app opens it; the first plate, B06, is in the
        // closed lot, so paying is enabled.
        PayBillActivity2 pay = Robolectric.buildActivity(PayBillActivity2.class).setup().get();
        AppHost.until(() -> pay.findViewById(R.id.btn_zhifu).isEnabled());
        pay.findViewById(R.id.spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        // Plate position 1, B07, was never parked, so paying turns off.
        AppHost.until(() -> !pay.findViewById(R.id.btn_zhifu).isEnabled());
        assertFalse(pay.findViewById(R.id.btn_zhifu).isEnabled());
    }

    /** Loading more while the list is empty asks from the top instead of reading row -1. */
    @Test
    public void arrearsLoadMoreOnAnEmptyList() throws Exception {
        logIn("13912000013", "粤B12B04");
        ArrearsListActivity arrears = AppHost.next(click(home(), R.id.btn_arrears));
        RecyclerView rows = arrears.findViewById(R.id.rv_list);
        // With no arrears the adapter still reports one item, so after the pull the check reads
        // the adapter's data size rather than its item count.
        AppHost.until(() -> rows.getAdapter().getItemCount() == 1);
        // The arrear is made after the list has loaded empty, so only the pull can bring it in.
        leftAfter(CLOSED_LOT, "粤B12B04", 30);
        AppHost.pull(rows, -400);
        AppHost.until(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 1);
        assertEquals("粤B12B04", text(row(rows, 0), R.id.text_card_num));
    }

    /** The WeChat pay screen orders a WeChat recharge, which stays unpaid when WeChat cannot take it. */
    @Test
    public void weChatPayScreenOrdersAWeChatRecharge() throws Exception {
        ApiService api = logIn("13912000014", "粤B12B05");
        // The cast to Float makes Java choose putExtra(String, Serializable) over the float
        // overload, so the extra is stored boxed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("amount", (Float) 20f);
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        // With no WeChat to take the payment the screen alerts, but the order is still made: 20
        // yuan stored as 2000 cents, unpaid, with the balance left at 0.
        assertEquals("支付失败", alert());
        assertEquals("wechatpay", records(api).get(0).getPayment_channel());
        assertEquals(2000, records(api).get(0).getAmount());
        assertFalse(records(api).get(0).isPaid());
        assertTrue(user(api).getAccountBalance() == 0);
    }
}
