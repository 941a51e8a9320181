package parking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static parking.server.Client.status;

public class BillingTest {
    private ParkingServer server;
    private Instant now = Instant.parse("2026-03-01T02:00:00Z");

    @Before
    public void start() throws Exception {
        server = ParkingServer.start(0);
        later(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void later(int minutes) {
        now = now.plus(Duration.ofMinutes(minutes));
        server.setClock(Clock.fixed(now, ZoneOffset.UTC));
    }

    /** A registered, logged-in user with pay password 123456 and the given plates. */
    private Client driver(String phone, String... plates) {
        Client c = new Client(server).register(phone, "abc123");
        for (String plate : plates) c.post("v0.1/vehicle/add/", "plate_number", plate);
        c.post("v0.1/account/smscode/", "mobile", phone);
        c.post("v0.1/account/paypassword/set/", "pay_password", "MTIzNDU2", "captcha", server.lastSmsCode(phone));
        return c;
    }

    /** The plate stays the minutes in the lot; answers the bill's out_trade_no. */
    private String park(Client c, long lot, String plate, int minutes) {
        server.gate(lot, plate, true);
        later(minutes);
        server.gate(lot, plate, false);
        return c.get("v0.1/billing/bill/", "plate_number", plate).getAsJsonObject("trade_no").get("out_trade_no").getAsString();
    }

    /** Pays as the apps do: JSON body carrying the session id, no cookie. */
    private int pay(Client c, String tradeNo, String password, Long coupon) {
        JsonObject body = new JsonObject();
        body.addProperty("serviceid", "1");
        body.addProperty("servicetype", "parkingpay");
        body.addProperty("out_trade_no", tradeNo);
        body.addProperty("paypasswd", password);
        body.addProperty("paytype", "dadapay");
        body.addProperty("sessionid", c.cookies.get("sessionid"));
        if (coupon != null) body.addProperty("couponid", String.valueOf(coupon));
        return status(new Client(server).json("v0.1/billing/onlinepay/", body));
    }

    private void topUp(Client c, String yuan) {
        String tradeNo = c.post("v0.1/billing/recharge/", "money", yuan, "payment_channel", "unionpay").get("trade_no").getAsString();
        assertEquals(0, server.notifyPaid(tradeNo));
    }

    private double balance(Client c) {
        return c.get("v0.1/account/userinfo/").getAsJsonArray("records").get(0).getAsJsonObject().get("account_balance").getAsDouble();
    }

    @Test
    public void payingChecksPasswordBalanceAndPaidState() {
        Client c = driver("13800000020", "粤B20000");
        String bill = park(c, 1, "粤B20000", 90);
        assertEquals(20007, pay(c, bill, "MTExMTEx", null));
        assertEquals(30005, pay(c, bill, "MTIzNDU2\n", null));
        topUp(c, "25");
        assertEquals(0, pay(c, bill, "MTIzNDU2\n", null));
        assertEquals(5.0, balance(c), 0);
        assertEquals(30008, pay(c, bill, "MTIzNDU2", null));
        assertEquals(30008, status(c.get("v0.1/billing/bill/", "plate_number", "粤B20000")));
        assertEquals(10001, status(new Client(server).json("v0.1/billing/onlinepay/", new JsonObject())));
    }

    @Test
    public void rechargeOrdersStayUnpaidUntilTheirNotice() {
        Client c = driver("13800000021");
        for (String wrong : new String[]{"0", "-5", "2000", "0.001"}) {
            assertEquals(30001, status(c.post("v0.1/billing/recharge/", "money", wrong, "payment_channel", "alipay")));
        }
        assertEquals(10002, status(c.post("v0.1/billing/recharge/", "money", "5", "payment_channel", "cash")));
        String alipay = c.post("v0.1/billing/recharge/", "money", "1999.99", "payment_channel", "alipay").get("trade_no").getAsString();
        assertTrue(alipay, alipay.contains("total_amount=1999.99"));
        JsonObject wechat = c.post("v0.1/billing/recharge/", "money", "8", "payment_channel", "wechatpay").getAsJsonObject("trade_no");
        assertEquals("Sign=WXPay", wechat.get("packageValue").getAsString());

        String tradeNo = wechat.get("prepayId").getAsString().substring(2);
        assertEquals(30007, status(c.post("v0.1/billing/notify/", "out_trade_no", "nope")));
        assertEquals(0, status(c.post("v0.1/billing/notify/", "out_trade_no", tradeNo)));
        assertEquals(30008, server.notifyPaid(tradeNo));
        assertEquals(8.0, balance(c), 0);
        JsonArray unpaid = c.get("v0.1/billing/records/", "querytype", "all", "non_payment", "1").getAsJsonArray("records");
        assertEquals(1, unpaid.size());
        assertEquals(199999, unpaid.get(0).getAsJsonObject().get("amount").getAsLong());
    }

    @Test
    public void aCouponIsUsedOnceOnARoadsideBill() {
        Client c = driver("13800000022", "粤B22222");
        topUp(c, "50");
        JsonArray coupons = c.get("v0.1/billing/coupons/").getAsJsonArray("records");
        long five = coupons.get(0).getAsJsonObject().get("id").getAsLong(), three = coupons.get(1).getAsJsonObject().get("id").getAsLong();
        assertEquals(300, coupons.get(1).getAsJsonObject().get("denomination").getAsInt());
        String closed = park(c, 1, "粤B22222", 30);
        assertEquals(30006, pay(c, closed, "MTIzNDU2", three));
        String roadside = park(c, 2, "粤B22222", 61);
        assertEquals(0, pay(c, roadside, "MTIzNDU2", three));
        assertEquals(41.0, balance(c), 0);
        assertEquals(30006, pay(c, park(c, 2, "粤B22222", 10), "MTIzNDU2", three));

        JsonObject record = c.get("v0.1/billing/records/", "querytype", "all", "plate_number", "粤B22222").getAsJsonArray("records")
                .get(1).getAsJsonObject();
        assertEquals(-1200, record.get("amount").getAsInt());
        assertEquals(-900, record.get("netreceipts").getAsInt());
        JsonObject detail = c.get("v0.1/billing/records/", "querytype", "one", "journalid", record.get("id").getAsString());
        assertEquals(three, detail.getAsJsonArray("coupons").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals("福华一路路边停车位", detail.getAsJsonArray("billdetail").get(0).getAsJsonObject().get("parking_lot").getAsString());

        later(8 * 24 * 60);
        coupons = c.get("v0.1/billing/coupons/").getAsJsonArray("records");
        assertEquals(2, coupons.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, coupons.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(30006, pay(c, park(c, 2, "粤B22222", 10), "MTIzNDU2", five));
    }

    @Test
    public void arrearsAreTheUnpaidBillsOfOwnPlates() {
        Client c = driver("13800000023", "粤B30001", "粤B30002", "粤B30003");
        String first = park(c, 1, "粤B30001", 30);
        park(c, 2, "粤B30002", 30);
        JsonObject arrears = c.get("v0.1/billing/records/", "querytype", "all", "start_index", "0", "max_results", "1",
                "pagedirect", "1", "plate_number", "粤B30001#粤B30002", "non_payment", "2", "order_status", "101");
        JsonObject row = arrears.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("粤B30002", row.get("plate_number").getAsString());
        assertEquals(-600, row.get("amount").getAsInt());
        assertEquals(30, row.get("charge_duration").getAsInt());
        JsonObject next = c.get("v0.1/billing/records/", "querytype", "all", "start_index", row.get("id").getAsString(),
                "plate_number", "粤B30001#粤B30002", "non_payment", "2", "order_status", "101");
        assertEquals(next.get("minid"), next.getAsJsonArray("records").get(0).getAsJsonObject().get("id"));

        assertEquals(1000, c.get("v0.1/billing/bill/", "out_trade_no", first).getAsJsonObject("trade_no").get("amount").getAsInt());
        assertEquals(50001, status(c.get("v0.1/billing/bill/", "out_trade_no", "nope")));
        Client other = driver("13800000024");
        assertEquals(null, other.get("v0.1/billing/records/", "querytype", "all").get("records"));
        assertEquals(30007, status(other.get("v0.1/billing/records/", "querytype", "one", "journalid", row.get("id").getAsString())));
    }

    @Test
    public void aBillPaidInsideLeavesOnlyTheLaterHoursToPay() {
        Client c = driver("13806000020");
        topUp(c, "50");
        assertEquals(0, server.gate(1, "粤B60020", true));
        later(30);
        String first = c.get("v0.1/billing/bill/", "plate_number", "粤B60020").getAsJsonObject("trade_no").get("out_trade_no").getAsString();
        assertEquals(0, pay(c, first, "MTIzNDU2", null));
        later(60);
        JsonObject rest = c.get("v0.1/billing/bill/", "plate_number", "粤B60020").getAsJsonObject("trade_no");
        assertEquals(1000, rest.get("amount").getAsInt());
        assertNotEquals(first, rest.get("out_trade_no").getAsString());
        assertEquals(0, server.gate(1, "粤B60020", false));
        later(120);
        assertEquals(rest, c.get("v0.1/billing/bill/", "plate_number", "粤B60020").getAsJsonObject("trade_no"));
        assertEquals(0, pay(c, rest.get("out_trade_no").getAsString(), "MTIzNDU2", null));
        assertEquals(30.0, balance(c), 0);
        JsonArray records = c.get("v0.1/billing/records/", "querytype", "all").getAsJsonArray("records");
        assertEquals(3, records.size());
        assertEquals(-1000, records.get(1).getAsJsonObject().get("amount").getAsInt());

        String recharge = c.post("v0.1/billing/recharge/", "money", "5", "payment_channel", "unionpay").get("trade_no").getAsString();
        assertEquals(30007, pay(c, recharge, "MTIzNDU2", null));
        Client other = new Client(server).register("13806000021", "abc123");
        assertEquals(0, server.gate(1, "粤B60021", true));
        later(1);
        String bill = other.get("v0.1/billing/bill/", "plate_number", "粤B60021").getAsJsonObject("trade_no").get("out_trade_no").getAsString();
        assertEquals(20008, pay(other, bill, "MTIzNDU2", null));
        assertEquals(null, c.get("v0.1/billing/records/", "querytype", "all", "plate_number", "粤B60021").get("records"));
    }
}
