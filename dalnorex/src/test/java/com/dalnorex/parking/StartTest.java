package com.dalnorex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnorex.parking.ui.HomePageFragment;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.SplashActivity;
import com.dalnorex.parking.ui.around.AroundFragment;
import com.dalnorex.parking.ui.profile.ProfileFragment;
import com.dalnorex.parking.ui.record.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashCountsDownToTheMainScreenWhoseTabsSwitch() {
        AppHost.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.strAppName), ((TextView) splash.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("V1.1.6", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        TextView time = splash.findViewById(R.id.time);
        assertTrue(AppHost.until(() -> time.getText().toString().startsWith("跳过 ")));
        assertTrue(AppHost.until(splash::isFinishing));
        MainActivity main = AppHost.next(splash);
        assertNotNull(main);
        assertVisible(main, HomePageFragment.class);
        int[] tabs = {R.id.record, R.id.around, R.id.profile, R.id.homePage};
        Class<?>[] fragments = {RecordFragment.class, AroundFragment.class, ProfileFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            AppHost.run(50);
            assertVisible(main, fragments[i]);
        }

        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        skipped.findViewById(R.id.time).performClick();
        assertNotNull(AppHost.next(skipped));
        Intent last = shadowOf(skipped).peekNextStartedActivity();
        AppHost.run(5000);
        assertSame("the countdown opens nothing once 跳过 has left", last, shadowOf(skipped).peekNextStartedActivity());
    }

    @Test
    public void aRecreatedMainScreenShowsTheHomeTabOnce() {
        AppHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) controller.get().findViewById(R.id.profile)).performClick();
        AppHost.run(50);
        MainActivity main = controller.recreate().get();
        AppHost.run(50);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertVisible(main, HomePageFragment.class);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeaveTheApp() {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second press leaves the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
    }

    private static void assertVisible(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertTrue(type.getSimpleName() + " shown", f.isAdded() && !f.isHidden());
                return;
            }
        }
        fail(type.getSimpleName() + " not added");
    }
}
