/*
 * Robolectric tests that run the app's bill, payment and record screens against the ParkingServer
 * returned by AppHost. Each test logs a new phone number in with driver and builds parking stays
 * of exact length by fixing the server's clock through at and park. It then drives the screens and
 * polls with AppHost.until for results that arrive asynchronously. The fees asserted follow from
 * those stays: 90 minutes in lot 3 cost 16.00, and 150 minutes in lot 2 cost 18.00. realTime
 * undoes the clock and client changes after each test, and the static helpers find views, type on
 * keypads and force the layout passes that make list rows exist.
 */
package com.dalnorex.parking.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aokente.parking.aokentelibrary.PasswordKeypad;
import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.home.PayBillActivity;
import com.dalnorex.parking.ui.profile.AddCarActivity;
import com.dalnorex.parking.ui.record.BillNoPaidActivity;
import com.dalnorex.parking.utils.DurationFormatter;
import com.dalnorex.parking.utils.UserSession;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parking.server.ParkingServer;

/** Paying the parking bill, the transaction and parking records, a bill's detail, the unpaid bills. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    /**
     * Every test passes a different phone number to driver, which keeps the plates, bills and
     * balances each test creates on this server apart from the others'.
     */
    private final ParkingServer server = AppHost.server();
    /**
     * JUnit makes a new instance for each test, so t0 is taken once per test and at counts minutes
     * from it, which keeps every stay length exact whatever the real time is.
     */
    private final Instant t0 = Instant.now();

    /**
     * Runs after every test, whether it passed or failed, so a fixed clock or a dead address set
     * by one test does not carry into the next.
     */
    @After
    public void realTime() {
        // at and park leave the server on a fixed clock, and the system UTC clock brings real time
        // back.
        server.setClock(Clock.systemUTC());
        RetrofitClient.baseUrl = null;
        // The cached instance is cleared along with the address, as the first test does around its
        // failing request, so a client made for a dead address is not reused.
        RetrofitClient.instance = null;
    }

    @Test
    public void payTheCurrentBillWithTheBalanceFromHome() {
        ApiService api = driver("13806000001", "粤B60011", "粤B60012");
        // Plate 粤B60012 enters lot 3 at minute 0 and the clock moves to minute 90 while it is
        // still inside, which makes a 90-minute bill.
        at(0);
        server.gate(3, "粤B60012", true);
        at(90);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_toPay).performClick();
        PayBillActivity pay = AppHost.next(main);
        // The pay screen opens on the first plate, 粤B60011, which is in no lot, so the not-in-lot
        // toast must come before the second plate is typed.
        assertTrue(AppHost.until(() -> "该车辆不在停车场内".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("粤B60011", text(pay, R.id.pay_car_no_tv));

        pay.findViewById(R.id.pay_carNumber_input).performClick();
        AddCarActivity add = AppHost.next(pay);
        typePlate(add, "粤B60012");
        add.findViewById(R.id.sure_add_btn).performClick();
        // Robolectric does not hand an activity's result back by itself, so the result code and
        // intent AddCarActivity set are passed to the pay screen here.
        shadowOf(pay).receiveResult(new Intent(pay, AddCarActivity.class), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // 90 minutes in lot 3 give 16.00 and 1小时30分钟, and waiting on the total first makes sure
        // the bill reply has arrived before the other fields are read.
        assertTrue(AppHost.until(() -> "16.00".equals(text(pay, R.id.pay_total_money_tv))));
        assertEquals("会展中心停车场", text(pay, R.id.pay_current_lot_name_tv));
        assertEquals("1小时30分钟", text(pay, R.id.pay_park_time_len_tv));

        RetrofitClient.baseUrl = "http://127.0.0.1:1/"; // the next bill request fails
        // Dropping the cached client makes the next request use the dead address set above.
        RetrofitClient.instance = null;
        pay.findViewById(R.id.pay_carNumber_change_btn).performClick();
        // With the request failing, choosing item 0 in the plate dialog must show the error toast
        // and leave submit disabled.
        click((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView), 0);
        assertTrue(AppHost.until(() -> "请求出错，请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!pay.findViewById(R.id.pay_submit_btn).isEnabled());
        RetrofitClient.baseUrl = null;
        // The default address is restored and the client is dropped again before item 1 is chosen,
        // whose bill comes back as 16.00 again.
        RetrofitClient.instance = null;
        pay.findViewById(R.id.pay_carNumber_change_btn).performClick();
        click((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView), 1);
        assertTrue(AppHost.until(() -> "16.00".equals(text(pay, R.id.pay_total_money_tv))));

        pay.findViewById(R.id.pay_submit_btn).performClick();
        PasswordKeypad keypad = keypad(pay);
        // The wrong password is refused first, and the right one then fails because driver gives
        // the user no balance.
        keypad(keypad, "111111");
        assertTrue(AppHost.until(() -> withText(keypad.getView(), "支付密码错误") != null));
        keypad(keypad, "123456");
        assertTrue(AppHost.until(() -> withText(keypad.getView(), "您的余额不足请先充值") != null));
        // Topping up 20 while the keypad stays open lets the same keypad pay again, leaving 20 -
        // 16 = 4.
        topUp(api, 20);
        keypad(keypad, "123456");
        assertTrue(AppHost.until(() -> UserSession.getInstance().getUserInfo().getAccountBalance() == 4));
        // After the payment the pay screen starts MainActivity, and its profile tab shows the
        // balance as 4.0 once it has had 50 ms to load.
        MainActivity back = AppHost.next(pay);
        back.findViewById(R.id.profile).performClick();
        AppHost.run(50);
        assertNotNull(withText(back.getWindow().getDecorView(), "4.0"));
    }

    @Test
    public void transactionRecordsPageAndOpenTheirDetail() throws Exception {
        ApiService api = driver("13806000002");
        // 41 top-up orders of 1 to 41 yuan are made; the list loads 40 per page, newest first, so
        // +41.00 tops page one and +1.00 is the only row on page two.
        for (int i = 1; i <= 41; i++) {
            api.unionpayOrder((float) i, "unionpay").toBlocking().first();
        }
        MainActivity main = recordTab();
        EasyRecyclerView list = main.findViewById(R.id.recyclerView_bill);
        assertTrue(AppHost.until(() -> rows(list) == 40));
        assertEquals("+41.00", text(row(list, 0), R.id.tv_money));
        // Reaching the footer loads the next page, and the count going from 40 to 41 shows that
        // page one was kept and the new row appended.
        scrollToEnd(list);
        assertTrue(AppHost.until(() -> rows(list) == 41));
        scrollToEnd(list);
        assertEquals("+1.00", text(row(list, 40), R.id.tv_money));

        // The top-up detail shows the channel unionpay as 银联 and hides the pay button, unlike the
        // unpaid parking bill in anUnpaidBillIsPaidFromItsDetail.
        row(list, 40).performClick();
        Activity detail = AppHost.next(main);
        assertTrue(AppHost.until(() -> "账户充值".equals(text(detail, R.id.tv_goodName))));
        assertEquals("账户充值", text(detail, R.id.tv_styleDtail));
        assertEquals("银联", text(detail, R.id.tv_payInfo));
        assertEquals(View.GONE, detail.findViewById(R.id.pay_btn).getVisibility());

        // An order made after the list has loaded appears only after the refresh, at the top as
        // +42.00.
        api.unionpayOrder(42f, "unionpay").toBlocking().first();
        refresh(list);
        assertTrue(AppHost.until(() -> "+42.00".equals(text(row(list, 0), R.id.tv_money))));
    }

    @Test
    public void parkingRecordsPerPlateKeepEarlierRowsOnLoadMore() throws Exception {
        driver("13806000003", "粤B60031", "粤B60032", "粤B60033");
        for (int i = 0; i < 41; i++) {
            // 41 stays of 30 minutes in lot 5, each starting a minute later, give the first plate
            // 41 records, one more than a page.
            park(5, "粤B60031", i, 30);
        }
        park(2, "粤B60032", 0, 61);
        MainActivity main = recordTab();
        // record_park switches to the parking records, which load for the first plate during the
        // 50 ms run.
        main.findViewById(R.id.record_park).performClick();
        AppHost.run(50);
        EasyRecyclerView list = main.findViewById(R.id.recyclerView_park);
        assertTrue(AppHost.until(() -> rows(list) == 40));
        scrollToEnd(list);
        assertTrue(AppHost.until(() -> rows(list) == 41));
        assertEquals("粤B60031", text(main, R.id.pay_car_no_tv));

        main.findViewById(R.id.carRecord_change_btn).performClick();
        // Item 1 is the second plate, whose single 61-minute stay in lot 2 is a roadside lot
        // billed 12.00.
        click((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView), 1);
        assertTrue(AppHost.until(() -> rows(list) == 1));
        assertEquals("粤B60032", text(main, R.id.pay_car_no_tv));
        View row = row(list, 0);
        assertEquals("福华一路路边停车位", text(row, R.id.recored_title));
        assertEquals("12.00", text(row, R.id.money));
        assertEquals("路边停车场", text(row, R.id.yuan));

        // A second stay for that plate, starting at minute 100, shows up after the refresh as a
        // second row.
        park(2, "粤B60032", 100, 30);
        refresh(list);
        assertTrue(AppHost.until(() -> rows(list) == 2));
        main.findViewById(R.id.carRecord_change_btn).performClick();
        // Item 2 is the third plate, which never parked, so the list empties while the shown plate
        // still changes.
        click((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView), 2);
        assertTrue(AppHost.until(() -> rows(list) == 0));
        assertEquals("粤B60033", text(main, R.id.pay_car_no_tv));
    }

    @Test
    public void withoutPlatesThePlateListClosesOnBack() {
        // With no plates the chooser must still open as a dialog, and back must dismiss it.
        driver("13806000006");
        MainActivity main = recordTab();
        main.findViewById(R.id.record_park).performClick();
        AppHost.run(50);
        main.findViewById(R.id.carRecord_change_btn).performClick();
        Dialog plates = ShadowDialog.getLatestDialog();
        plates.onBackPressed();
        assertFalse(plates.isShowing());
    }

    @Test
    public void anUnpaidBillIsPaidFromItsDetail() {
        // A balance of 30 and then 61 minutes in lot 3 leave an unpaid bill of 16.00, so the bill
        // list holds two rows, the top-up and that bill, with the bill first.
        ApiService api = driver("13806000004", "粤B60041");
        topUp(api, 30);
        park(3, "粤B60041", 0, 61);
        MainActivity main = recordTab();
        EasyRecyclerView list = main.findViewById(R.id.recyclerView_bill);
        assertTrue(AppHost.until(() -> rows(list) == 2));
        assertEquals("未交易完成", text(row(list, 0), R.id.tv_state));
        row(list, 0).performClick();
        FragmentActivity detail = AppHost.next(main);
        assertTrue(AppHost.until(() -> "会展中心停车场".equals(text(detail, R.id.tv_goodName))));
        assertEquals("-16.00", text(detail, R.id.tv_moneyDetail));
        assertEquals("1小时1分钟", text(detail, R.id.tv_stopTimeInfo));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_btn).getVisibility());

        // Paying with 123456 returns to MainActivity and leaves 30 - 16 = 14.
        detail.findViewById(R.id.pay_btn).performClick();
        keypad(keypad(detail), "123456");
        assertTrue(AppHost.until(() -> AppHost.next(detail) instanceof MainActivity));
        assertTrue(AppHost.until(() -> UserSession.getInstance().getUserInfo().getAccountBalance() == 14));
    }

    @Test
    public void leavingTheDetailWhileItsBillIsPaidCrashesNothing() {
        ApiService api = driver("13806000007", "粤B60071");
        topUp(api, 30);
        park(3, "粤B60071", 0, 61);
        MainActivity main = recordTab();
        EasyRecyclerView list = main.findViewById(R.id.recyclerView_bill);
        assertTrue(AppHost.until(() -> rows(list) == 2));
        row(list, 0).performClick();
        // The detail is built from the intent that main started so the test holds its
        // ActivityController and can destroy it while the payment is pending.
        ActivityController<BaseActivity> detail = Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(AppHost.until(() -> "会展中心停车场".equals(text(detail.get(), R.id.tv_goodName))));
        detail.get().findViewById(R.id.pay_btn).performClick();
        PasswordKeypad keypad = keypad(detail.get());
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions not caught on any thread are collected here instead of going to the previous
        // handler, so a callback that touches the destroyed screen shows up in crashes.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The server answers the payment only once the screen has gone.
            synchronized (server) {
                keypad(keypad, "123456");
                // Destroying the screen inside the synchronized block means the payment reply can
                // only arrive after pause, stop and destroy have all run.
                detail.pause().stop().destroy();
            }
            // The balance is read from the server through api so that the check does not depend on
            // the destroyed screen; 30 - 16 = 14 shows that the payment went through.
            assertTrue(AppHost.until(() -> api.getUserInfo().toBlocking().first().getRecords().get(0).getAccountBalance() == 14));
            // 300 ms more let any late callbacks run before the crashes are checked.
            AppHost.run(300);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // The previous handler comes back even when an assertion above fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void unpaidBillsOfAllOwnPlatesFromTheRecordTab() {
        ApiService api = driver("13806000005", "粤B60051", "粤B60052");
        // Two unpaid stays, 30 minutes in lot 3 at 8.00 and 150 minutes in lot 2 at 18.00, plus a
        // top-up order of 5; only the two parking bills are expected, the second plate's first.
        park(3, "粤B60051", 0, 30);
        park(2, "粤B60052", 0, 150);
        api.unionpayOrder(5f, "unionpay").toBlocking().first();
        MainActivity main = recordTab();
        main.findViewById(R.id.record_nopaid).performClick();
        BillNoPaidActivity unpaid = AppHost.next(main);
        EasyRecyclerView list = unpaid.findViewById(R.id.recyclerView_billtopaid);
        assertTrue(AppHost.until(() -> rows(list) == 2));
        assertEquals("粤B60052", text(row(list, 0), R.id.tv_style));
        assertEquals("-18.00", text(row(list, 0), R.id.tv_money));
        assertEquals("粤B60051", text(row(list, 1), R.id.tv_style));
        assertEquals("-8.00", text(row(list, 1), R.id.tv_money));
    }

    @Test
    public void durationsReadInDaysHoursAndMinutes() {
        // Minutes split into days of 1440 and hours of 60, and parts that are zero are left out:
        // 2885 = 2 × 1440 + 5 gives 2天5分钟 and 1501 = 1440 + 60 + 1, while 0 still shows 0分钟.
        assertEquals("0分钟", DurationFormatter.format(0));
        assertEquals("59分钟", DurationFormatter.format(59));
        assertEquals("1小时", DurationFormatter.format(60));
        assertEquals("23小时59分钟", DurationFormatter.format(1439));
        assertEquals("1天", DurationFormatter.format(1440));
        assertEquals("2天5分钟", DurationFormatter.format(2885));
        assertEquals("1天1小时1分钟", DurationFormatter.format(1501));
    }

    /** Logs phone in with the plates, pay password 123456 and the user's data in the session. */
    private ApiService driver(String phone, String... plates) {
        AppHost.loggedIn(phone);
        ApiService api = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        for (String plate : plates) {
            api.addPlate(plate).toBlocking().first();
        }
        // The auth code must be requested before lastSmsCode can return it for setPayPassword.
        api.getAuthCode(phone).toBlocking().first();
        api.setPayPassword("MTIzNDU2\n", server.lastSmsCode(phone)).toBlocking().first();
        // The first user record goes into the session, which the pay screens read and which the
        // balance assertions poll.
        UserSession.getInstance().setUserInfo(api.getUserInfo().toBlocking().first().getRecords().get(0));
        return api;
    }

    /**
     * The order is made and then reported paid through notifyPaid, which must return 0; this is
     * the balance later payments draw on, so a top-up of 30 before a 16.00 bill leaves 14.
     */
    private void topUp(ApiService api, float yuan) {
        assertEquals(0, server.notifyPaid(api.unionpayOrder(yuan, "unionpay").toBlocking().first().getTrade_no()));
    }

    /** The server's clock at t0 plus the minutes. */
    private void at(long minutes) {
        // Clock.fixed makes every time the server reads the same instant until at is called again.
        server.setClock(Clock.fixed(t0.plus(Duration.ofMinutes(minutes)), ZoneOffset.UTC));
    }

    /** The plate stays in the lot from the start minute for the minutes. */
    private void park(long lot, String plate, long start, long minutes) {
        // gate with true enters and with false leaves, and both must return 0; afterwards the
        // clock stays at start + minutes, so park(3, plate, 0, 61) leaves it at minute 61.
        at(start);
        assertEquals(0, server.gate(lot, plate, true));
        at(start + minutes);
        assertEquals(0, server.gate(lot, plate, false));
    }

    private static MainActivity recordTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.record).performClick();
        // The 50 ms run lets the record tab load its bill list before the tests look for it.
        AppHost.run(50);
        return main;
    }

    private static PasswordKeypad keypad(FragmentActivity activity) {
        // Waits 50 ms so the keypad fragment has been added before the lookup by its tag, which
        // gives null if no keypad was shown.
        AppHost.run(50);
        return (PasswordKeypad) activity.getSupportFragmentManager().findFragmentByTag("PasswordKeypad");
    }

    private static void keypad(PasswordKeypad keypad, String digits) {
        for (char c : digits.toCharArray()) {
            // Each digit is typed by clicking the first view under the keypad whose text is
            // exactly that digit, and a missing key ends in a NullPointerException.
            withText(keypad.getView(), String.valueOf(c)).performClick();
        }
    }

    /** Touches the first box, then taps each character's key on the plate keyboard. */
    private static void typePlate(AddCarActivity add, String plate) {
        tap(add.findViewById(R.id.et_car_license_inputbox1), 5, 5);
        KeyboardView keyboard = add.findViewById(R.id.keyboard_view);
        for (char c : plate.toCharArray()) {
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                // A key matches when its first code equals the character's value; the tap goes to
                // the key's centre, so a key at x 10 with width 40 is tapped at 30, and characters
                // with no key are skipped.
                if (key.codes[0] == c) {
                    tap(keyboard, key.x + key.width / 2, key.y + key.height / 2);
                    break;
                }
            }
        }
    }

    /** A finger down and up 100 ms later; the next tap comes 300 ms on (the keyboard drops faster ones). */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time now, and the up event is stamped 100 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static RecyclerView recycler(EasyRecyclerView list) {
        // EasyRecyclerView holds its RecyclerView three levels down, and these casts follow that
        // nesting.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private static int rows(EasyRecyclerView list) {
        // rows reads getCount, while scrollToEnd uses getItemCount - 1 to reach the footer.
        return ((RecyclerArrayAdapter<?>) recycler(list).getAdapter()).getCount();
    }

    private static View row(EasyRecyclerView list, int position) {
        RecyclerView recycler = recycler(list);
        // The scroll and the layout pass make the holder for position exist, because without them
        // findViewHolderForAdapterPosition gives null for a row off screen.
        recycler.scrollToPosition(position);
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its footer, which asks for the next page. */
    private static void scrollToEnd(EasyRecyclerView list) {
        RecyclerView recycler = recycler(list);
        // The last adapter position is the footer, so laying it out asks for the next page.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        layout(recycler);
    }

    /**
     * Measures and lays the view out at its current size and place so that pending scrolls take
     * effect, then run(0) handles the tasks posted by that pass, such as a load-more request.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        AppHost.run(0);
    }

    /** Pulls the list down: the swipe layout tells its listener to refresh. */
    private static void refresh(EasyRecyclerView list) throws ReflectiveOperationException {
        // Reflection reaches SwipeRefreshLayout's private listener so that onRefresh runs
        // directly, without a drag gesture, and it throws if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeToRefresh())).onRefresh();
    }

    private static void click(ListView list, int position) {
        // The layout pass creates the dialog's rows, and getChildAt(position) assumes the first
        // visible row is item 0; the id passed equals the position, and 50 ms lets the chosen
        // plate's request start.
        layout(list);
        list.performItemClick(list.getChildAt(position), position, position);
        AppHost.run(50);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // A missing id or a view that is not a TextView throws rather than returning null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly the text, or null. */
    private static View withText(View root, String text) {
        // The whole text must match, so "1" does not match a view showing "12".
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Searches depth first, testing root before its children and the children in order, and
     * returns the first match, or null if nothing matches.
     */
    private static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
