package parking.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the parking backend both apps talk to, which cannot be had: plain JDK HttpServer
 * and Gson, state in memory, seeded from seed.json. Each endpoint does its real work; the SMS
 * gateway, the lot gates and the payment notices are the outside world, reached through the
 * public methods below (and the gate and notice also over HTTP). media/ serves images and
 * agreements/ the agreement pages.
 *
 * Business answers are HTTP 200 with {"status": code, "detail": text} plus payload. Codes:
 *   0     ok
 *   10001 登录失效: no valid session (HTTP 403)
 *   10002 a parameter is missing or malformed
 *   10003 no such endpoint (HTTP 404)
 *   20001 wrong SMS code
 *   20002 phone already registered
 *   20003 phone not registered
 *   20004 wrong phone or password at login
 *   20006 wrong old pay password
 *   20007 wrong pay password
 *   20008 pay password not set
 *   20009 wrong old login password
 *   30001 recharge amount not above 0 and below 2000 yuan
 *   30005 balance too low
 *   30006 coupon not usable (not yours, used, expired, or the lot is not roadside)
 *   30007 no such record, or the car is not in a lot
 *   30008 bill or order already paid
 *   30009 the car is already in a lot
 *   30010 the lot is full
 *   40800 plate bound by another user
 *   40801 plate already in your list
 *   40802 plate not in your list
 *   40803 an appeal for this plate is pending
 *   50001 no data (unknown lot, order or appeal)
 *   50002 feedback empty or longer than 100 characters
 */
public final class ParkingServer {
    static final int SESSION_EXPIRED = 10001, BAD_REQUEST = 10002, NOT_FOUND = 10003;
    static final int WRONG_SMS_CODE = 20001, PHONE_TAKEN = 20002, PHONE_UNKNOWN = 20003, WRONG_LOGIN = 20004;
    static final int WRONG_OLD_PAY_PASSWORD = 20006, WRONG_PAY_PASSWORD = 20007, NO_PAY_PASSWORD = 20008;
    static final int WRONG_OLD_PASSWORD = 20009;
    static final int BAD_AMOUNT = 30001, BALANCE_LOW = 30005, COUPON_UNUSABLE = 30006, NO_RECORD = 30007;
    static final int ALREADY_PAID = 30008, ALREADY_INSIDE = 30009, LOT_FULL = 30010;
    static final int PLATE_BOUND_ELSEWHERE = 40800, PLATE_EXISTS = 40801, PLATE_UNKNOWN = 40802, APPEAL_PENDING = 40803;
    static final int NO_DATA = 50001, BAD_FEEDBACK = 50002;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state = new State();
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final Billing billing = new Billing(state);
    private final Vehicles vehicles = new Vehicles(state);
    private HttpServer http;

    private ParkingServer() {
        Accounts accounts = new Accounts(state);
        Lots lots = new Lots(state, billing);
        routes.put("v0.1/account/login/", accounts::login);
        routes.put("v0.1/account/autologin/", accounts::autologin);
        routes.put("v0.1/account/logout/", accounts::logout);
        routes.put("v0.1/account/userinfo/", accounts::userinfo);
        routes.put("v0.1/account/smscode/", accounts::smscode);
        routes.put("v0.1/account/register/", accounts::register);
        routes.put("v0.1/account/password/set/", accounts::setPassword);
        routes.put("v0.1/account/password/change/", accounts::changePassword);
        routes.put("v0.1/account/paypassword/set/", accounts::setPayPassword);
        routes.put("v0.1/account/paypassword/change/", accounts::changePayPassword);
        routes.put("v0.1/account/nickname/", accounts::nickname);
        routes.put("v0.1/account/avatar/", accounts::avatar);
        routes.put("v0.1/feedback/", accounts::feedback);
        routes.put("v0.1/images/", r -> State.answer("cover_page", state.seed.cover_page, "index_page", state.seed.index_page));
        routes.put("v0.1/version/", this::version);
        routes.put("v0.1/vehicle/add/", vehicles::add);
        routes.put("v0.1/vehicle/modify/", vehicles::modify);
        routes.put("v0.1/vehicle/delete/", vehicles::delete);
        routes.put("v0.1/vehicle/bind/", vehicles::bind);
        routes.put("v0.1/vehicle/unbind/", vehicles::unbind);
        routes.put("v0.1/vehicle/appeal/", vehicles::appeal);
        routes.put("v0.1/parklots/", lots::parklots);
        routes.put("v0.1/gate/", lots::gate);
        routes.put("v0.1/parking/records/", lots::parkingRecords);
        routes.put("v0.1/billing/bill/", billing::bill);
        routes.put("v0.1/billing/onlinepay/", billing::onlinepay);
        routes.put("v0.1/billing/records/", billing::records);
        routes.put("v0.1/billing/recharge/", billing::recharge);
        routes.put("v0.1/billing/notify/", billing::notifyPaid);
        routes.put("v0.1/billing/coupons/", billing::coupons);
    }

    /** Starts a server on the port (0 = any free port), listening on every local address. */
    public static ParkingServer start(int port) throws IOException {
        ParkingServer s = new ParkingServer();
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ParkingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("parking server at " + s.url());
    }

    public void stop() {
        http.stop(0);
    }

    /** The root the apps take as parking.server, e.g. "http://127.0.0.1:8000/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The SMS gateway stand-in: the last code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** A lot's gate lets a car in (in = true) or out; answers the status code. */
    public synchronized int gate(long lotId, String plate, boolean in) {
        return status(() -> Lots.gate(state, billing, lotId, plate, in));
    }

    /** The payment provider's notice that a recharge order is paid; answers the status code. */
    public synchronized int notifyPaid(String outTradeNo) {
        return status(() -> billing.markPaid(outTradeNo));
    }

    /** An operator decides a pending appeal; answers the status code. */
    public synchronized int decideAppeal(long appealId, boolean approved, String result) {
        return status(() -> vehicles.decide(appealId, approved, result));
    }

    /** A new app version is published. */
    public synchronized void publishVersion(int code, String name, String description) {
        state.seed.version.version_code = code;
        state.seed.version.version_name = name;
        state.seed.version.description = description;
    }

    /** Lets a test move time (parking durations, coupon expiry). */
    public synchronized void setClock(Clock clock) {
        state.clock = clock;
    }

    /** The feedback texts stored so far. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(state.feedback);
    }

    private static int status(Runnable action) {
        try {
            action.run();
            return 0;
        } catch (Refusal r) {
            return r.status;
        }
    }

    private Object version(Request r) {
        State.Version v = state.seed.version;
        return State.answer("version_code", v.version_code, "version_name", v.version_name,
                "download_url", r.root() + v.download_url, "description", v.description);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("media/")) {
                media(ex, path.substring(6));
                return;
            }
            if (path.startsWith("agreements/")) {
                agreement(ex, path.substring(11));
                return;
            }
            Function<Request, Object> route = routes.get(path.endsWith("/") ? path : path + "/");
            if (route == null) throw new Refusal(NOT_FOUND, "无此接口", 404);
            Request request = new Request(ex);
            Object answer;
            synchronized (this) {
                answer = route.apply(request);
            }
            send(ex, 200, GSON.toJson(answer));
        } catch (Refusal r) {
            Map<String, Object> m = State.answer();
            m.put("status", r.status);
            m.put("detail", r.getMessage());
            send(ex, r.http, GSON.toJson(m));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"status\": 500, \"detail\": \"" + e + "\"}");
        } finally {
            ex.close();
        }
    }

    private void media(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = state.uploads.get(name);
        }
        if (data == null && !name.contains("/") && !name.contains("..")) {
            try (InputStream in = ParkingServer.class.getResourceAsStream("/media/" + name)) {
                if (in != null) data = in.readAllBytes();
            }
        }
        if (data == null) throw new Refusal(NO_DATA, "无此文件", 404);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The agreement pages the apps show in a WebView. */
    private static void agreement(HttpExchange ex, String name) throws IOException {
        byte[] page;
        try (InputStream in = name.contains("/") ? null : ParkingServer.class.getResourceAsStream("/agreements/" + name)) {
            if (in == null) throw new Refusal(NOT_FOUND, "无此页面", 404);
            page = in.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
