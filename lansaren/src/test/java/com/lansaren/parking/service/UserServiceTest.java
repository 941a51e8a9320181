/*
 * Drives the user service screen, reached from MainActivity's btn_user_service, and the MQTT push
 * service under Robolectric. The help image is fetched from the in-process ParkingServer and
 * cached in the app's cache dir, and the radio buttons swap the fragment shown. Feedback is
 * checked on screen and then on the server. Push messages travel from an embedded Moquette broker
 * through Paho's MqttService and MQTTService onto MqttMessageBus, where the test collects them.
 * The @After hook clears the user so logins do not carry over between tests.
 */
package com.lansaren.parking.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.profile.CommentFragment;
import com.lansaren.parking.ui.profile.UserServiceActivity;
import com.lansaren.parking.ui.profile.UserServiceLargePicture;
import com.lansaren.parking.ui.profile.UserServiceNfcPayFragment;
import com.vallatro.event.MessageEvent;
import com.vallatro.event.MqttMessageBus;
import com.vallatro.service.MQTTService;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import parking.server.ParkingServer;
import rx.Subscription;

/** The user service, feedback and push message jobs. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    @BeforeClass
    public static void start() {
        AppHost.server();
    }

    @After
    public void reset() {
        // Clears the logged-in user so the next test starts without this test's session.
        UserManager.getInstance().setUserInfo(null);
    }

    @Test
    public void userServiceShowsTheHelpImageTheNfcPayPageAndFeedback() throws Exception {
        AppHost.login("13914000001");
        // After the image shows, the cache file is compared byte for byte with the server's
        // bundled apphelp_android.jpg, so the cached copy must be the served file unchanged.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apphelp.jpg");
        UserServiceActivity service = AppHost.next(click(home(), R.id.btn_user_service));
        TextView hint = service.findViewById(R.id.tv_tishi);
        // The hint hides once the image is in place; this wait must end before the image and cache
        // checks.
        AppHost.until(() -> hint.getVisibility() == View.GONE);
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(((SubsamplingScaleImageView) service.findViewById(R.id.imageView)).hasImage());
        assertArrayEquals(ParkingServer.class.getResourceAsStream("/media/apphelp_android.jpg").readAllBytes(),
                Files.readAllBytes(cached.toPath()));

        // rb_1, rb_2 and rb_0 select the NFC pay, feedback and large picture fragments, each
        // checked as the only visible fragment.
        click(service, R.id.rb_1);
        assertEquals(UserServiceNfcPayFragment.class, shown(service).getClass());
        click(service, R.id.rb_2);
        assertEquals(CommentFragment.class, shown(service).getClass());
        click(service, R.id.rb_0);
        assertEquals(UserServiceLargePicture.class, shown(service).getClass());

        // the next visit shows the cached copy at once
        UserServiceActivity again = AppHost.next(click(home(), R.id.btn_user_service));
        assertEquals(View.GONE, again.findViewById(R.id.tv_tishi).getVisibility());
    }

    @Test
    public void feedbackRefusesEmptyAndOverlongTextAndIsStored() throws Exception {
        AppHost.login("13914000002");
        UserServiceActivity service = AppHost.next(click(home(), R.id.btn_user_service));
        click(service, R.id.rb_2);
        EditText input = service.findViewById(R.id.suggest_input_et);
        // Submitting empty input only shows the prompt toast and leaves the screen open.
        click(service, R.id.btn_submit);
        assertEquals("请输入您的反馈建议！", ShadowToast.getTextOfLatestToast());

        // Builds 101 letters cycling a to z by i % 26; the 101st, at i = 100, is 'w', one past the
        // cap.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 101; i++) {
            text.append((char) ('a' + i % 26));
        }
        // Typed one character at a time, the 101st insert is dropped: the field keeps the first
        // 100 letters and the counter reads 100.
        type(input, text.toString());
        assertEquals(text.substring(0, 100), input.getText().toString());
        assertEquals("100", ((TextView) service.findViewById(R.id.textNum)).getText().toString());
        click(service, R.id.btn_submit);
        // A valid submit finishes the activity with a success toast, and the server's stored
        // feedback then holds the 100 letters.
        AppHost.until(service::isFinishing);
        assertTrue(service.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server().feedback().contains(text.substring(0, 100)));
    }

    @Test
    public void pushMessagesFromTheBrokerArriveOnTheBus() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port, and the socket is closed so the broker can bind to
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Moquette's in-memory config on localhost at that port, with persistence and telemetry
        // off.
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        // A concurrent set, because broker threads add to it while the test thread reads it.
        Set<String> subscribed = ConcurrentHashMap.newKeySet();
        Server broker = new Server();
        broker.startServer(new io.moquette.broker.config.MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            // Records each topic filter a client subscribes to, which tells the test when
            // MQTTService is ready; a non-retained QoS 1 message published before the subscription
            // would not reach it.
            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getTopicFilter());
            }
        }));
        List<MessageEvent> events = new ArrayList<>();
        // Collects every MessageEvent on the bus for the asserts below; the subscription is
        // released in the finally block.
        Subscription bus = MqttMessageBus.getInstance().toObservable(MessageEvent.class).subscribe(events::add);
        // Paho's service, bound as the system would: Robolectric creates no service on bindService
        ServiceController<MqttService> paho = Robolectric.buildService(MqttService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class), paho.get().onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MQTTService.class)
                .putExtra("host", "tcp://127.0.0.1:" + port).putExtra("userName", "13914000003")
                .putExtra("psw", "pass123").putExtra("topic", "parking/13914000003");
        // The intent carries host, userName, psw and topic, and startCommand runs onStartCommand
        // after create.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class, intent).create().startCommand(0, 1);
        try {
            // Publishing waits until the broker has seen the subscription to the user's topic.
            AppHost.until(() -> subscribed.contains("parking/13914000003"));
            MqttClient server = new MqttClient("tcp://127.0.0.1:" + port, "parking-server", new MemoryPersistence());
            server.connect();
            // A non-retained QoS 1 message on the user's topic must reach the bus as exactly one
            // event, with code 274 and the payload as text.
            server.publish("parking/13914000003", "{\"plate\":\"B12345\",\"event\":\"in\"}".getBytes("UTF-8"), 1, false);
            AppHost.until(() -> !events.isEmpty());
            assertEquals(1, events.size());
            assertEquals(274, events.get(0).code);
            assertEquals("{\"plate\":\"B12345\",\"event\":\"in\"}", events.get(0).message);

            // started again for another user, the service lets the first user's client go
            Intent other = new Intent(intent).putExtra("userName", "13914000004").putExtra("topic", "parking/13914000004");
            // Starting again with another user's intent returns START_REDELIVER_INTENT and moves
            // the subscription to that user's topic.
            assertEquals(Service.START_REDELIVER_INTENT, mqtt.get().onStartCommand(other, 0, 2));
            AppHost.until(() -> subscribed.contains("parking/13914000004"));
            // One message goes to each topic; only the second, for the new user, may reach the
            // bus.
            server.publish("parking/13914000003", "{\"plate\":\"B12345\",\"event\":\"out\"}".getBytes("UTF-8"), 1, false);
            server.publish("parking/13914000004", "{\"plate\":\"B67890\",\"event\":\"in\"}".getBytes("UTF-8"), 1, false);
            server.disconnect();
            AppHost.until(() -> events.size() > 1);
            // After the first new event, a short sleep and a looper idle give a stray old-topic
            // message time to arrive, so the count of exactly 2 shows it was not delivered.
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();
            assertEquals(2, events.size());
            assertEquals("{\"plate\":\"B67890\",\"event\":\"in\"}", events.get(1).message);
        } finally {
            // Teardown runs in reverse order of setup, from the bus to the broker, and runs even
            // when an assert fails.
            bus.unsubscribe();
            mqtt.destroy();
            paho.destroy();
            broker.stopServer();
        }
    }

    /** The system starts the service again without its intent, as in a new process, and then stops it. */
    @Test
    public void theServiceStartedWithoutItsIntentStops() throws Exception {
        // mqttClient is static, since it is set on null, so a client left by another test would
        // carry over; clearing it lets the service start fresh.
        Field client = MQTTService.class.getDeclaredField("mqttClient");
        client.setAccessible(true);
        client.set(null, null);
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        // A null intent with START_FLAG_RETRY is how the system restarts the service; the test
        // passes if onStartCommand and destroy throw nothing.
        mqtt.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
        mqtt.destroy();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks, then idles the main looper so posted work runs before returning; the activity is
     * returned for chaining into AppHost.next.
     */
    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The one fragment the activity's container shows. */
    private static Fragment shown(FragmentActivity activity) {
        // Fails if two fragments are visible, and returns null if none is.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertFalse("two fragments shown", shown != null);
                shown = f;
            }
        }
        return shown;
    }

    /** Types as a keyboard does: each character at the cursor. */
    private static void type(EditText input, String text) {
        for (char c : text.toCharArray()) {
            // Inserting at the cursor runs the field's input filters and watchers on each
            // character, so a length cap applies as it would to typing.
            input.getText().insert(input.getSelectionStart(), String.valueOf(c));
        }
    }
}
