package parking.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

/** The server's memory: the seed (lots, version, images, coupon campaigns) and all that users do. */
final class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.of("Asia/Shanghai"));

    final Seed seed;
    Clock clock = Clock.systemUTC();
    final List<User> users = new ArrayList<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Stay> stays = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Appeal> appeals = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private long lastId = 1000;

    State() {
        seed = new Gson().fromJson(new InputStreamReader(
                State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Lot lot : seed.lots) lot.price = yuan(lot.price_per_hour) + "元/小时";
    }

    long now() {
        return clock.millis();
    }

    long nextId() {
        return ++lastId;
    }

    static String time(long millis) {
        return millis == 0 ? null : TIME.format(Instant.ofEpochMilli(millis));
    }

    /** Hundredths of a yuan as yuan text, e.g. 250 as "2.5". */
    static String yuan(long cents) {
        return java.math.BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    /** The user of the session named by a "sessionid" value (the pay body carries one) or cookie. */
    User user(Request r) {
        String sid = r.param("sessionid");
        User u = sessions.get(sid != null ? sid : r.cookie("sessionid"));
        if (u == null) throw new Refusal(ParkingServer.SESSION_EXPIRED, "登录失效", 403);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Lot lot(long id) {
        for (Lot lot : seed.lots) if (lot.id == id) return lot;
        return null;
    }

    void checkSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(ParkingServer.WRONG_SMS_CODE, "验证码错误");
        }
    }

    /** Whole minutes from in to until, a started minute counting whole. */
    static int minutes(long in, long until) {
        return (int) Math.max(0, (until - in + 59_999) / 60_000);
    }

    /** Each started hour costs the lot's hourly price. */
    static long fee(Lot lot, int minutes) {
        return (minutes + 59) / 60 * lot.price_per_hour;
    }

    static Map<String, Object> answer(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("detail", "ok");
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /**
     * One page of rows, newest (highest id) first. start_index is the id of the last row the
     * client holds (0 = from the top); pagedirect 1 (default) gives the older rows below it, 0 the
     * newer rows above it; max_results defaults to 20. minid/maxid span the whole filtered set;
     * an empty set answers minid = maxid = 0 and no list, which the apps' empty views look for.
     */
    static <T> Map<String, Object> page(Request r, List<T> rows, ToLongFunction<T> id, String key,
                                        Function<T, Object> view) {
        List<T> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong(id).reversed());
        long start = r.number("start_index", 0);
        boolean older = r.number("pagedirect", 1) != 0;
        long max = r.number("max_results", 20);
        List<Object> out = new ArrayList<>();
        for (T row : sorted) {
            long i = id.applyAsLong(row);
            if (start > 0 && (older ? i >= start : i <= start)) continue;
            if (out.size() >= (max > 0 ? max : 20)) break;
            out.add(view.apply(row));
        }
        if (sorted.isEmpty()) return answer("minid", 0, "maxid", 0);
        return answer("minid", id.applyAsLong(sorted.get(sorted.size() - 1)), "maxid", id.applyAsLong(sorted.get(0)), key, out);
    }

    static final class Seed {
        Version version;
        List<String> cover_page;
        List<String> index_page;
        Map<String, String> wechat;
        List<Campaign> coupons;
        List<Lot> lots;
    }

    static final class Version {
        int version_code;
        String version_name;
        String download_url;
        String description;
    }

    /** A coupon every new account receives. */
    static final class Campaign {
        String campaign;
        String campaign_displayname;
        int denomination;
        int usemode;
        int valid_days;
    }

    /** Serialized as the apps' ParkLot: field names are the JSON keys. */
    static final class Lot {
        long id;
        String name;
        String type;
        String address;
        String price;
        String image;
        String city_code;
        long price_per_hour;
        int parking_spaces;
        int parking_spaces_available;
        List<Gate> parkgate_list;
    }

    static final class Gate {
        long gateid;
        String gatename;
        double latitude;
        double longitude;
        boolean isdefault;
    }

    static final class User {
        long id;
        String phone;
        String password;
        String payPassword;
        String nick;
        String avatar;
        long balance;
        final List<Plate> plates = new ArrayList<>();

        Plate plate(String number) {
            for (Plate p : plates) if (p.number.equals(number)) return p;
            return null;
        }
    }

    static final class Plate {
        String number;
        boolean bound;
        /** "None" without appeal, "false" while pending or refused, "true" once approved. */
        String appealState = "None";
        String appealResult = "None";

        Plate(String number) {
            this.number = number;
        }
    }

    /** One car's stay in a lot, opened and closed by gate events; out is 0 while inside. */
    static final class Stay {
        long id;
        String plate;
        Lot lot;
        long in;
        long out;
    }

    /** A parking bill (channel dadapay) or a recharge order; amount and net are positive cents. */
    static final class Record {
        long id;
        String tradeNo;
        String channel;
        String plate;
        String desc;
        User user;
        Stay stay;
        long amount;
        long net;
        int minutes;
        boolean paid;
        long created;
        long billed;
        Coupon coupon;
    }

    static final class Coupon {
        long id;
        int meta;
        User user;
        Campaign campaign;
        long begin;
        long end;
        long updated;
        Record journal;

        /** 0 usable, 1 used, 2 expired. */
        int status(long now) {
            return journal != null ? 1 : now > end ? 2 : 0;
        }
    }

    static final class Appeal {
        long id;
        User user;
        String plate;
        byte[] licence;
        byte[] identity;
        long created;
        long decided;
    }
}
