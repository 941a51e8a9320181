package parking.server;

import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static parking.server.Client.status;

public class AccountsTest {
    private ParkingServer server;

    @Before
    public void start() throws Exception {
        server = ParkingServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registrationNeedsTheLastSmsCodeAndAFreePhone() {
        Client c = new Client(server);
        c.post("v0.1/account/smscode/", "mobile", "13800000001");
        String code = server.lastSmsCode("13800000001");
        assertEquals(20001, status(c.post("v0.1/account/register/", "mobile", "13800000001", "captcha", "x" + code)));
        assertEquals(0, status(c.post("v0.1/account/register/", "mobile", "13800000001", "captcha", code)));
        assertEquals(20002, status(c.post("v0.1/account/register/", "mobile", "13800000001", "captcha", code)));
        c.post("v0.1/account/smscode/", "mobile", "13800000009");
        assertEquals(20003, status(c.post("v0.1/account/password/set/", "mobile", "13800000009", "password", "p",
                "captcha", server.lastSmsCode("13800000009"))));
        assertEquals(20004, status(c.login("13800000001", "")));
        assertEquals(0, status(c.post("v0.1/account/password/set/", "mobile", "13800000001", "password", "abc123", "captcha", code)));

        assertEquals(20004, status(c.login("13800000001", "wrong")));
        assertEquals(0, c.cookies.size());
        assertEquals(0, status(c.login("13800000001", "abc123")));
        assertNotEquals(null, c.cookies.get("csrftoken"));
        JsonObject me = c.get("v0.1/account/userinfo/").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("13800000001", me.get("phone_number").getAsString());
        assertEquals(0.0, me.get("account_balance").getAsDouble(), 0);
    }

    @Test
    public void aSessionEndsAtLogoutAndAnUnknownOneIsRefused() {
        Client c = new Client(server).register("13800000002", "abc123");
        assertEquals(0, status(c.get("v0.1/account/autologin/")));
        assertEquals(0, status(c.get("v0.1/account/logout/")));
        JsonObject refused = c.get("v0.1/account/userinfo/");
        assertEquals(403, c.httpCode);
        assertEquals(10001, status(refused));
        assertEquals("登录失效", refused.get("detail").getAsString());
        assertEquals(10001, status(new Client(server).get("v0.1/account/autologin/")));
    }

    @Test
    public void passwordsCheckTheOldOneAndTheSmsCode() {
        Client c = new Client(server).register("13800000003", "abc123");
        assertEquals(20009, status(c.post("v0.1/account/password/change/", "old_password", "nope", "password", "new1")));
        assertEquals(0, status(c.post("v0.1/account/password/change/", "old_password", "abc123", "password", "new1")));
        assertEquals(20004, status(new Client(server).login("13800000003", "abc123")));

        assertEquals(20008, status(c.post("v0.1/account/paypassword/change/", "old_pay_password", "MTIzNDU2", "pay_password", "MTExMTEx")));
        c.post("v0.1/account/smscode/", "mobile", "13800000003");
        String code = server.lastSmsCode("13800000003");
        assertEquals(20001, status(c.post("v0.1/account/paypassword/set/", "pay_password", "MTIzNDU2\n", "captcha", "000000x")));
        assertEquals(0, status(c.post("v0.1/account/paypassword/set/", "pay_password", "MTIzNDU2\n", "captcha", code)));
        assertEquals(20006, status(c.post("v0.1/account/paypassword/change/", "old_pay_password", "MTExMTEx", "pay_password", "MjIyMjIy")));
        assertEquals(0, status(c.post("v0.1/account/paypassword/change/", "old_pay_password", "MTIzNDU2", "pay_password", "MjIyMjIy")));
    }

    @Test
    public void feedbackIsOneToHundredCharactersAndAvatarsAreServed() throws Exception {
        Client c = new Client(server).register("13800000004", "abc123");
        assertEquals(50002, status(c.post("v0.1/feedback/", "comment", " ")));
        assertEquals(50002, status(c.post("v0.1/feedback/", "comment", "停".repeat(101))));
        assertEquals(0, status(c.post("v0.1/feedback/", "comment", "停".repeat(100))));
        assertEquals(1, server.feedback().size());

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9};
        assertEquals(0, status(c.multipart("v0.1/account/avatar/", Map.of(), Map.of("filename", jpeg))));
        String avatar = c.get("v0.1/account/userinfo/").getAsJsonArray("records").get(0).getAsJsonObject().get("avatar").getAsString();
        assertArrayEquals(jpeg, c.bytes("media/" + avatar));
        c.bytes("media/none.png");
        assertEquals(404, c.httpCode);
    }
}
