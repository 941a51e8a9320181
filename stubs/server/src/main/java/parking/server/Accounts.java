/*
 * Serves the account endpoints against one shared State: each method reads a Request, reads or
 * changes the State's users, sessions, SMS codes, coupons, uploads or feedback, and either returns
 * a State.answer(...) or throws a Refusal carrying a ParkingServer code and a message for the
 * user. Register, setPassword and setPayPassword all go through checkSmsCode, so smscode has to
 * run first for that phone. A new account has no password until setPassword runs, and login
 * refuses it until then. Login maps a random session id to the user in s.sessions and sends that
 * id back as a cookie, and logout removes the id again. Pay passwords arrive Base64-encoded and
 * are stored decoded, so they can be compared as plain strings.
 */
package parking.server;

import parking.server.State.User;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts: SMS codes, registration, login and sessions, passwords, profile, feedback. */
final class Accounts {
    /**
     * Shared by the SMS codes and the session and csrf tokens.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private final State s;

    Accounts(State s) {
        this.s = s;
    }

    /** HTTP Basic user = phone; success sets the sessionid and csrftoken cookies. */
    Object login(Request r) {
        String[] credentials = r.basic();
        // A null credentials array means the request had no usable Basic header. Index 0 is the
        // phone and index 1 is the password.
        User u = credentials == null ? null : s.userByPhone(credentials[0]);
        // An account whose password was never set gets the same refusal as a wrong password.
        if (u == null || u.password == null || !u.password.equals(credentials[1])) {
            throw new Refusal(ParkingServer.WRONG_LOGIN, "手机号或密码错误");
        }
        String sessionId = token();
        s.sessions.put(sessionId, u);
        r.exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + sessionId + "; Path=/; HttpOnly");
        // The csrftoken is a separate fresh token, and this method does not keep it.
        r.exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + token() + "; Path=/");
        return State.answer();
    }

    Object autologin(Request r) {
        // Succeeds or fails exactly as s.user(r) does with the request's session. Nothing else is
        // checked.
        s.user(r);
        return State.answer();
    }

    Object logout(Request r) {
        // Map.remove leaves sessions unchanged when the id is unknown.
        s.sessions.remove(r.cookie("sessionid"));
        return State.answer();
    }

    Object userinfo(Request r) {
        User u = s.user(r);
        List<Object> vehicles = new ArrayList<>();
        List<String> plates = new ArrayList<>();
        List<Object> plateData = new ArrayList<>();
        // Each plate adds one entry to each of the three lists, in the same order, so the same
        // index describes the same plate in all three.
        for (State.Plate p : u.plates) {
            vehicles.add(Map.of("plate_number", p.number));
            plates.add(p.number);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("vehicles", p.number);
            d.put("bind_state", p.bound);
            d.put("appeal_state", p.appealState);
            d.put("appeal_result", p.appealResult);
            plateData.add(d);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("phone_number", u.phone);
        info.put("nick_name", u.nick);
        // The balance is kept in hundredths, so a stored 1250 is reported as 12.5.
        info.put("account_balance", u.balance / 100.0);
        info.put("avatar", u.avatar);
        info.put("vehicles", vehicles);
        info.put("plates", plates);
        info.put("plate_number_data", plateData);
        return State.answer("records", List.of(info));
    }

    /** The SMS gateway stand-in logs the code and keeps it as the phone's last one. */
    Object smscode(Request r) {
        String phone = r.required("mobile");
        // %06d keeps leading zeros, so 4821 becomes "004821". Putting the code replaces the
        // phone's earlier one, so only the latest code counts.
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return State.answer();
    }

    /** Creates the account (no password yet) and hands it each coupon campaign of the seed. */
    Object register(Request r) {
        String phone = r.required("mobile");
        s.checkSmsCode(phone, r.param("captcha"));
        // Comes after the SMS check, so a wrong code is refused before a taken phone is.
        if (s.userByPhone(phone) != null) throw new Refusal(ParkingServer.PHONE_TAKEN, "该手机号已注册");
        User u = new User();
        u.id = s.nextId();
        u.phone = phone;
        u.nick = phone;
        s.users.add(u);
        long now = s.now();
        for (State.Campaign campaign : s.seed.coupons) {
            State.Coupon c = new State.Coupon();
            c.id = s.nextId();
            // meta is the campaign's 1-based position in the seed list.
            c.meta = s.seed.coupons.indexOf(campaign) + 1;
            c.user = u;
            c.campaign = campaign;
            c.begin = c.updated = now;
            // The L suffix keeps the multiplication in long. For example, 7 valid days gives an
            // end 604,800,000 ms after now.
            c.end = now + campaign.valid_days * 86_400_000L;
            s.coupons.add(c);
        }
        return State.answer();
    }

    /** Sets the login password after registering, or resets a forgotten one. */
    Object setPassword(Request r) {
        String phone = r.required("mobile");
        s.checkSmsCode(phone, r.param("captcha"));
        User u = s.userByPhone(phone);
        if (u == null) throw new Refusal(ParkingServer.PHONE_UNKNOWN, "该手机号未注册");
        u.password = r.required("password");
        return State.answer();
    }

    Object changePassword(Request r) {
        User u = s.user(r);
        // When the user has no password yet, equals(null) is false, so the request is refused.
        if (!r.required("old_password").equals(u.password)) {
            throw new Refusal(ParkingServer.WRONG_OLD_PASSWORD, "原登录密码错误");
        }
        u.password = r.required("password");
        return State.answer();
    }

    /** Sets or resets the pay password (Base64) with the SMS code sent to the user's phone. */
    Object setPayPassword(Request r) {
        User u = s.user(r);
        // The code is checked against the user's own phone, not against a phone given in the
        // request.
        s.checkSmsCode(u.phone, r.param("captcha"));
        u.payPassword = decode(r.required("pay_password"));
        return State.answer();
    }

    Object changePayPassword(Request r) {
        User u = s.user(r);
        if (u.payPassword == null) throw new Refusal(ParkingServer.NO_PAY_PASSWORD, "未设置支付密码");
        if (!decode(r.required("old_pay_password")).equals(u.payPassword)) {
            throw new Refusal(ParkingServer.WRONG_OLD_PAY_PASSWORD, "原支付密码错误");
        }
        u.payPassword = decode(r.required("pay_password"));
        return State.answer();
    }

    Object nickname(Request r) {
        s.user(r).nick = r.required("nick_name");
        return State.answer();
    }

    /** GET names the avatar; POST stores the multipart field "filename" as the new one. */
    Object avatar(Request r) {
        User u = s.user(r);
        if ("POST".equals(r.exchange.getRequestMethod())) {
            byte[] image = r.files.get("filename");
            if (image == null) throw new Refusal(ParkingServer.BAD_REQUEST, "缺少头像文件");
            // The fresh id gives every upload a new name. An earlier image stays in uploads, but
            // the user no longer points to it.
            u.avatar = "avatar_" + u.id + "_" + s.nextId() + ".jpg";
            s.uploads.put(u.avatar, image);
        }
        return State.answer("avatar", u.avatar);
    }

    Object feedback(Request r) {
        s.user(r);
        String comment = r.param("comment");
        // Counts code points, so a character outside the BMP counts once. Exactly 100 passes and
        // 101 is refused, while an empty comment passes.
        if (comment == null || comment.codePointCount(0, comment.length()) > 100) {
            throw new Refusal(ParkingServer.BAD_FEEDBACK, "意见不能为空，且不超过100字");
        }
        s.feedback.add(comment);
        return State.answer();
    }

    /** A pay password as sent: Base64, a trailing newline or not. */
    static String decode(String base64) {
        try {
            // The trim drops a trailing newline before decoding. Any input that is not valid
            // Base64 becomes a BAD_REQUEST refusal.
            return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refusal(ParkingServer.BAD_REQUEST, "支付密码格式错误");
        }
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // %02x prints a negative byte as its unsigned two-digit value, so the token is always 32
        // lowercase hex characters.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
