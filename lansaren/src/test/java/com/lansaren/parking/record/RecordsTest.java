/*
 * Runs the app's record screens against the in-process ParkingServer from AppHost. Each test logs
 * a user in and seeds top-ups, bills and gate passes through ApiService and the server. It then
 * opens a list from MainActivity and checks what its RecyclerView holds after the first load, a
 * load-more pull and a refresh pull. Tests keep to their own phone numbers and plates, and the
 * @After hook clears only the logged-in user. The helpers list, data and text find a tab's list,
 * count its records and read a bound row's text.
 */
package com.lansaren.parking.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.bean.Bill;
import com.lansaren.parking.bean.BillDetailBean;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.record.BillRecordDetailFragment;
import com.zennora.spinner.MaterialSpinner;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import parking.server.ParkingServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @BeforeClass
    public static void server() {
        AppHost.server();
    }

    @After
    public void loggedOut() {
        // Clears the session so the next test's MainActivity does not open with this test's user.
        UserManager.getInstance().setUserInfo(null);
    }

    /** 交易记录: the top-up tab pages and pulls in a new top-up; a top-up's detail; the spending tab's parking payment with its coupon. */
    @Test
    public void transactionRecords() throws Exception {
        String phone = "13913000001";
        ApiService api = AppHost.login(phone, "粤B13A01");
        ParkingServer server = AppHost.server();
        // Seeds 41 top-ups: the oldest, 50.00, is marked paid through notifyPaid with its trade
        // number, and the 40 newer ones of 1.00 stay unpaid; payParking then adds one parking
        // payment for the spending tab.
        server.notifyPaid(api.unionpayOrder(50f, "unionpay").toBlocking().first().getTrade_no());
        for (int i = 0; i < 40; i++) {
            api.unionpayOrder(1f, "unionpay").toBlocking().first();
        }
        payParking(api, server, phone, "粤B13A01");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_bill_record).performClick();
        FragmentActivity records = AppHost.next(main);
        RecyclerView topUps = list(records, 0);
        // The first load holds 39 rows, newest first, so row 0 is an unpaid 1.00 order.
        AppHost.until(() -> data(topUps) == 39);
        assertEquals("+1.00元", text(topUps, 0, R.id.text_money));
        assertEquals("未支付", text(topUps, 0, R.id.text_state));
        // After scrolling to the last row until the list cannot scroll further down, a negative
        // pull loads more. That brings the count to 41, with the paid 50.00 top-up, the oldest,
        // last at index 40.
        topUps.scrollToPosition(38);
        AppHost.until(() -> !topUps.canScrollVertically(1));
        AppHost.pull(topUps, -200);
        AppHost.until(() -> data(topUps) == 41);
        assertEquals("+50.00元", text(topUps, 40, R.id.text_money));

        // A new paid 20.00 top-up, then a positive pull at the top: the new order leads and the
        // count is back to 39 although 42 top-ups exist, so a refresh reloads the first page in
        // place of the pages already loaded.
        server.notifyPaid(api.unionpayOrder(20f, "unionpay").toBlocking().first().getTrade_no());
        topUps.scrollToPosition(0);
        AppHost.until(() -> !topUps.canScrollVertically(-1));
        AppHost.pull(topUps, 200);
        AppHost.until(() -> "+20.00元".equals(text(topUps, 0, R.id.text_money)));
        assertEquals(39, data(topUps));
        // Row 0's detail is the 20.00 top-up just paid through notifyPaid, so it shows the paid
        // status.
        topUps.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity topUp = AppHost.next(records);
        assertEquals("20.00元", ((TextView) topUp.findViewById(R.id.text_money)).getText().toString());
        assertEquals("银联充值", ((TextView) topUp.findViewById(R.id.text_chongzhifangshi)).getText().toString());
        assertEquals("已支付,订单已完成", ((TextView) topUp.findViewById(R.id.text_status)).getText().toString());

        // Tab type 1 is the spending list; its fragment is looked up before the ViewPager swipe,
        // and its count is awaited only after it.
        RecyclerView spending = list(records, 1);
        AppHost.swipeTo((ViewPager) records.findViewById(R.id.vp), 1);
        AppHost.until(() -> data(spending) == 1);
        // The list shows the bill's full 12.00, while the detail below shows -7.00 paid after the
        // 5.00 roadside coupon: 12.00 - 5.00 = 7.00.
        assertEquals("-12.00元", text(spending, 0, R.id.text_money));
        spending.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity parking = AppHost.next(records);
        TextView place = parking.findViewById(R.id.text_tingchedidian);
        // The detail fields fill in later than the screen opens, so the place text is awaited
        // before any field is read.
        AppHost.until(() -> place.getText().length() > 0);
        assertEquals("福华一路路边停车位", place.getText().toString());
        assertEquals("1小时30分钟", ((TextView) parking.findViewById(R.id.text_tingcheshichang)).getText().toString());
        assertEquals("-7.00元", ((TextView) parking.findViewById(R.id.text_money)).getText().toString());
        assertEquals("路边停车代金券5.00元", ((TextView) parking.findViewById(R.id.text_youhui)).getText().toString());
        BillRecordDetailFragment detail = (BillRecordDetailFragment) parking.getSupportFragmentManager().findFragmentById(R.id.fragmeLayout_common);
        // A loaded detail with status 0 and an empty billdetail array must not blank what is
        // already shown, so the place keeps its text.
        detail.onDetailLoaded(new Gson().fromJson("{\"status\":0,\"billdetail\":[]}", BillDetailBean.class));
        assertEquals("福华一路路边停车位", place.getText().toString());
    }

    /** 消费记录: a page of top-ups alone between two bills leaves the older bill to the next pulls. */
    @Test
    public void spendingBehindAPageOfTopUps() throws Exception {
        ApiService api = AppHost.login("13913000019", "粤B13F01", "粤B13F02");
        ParkingServer server = AppHost.server();
        // The older bill for F01 comes before 79 top-ups and the newer bill for F02 after them, so
        // a long run of top-ups sits between the two spending records.
        bill(api, server, "粤B13F01");
        for (int i = 0; i < 79; i++) {
            api.unionpayOrder(1f, "unionpay").toBlocking().first();
        }
        bill(api, server, "粤B13F02");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_bill_record).performClick();
        FragmentActivity records = AppHost.next(main);
        RecyclerView spending = list(records, 1);
        AppHost.swipeTo((ViewPager) records.findViewById(R.id.vp), 1);
        // The first load shows only the newer bill.
        AppHost.until(() -> data(spending) == 1);
        ViewGroup layout = (ViewGroup) spending.getParent();
        // The footer is the last child of the list's parent layout, and its turning GONE marks the
        // end of each load-more pull, so the next pull never starts while one is still running.
        View footer = layout.getChildAt(layout.getChildCount() - 1);
        for (int i = 0; i < 2; i++) {
            AppHost.pull(spending, -200);
            AppHost.until(() -> footer.getVisibility() == View.GONE);
        }
        // Only after both pulls does the older bill show, giving 2 spending rows.
        assertEquals(2, data(spending));
    }

    /** 停车记录: the first plate's stays a page at a time, then the other plate chosen in the spinner, and a pull for its new stay. */
    @Test
    public void parkingRecordsPerPlate() throws Exception {
        AppHost.login("13913000002", "粤B13B01", "粤B13B02");
        ParkingServer server = AppHost.server();
        // Adds 21 finished stays (entry, then exit) for B01 at lot 5 and one open stay for B02 at
        // lot 7 with no exit yet.
        for (int i = 0; i < 21; i++) {
            server.gate(5, "粤B13B01", true);
            server.gate(5, "粤B13B01", false);
        }
        server.gate(7, "粤B13B02", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_park_record).performClick();
        FragmentActivity records = AppHost.next(main);
        RecyclerView stays = records.findViewById(R.id.rv_list);
        // The first page holds 20 of B01's 21 stays, and a load-more pull at the bottom adds the
        // last, oldest one.
        AppHost.until(() -> data(stays) == 20);
        stays.scrollToPosition(19);
        AppHost.until(() -> !stays.canScrollVertically(1));
        AppHost.pull(stays, -200);
        AppHost.until(() -> data(stays) == 21);
        assertEquals(21, stays.getAdapter().getItemCount());
        assertEquals("科技园停车场", text(stays, 20, R.id.recored_title));

        MaterialSpinner spinner = records.findViewById(R.id.spinner);
        assertEquals("粤B13B01", spinner.getText().toString());
        spinner.performClick();
        // MaterialSpinner shows its choices in a popup window; Robolectric's shadow application
        // gives the latest one, whose content view is the plate list, and item 1 is the second
        // plate.
        ListView plates = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        plates.performItemClick(null, 1, 1);
        assertEquals("粤B13B02", spinner.getText().toString());
        // Choosing B02 reloads the list with its one open stay, whose exit line shows the no-time
        // text.
        AppHost.until(() -> data(stays) == 1);
        assertEquals("体育西路路边停车位", text(stays, 0, R.id.text_lot));
        assertEquals("出场：未查询到对应时间", text(stays, 0, R.id.out_time));
        // Closing that stay and opening a new one leaves B02 with two stays, which a refresh pull
        // at the top brings in.
        server.gate(7, "粤B13B02", false);
        server.gate(7, "粤B13B02", true);
        AppHost.pull(stays, 200);
        AppHost.until(() -> data(stays) == 2);
    }

    /** A bill of 90 minutes at the roadside lot, paid from the balance with the roadside coupon. */
    private static void payParking(ApiService api, ParkingServer server, String phone, String plate) {
        // Setting a pay password needs an SMS code: getVerifyCode makes the server issue one,
        // which the test reads back through lastSmsCode.
        api.getVerifyCode(phone).toBlocking().first();
        // The password is sent as Base64 of its bytes with no line breaks, and the same encoded
        // value pays the bill below.
        String payPassword = Base64.encodeToString("123456".getBytes(), Base64.NO_WRAP);
        api.setPayPassword(payPassword, server.lastSmsCode(phone)).toBlocking().first();
        Bill bill = bill(api, server, plate);
        // LinkedHashMap keeps insertion order in the JSON that Gson writes.
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("serviceid", bill.getServiceid());
        pay.put("servicetype", bill.getServicetype());
        pay.put("out_trade_no", bill.getOut_trade_no());
        pay.put("paypasswd", payPassword);
        pay.put("paytype", "dadapay");
        // The roadside coupon is found by display name; if several match, the last one wins, and
        // if none match, the bill is paid without couponid.
        for (CashCouponBean coupon : api.getCoupons().toBlocking().first().records) {
            if (coupon.getCampaign_displayname().equals("路边停车代金券")) {
                pay.put("couponid", coupon.getId());
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(pay));
        // Status 0 is the result the test requires before it opens any screen.
        assertEquals(0, api.payBill(body).toBlocking().first().getStatus());
    }

    /** The unpaid bill of a 90 minutes' stay at the roadside lot. */
    private static Bill bill(ApiService api, ParkingServer server, String plate) {
        // The server clock is fixed two hours back for the entry at lot 2 and 90 minutes later for
        // the exit, so the stay lasts exactly 90 minutes and ended 30 minutes ago.
        Instant in = Instant.now().minus(Duration.ofHours(2));
        server.setClock(Clock.fixed(in, ZoneOffset.UTC));
        server.gate(2, plate, true);
        server.setClock(Clock.fixed(in.plus(Duration.ofMinutes(90)), ZoneOffset.UTC));
        server.gate(2, plate, false);
        // The system clock is restored so later gate passes and orders get real times.
        server.setClock(Clock.systemUTC());
        return api.getBill(plate).toBlocking().first().getTrade_no();
    }

    /**
     * Returns rv_list from the fragment whose arguments hold the given int under type (0 for
     * top-ups, 1 for spending, as used above). With no match, the test fails with an
     * AssertionError naming the tab.
     */
    private static RecyclerView list(FragmentActivity activity, int type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == type) {
                return fragment.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Counts the records in the BaseQuickAdapter's data list, the number each wait above compares
     * against.
     */
    private static int data(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Scrolls to the row, then forces a measure and layout at the list's current size so the row's
     * view holder is bound at once. Without that pass, findViewHolderForAdapterPosition can return
     * null right after scrollToPosition.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
