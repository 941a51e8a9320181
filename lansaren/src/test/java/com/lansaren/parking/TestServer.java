package com.lansaren.parking;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import parking.server.ParkingServer;

/** The server replacement, started once per JVM on a free port before the app reads parking.server. */
public final class TestServer {
    private static ParkingServer server;

    public static synchronized ParkingServer get() {
        if (server == null) {
            try {
                server = ParkingServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("parking.server", server.url());
        }
        return server;
    }

    /** Registers the phone with the password through the server's SMS flow. */
    public static void register(String phone, String password) throws IOException {
        post("v0.1/account/smscode/", "mobile=" + phone);
        String code = get().lastSmsCode(phone);
        post("v0.1/account/register/", "mobile=" + phone + "&captcha=" + code);
        post("v0.1/account/password/set/", "mobile=" + phone + "&captcha=" + code
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
    }

    private static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(get().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    /** Scrolls the pager to the page as a swipe does, frame by frame until it comes to rest. */
    public static void swipeTo(ViewPager pager, int page) {
        pager.setCurrentItem(page, true);
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    /** Runs the main looper until the condition holds (answers come from io threads), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
