package parking.server;

import parking.server.State.Coupon;
import parking.server.State.Record;
import parking.server.State.Stay;
import parking.server.State.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Parking bills, balance payment with coupons, records, recharge orders and their payment
 * notices. Records answer amounts in hundredths of a yuan: parking spending negative, recharges
 * positive; a record's status is 0 once paid and 101 while unpaid.
 */
final class Billing {
    static final int UNPAID = 101;
    private static final DateTimeFormatter TRADE_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(State.TIME.getZone());
    private final State s;

    Billing(State s) {
        this.s = s;
    }

    /**
     * What a stay owes now (until the car left, or up to now while inside) less what was paid on
     * it, kept in the stay's one unpaid bill; a stay that owes nothing gets an unstored bill of 0.
     */
    Record bill(Stay stay) {
        long until = stay.out == 0 ? s.now() : stay.out;
        int minutes = State.minutes(stay.in, until);
        long due = State.fee(stay.lot, minutes);
        Record open = null;
        for (Record rec : s.records) {
            if (rec.stay != stay) continue;
            if (rec.paid) due -= rec.amount;
            else open = rec;
        }
        if (due <= 0) {
            s.records.remove(open);
            open = newRecord("dadapay", stay.plate, stay.lot.name + " 停车费");
            open.stay = stay;
            due = 0;
        } else if (open == null) {
            open = newRecord("dadapay", stay.plate, stay.lot.name + " 停车费");
            open.stay = stay;
            s.records.add(open);
        }
        open.amount = open.net = due;
        open.minutes = minutes;
        open.billed = until;
        return open;
    }

    /** The current bill of plate_number's latest stay, or the bill with out_trade_no. */
    Object bill(Request r) {
        s.user(r);
        String tradeNo = r.param("out_trade_no");
        Record rec;
        if (tradeNo != null) {
            rec = find(tradeNo);
            if (rec == null || rec.stay == null) throw new Refusal(ParkingServer.NO_DATA, "无此账单");
            if (rec.paid) throw new Refusal(ParkingServer.ALREADY_PAID, "此账单已支付");
        } else {
            String plate = r.required("plate_number");
            Stay latest = null;
            for (Stay stay : s.stays) if (stay.plate.equals(plate)) latest = stay;
            if (latest == null) throw new Refusal(ParkingServer.NO_RECORD, "该车辆不在停车场内");
            rec = bill(latest);
            for (Record x : s.records) {
                if (rec.amount == 0 && x.stay == latest && x.paid) {
                    throw new Refusal(ParkingServer.ALREADY_PAID, "此车牌账单已支付");
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("kind", "billing#base_info");
        b.put("parking_lot", rec.stay.lot.name);
        b.put("parking_time", State.time(rec.stay.in));
        b.put("lot_type", rec.stay.lot.type);
        b.put("parklot_type", rec.stay.lot.type + "停车场");
        b.put("price_literal", rec.stay.lot.price);
        b.put("amount", rec.amount);
        b.put("charged_duration", rec.minutes);
        b.put("billing_time", State.time(rec.billed));
        b.put("plate_number", rec.plate);
        b.put("out_trade_no", rec.tradeNo);
        b.put("servicetype", "parkingpay");
        b.put("serviceid", rec.stay.id);
        return State.answer("trade_no", b);
    }

    /**
     * JSON body {serviceid, servicetype, out_trade_no, paypasswd (Base64), paytype, sessionid
     * [, couponid]}: pays a parking bill from the balance; a coupon of a roadside lot's bill takes
     * its value off.
     */
    Object onlinepay(Request r) {
        User u = s.user(r);
        Record rec = find(r.required("out_trade_no"));
        if (rec == null || rec.stay == null) throw new Refusal(ParkingServer.NO_RECORD, "无此账单");
        if (rec.paid) throw new Refusal(ParkingServer.ALREADY_PAID, "此账单已支付");
        if (u.payPassword == null) throw new Refusal(ParkingServer.NO_PAY_PASSWORD, "未设置支付密码");
        if (!Accounts.decode(r.required("paypasswd")).equals(u.payPassword)) {
            throw new Refusal(ParkingServer.WRONG_PAY_PASSWORD, "支付密码错误");
        }
        Coupon coupon = null;
        long couponId = r.number("couponid", -1);
        if (couponId != -1) {
            for (Coupon c : s.coupons) if (c.id == couponId && c.user == u && c.status(s.now()) == 0) coupon = c;
            if (coupon == null || !rec.stay.lot.type.equals("路边")) {
                throw new Refusal(ParkingServer.COUPON_UNUSABLE, "该代金券不可用");
            }
        }
        long net = Math.max(0, rec.amount - (coupon == null ? 0 : coupon.campaign.denomination));
        if (u.balance < net) throw new Refusal(ParkingServer.BALANCE_LOW, "余额不足");
        u.balance -= net;
        rec.net = net;
        rec.paid = true;
        rec.user = u;
        if (coupon != null) {
            coupon.journal = rec;
            coupon.updated = s.now();
            rec.coupon = coupon;
        }
        return State.answer();
    }

    /**
     * querytype "one" + journalid: the detail of one record. Otherwise the user's records,
     * paged, filtered by plate_number ("A#B"), non_payment (1 or 2: unpaid only), order_status.
     */
    Object records(Request r) {
        User u = s.user(r);
        if ("one".equals(r.param("querytype"))) {
            long id = r.number("journalid", 0);
            for (Record rec : s.records) if (rec.id == id && visible(rec, u)) return detail(rec);
            throw new Refusal(ParkingServer.NO_RECORD, "无此记录");
        }
        String plates = r.param("plate_number");
        Set<String> wanted = plates == null ? null : new HashSet<>(List.of(plates.split("#")));
        boolean unpaid = r.number("non_payment", 0) != 0;
        long status = r.number("order_status", -1);
        List<Record> found = new ArrayList<>();
        for (Record rec : s.records) {
            if (visible(rec, u) && (wanted == null || wanted.contains(rec.plate)) && !(unpaid && rec.paid)
                    && (status == -1 || status == (rec.paid ? 0 : UNPAID))) {
                found.add(rec);
            }
        }
        return State.page(r, found, rec -> rec.id, "records", this::view);
    }

    /** money in yuan (above 0, below 2000), payment_channel alipay, unionpay or wechatpay. */
    Object recharge(Request r) {
        User u = s.user(r);
        double money = r.decimal("money", 0);
        long cents = Math.round(money * 100);
        if (!(money > 0 && money < 2000) || cents <= 0) {
            throw new Refusal(ParkingServer.BAD_AMOUNT, "充值金额须大于0且小于2000元");
        }
        String channel = r.required("payment_channel");
        if (!List.of("alipay", "unionpay", "wechatpay").contains(channel)) {
            throw new Refusal(ParkingServer.BAD_REQUEST, "不支持的支付方式");
        }
        Record rec = newRecord(channel, null, "账户充值");
        rec.user = u;
        rec.amount = rec.net = cents;
        s.records.add(rec);
        // Alipay's app SDK takes an order string signed by the merchant that carries app_id,
        // method and the order in biz_content, while this stub answers with three unsigned fields
        // only.
        if (channel.equals("alipay")) {
            return State.answer("trade_no", "out_trade_no=" + rec.tradeNo + "&total_amount=" + State.yuan(cents) + "&subject=账户充值");
        }
        // UnionPay's app SDK starts payment with a tn issued by the UnionPay backend, while this
        // stub hands back its own trade number as that value.
        if (channel.equals("unionpay")) return State.answer("trade_no", rec.tradeNo);
        // The keys follow the WeChat Android SDK's PayReq. WeChat Pay issues prepay ids from its
        // unified order call and signs the sorted key=value pairs with the merchant key (MD5 or
        // HMAC-SHA256). This stub instead builds the prepay id from the trade number and signs
        // with an unkeyed SHA-256 of the map's toString.
        Map<String, Object> pay = new TreeMap<>();
        pay.put("appId", s.seed.wechat.get("appId"));
        pay.put("partnerId", s.seed.wechat.get("partnerId"));
        pay.put("prepayId", "wx" + rec.tradeNo);
        pay.put("packageValue", "Sign=WXPay");
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timeStamp", String.valueOf(s.now() / 1000));
        pay.put("sign", sha256(pay.toString()));
        return State.answer("trade_no", pay);
    }

    /** POST out_trade_no: the payment provider's notice that a recharge order is paid. */
    Object notifyPaid(Request r) {
        markPaid(r.required("out_trade_no"));
        return State.answer();
    }

    void markPaid(String tradeNo) {
        Record rec = find(tradeNo);
        if (rec == null || rec.stay != null) throw new Refusal(ParkingServer.NO_RECORD, "无此充值订单");
        if (rec.paid) throw new Refusal(ParkingServer.ALREADY_PAID, "此订单已支付");
        rec.paid = true;
        rec.user.balance += rec.amount;
    }

    /** All the user's coupons, in the shape of lansaren's ResultResponse. */
    Object coupons(Request r) {
        User u = s.user(r);
        List<Coupon> own = new ArrayList<>();
        for (Coupon c : s.coupons) if (c.user == u) own.add(c);
        Map<String, Object> answer = State.page(r, own, c -> c.id, "records", this::coupon);
        answer.putIfAbsent("records", List.of());
        answer.put("kind", "billing#coupons");
        return answer;
    }

    private Record newRecord(String channel, String plate, String desc) {
        Record rec = new Record();
        rec.id = s.nextId();
        rec.created = s.now();
        rec.tradeNo = TRADE_NO.format(Instant.ofEpochMilli(rec.created)) + rec.id;
        rec.channel = channel;
        rec.plate = plate;
        rec.desc = desc;
        return rec;
    }

    private Record find(String tradeNo) {
        for (Record rec : s.records) if (rec.tradeNo.equals(tradeNo)) return rec;
        return null;
    }

    /** A user sees the records they made or paid, and the unpaid bills of their plates. */
    private static boolean visible(Record rec, User u) {
        return rec.user == u || (!rec.paid && rec.plate != null && u.plate(rec.plate) != null);
    }

    private Object view(Record rec) {
        long sign = rec.stay == null ? 1 : -1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", rec.id);
        m.put("out_trade_no", rec.tradeNo);
        m.put("payment_channel", rec.channel);
        m.put("plate_number", rec.plate);
        m.put("amount", sign * rec.amount);
        m.put("netreceipts", sign * rec.net);
        m.put("paid", rec.paid);
        m.put("status", rec.paid ? 0 : UNPAID);
        m.put("order_desc", rec.desc);
        m.put("serviceid", rec.stay == null ? rec.id : rec.stay.id);
        m.put("servicetype", rec.stay == null ? "recharge" : "parkingpay");
        m.put("created_time", State.time(rec.created));
        if (rec.stay != null) {
            m.put("in_time", State.time(rec.stay.in));
            m.put("out_time", State.time(rec.stay.out));
            m.put("address", rec.stay.lot.address);
            m.put("charge_duration", rec.minutes);
        }
        return m;
    }

    private Object detail(Record rec) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("serviceid", rec.stay == null ? rec.id : rec.stay.id);
        d.put("servicetype", rec.stay == null ? "recharge" : "parkingpay");
        d.put("charged_duration", rec.minutes);
        d.put("price", rec.stay == null ? State.yuan(rec.amount) + "元" : rec.stay.lot.price);
        d.put("trade_time", State.time(rec.created));
        d.put("bill_type", rec.stay == null ? "recharge" : "parking");
        if (rec.stay != null) {
            d.put("parking_lot", rec.stay.lot.name);
            d.put("lot_type", rec.stay.lot.type);
            d.put("intime", State.time(rec.stay.in));
            d.put("outime", State.time(rec.stay.out));
        }
        return State.answer("billdetail", List.of(d), "coupons", rec.coupon == null ? List.of() : List.of(coupon(rec.coupon)));
    }

    private Object coupon(Coupon c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("meta", c.meta);
        m.put("user", c.user.id);
        m.put("journal", c.journal == null ? null : c.journal.id);
        m.put("campaign", c.campaign.campaign);
        m.put("campaign_displayname", c.campaign.campaign_displayname);
        m.put("denomination", c.campaign.denomination);
        m.put("status", c.status(s.now()));
        m.put("valid_begintime", State.time(c.begin));
        m.put("valid_endtime", State.time(c.end));
        m.put("usemode", c.campaign.usemode);
        m.put("createdtime", State.time(c.begin));
        m.put("updatedtime", State.time(c.updated));
        return m;
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
