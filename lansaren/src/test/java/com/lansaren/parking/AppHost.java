package com.lansaren.parking;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.xuemei.http.retrofit.RetrofitClient;

import okhttp3.Credentials;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import parking.server.ParkingServer;

/**
 * Runs the app as the system would under Robolectric: the server replacement, the main looper
 * while answers come from io threads, the activity an activity starts, swipes and screenshots.
 */
public final class AppHost {
    private static ParkingServer server;

    /** The server replacement, started once per JVM; call it before the application starts (@BeforeClass). */
    public static synchronized ParkingServer server() {
        if (server == null) {
            try {
                server = ParkingServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("parking.server", server.url());
        }
        try {
            // ButterKnife ignores clicks until a task it posts runs; a test that ended before it left them off.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Registers the phone with the password through the server's SMS flow. */
    public static void register(String phone, String password) throws IOException {
        post("v0.1/account/smscode/", "mobile=" + phone);
        String code = server().lastSmsCode(phone);
        post("v0.1/account/register/", "mobile=" + phone + "&captcha=" + code);
        post("v0.1/account/password/set/", "mobile=" + phone + "&captcha=" + code
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
    }

    /**
     * Registers the phone (password pass123) with these plates and logs the app in as the splash
     * does: the session in the app's cookie store, the user in UserManager. Answers the app's API
     * client for more setup as this user.
     */
    public static ApiService login(String phone, String... plates) throws IOException {
        register(phone, "pass123");
        ApiService api = RetrofitClient.mkRetrofit(RuntimeEnvironment.getApplication(), ApiConfig.BASE_URL).create(ApiService.class);
        api.login(Credentials.basic(phone, "pass123")).toBlocking().first();
        for (String plate : plates) {
            api.addPlate(plate).toBlocking().first();
        }
        UserManager.getInstance().setUserInfo(api.getUserInfo().toBlocking().first().getRecords().get(0));
        return api;
    }

    private static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Starts, as the system would, the activity that from started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Scrolls the pager to the page as a swipe does, frame by frame until it comes to rest. */
    public static void swipeTo(ViewPager pager, int page) {
        pager.setCurrentItem(page, true);
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    /** A finger drawn dy pixels over the list (in a refresh layout) and lifted: down pulls to refresh, up loads more. */
    public static void pull(View list, int dy) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Writes the activity's window as lansaren-NAME.png into -Dscreenshot.dir (target). */
    public static void shot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "lansaren-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
