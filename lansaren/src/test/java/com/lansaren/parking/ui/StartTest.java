/*
 * Checks app start under Robolectric against the in-process server: the application class and its
 * component, the splash logging in again from a saved session, the guide with server images or
 * placeholders, and the way home. The @Before hook clears the user so each test starts logged out.
 */
package com.lansaren.parking.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.lansaren.parking.AppHost;
import com.lansaren.parking.adapter.SplashViewAdapter;
import com.lansaren.parking.bean.DowndImageBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.guide.GuidePresenter;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.utils.SpUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        AppHost.server();
    }

    @Before
    public void loggedOut() {
        UserManager.getInstance().setUserInfo(null);
    }

    /** MApplication → splash (logs in again with the saved session) → guide (server images) → home. */
    @Test
    public void splashLogsInAgainAndTheGuideLeadsHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        assertNotNull(MAplicationLike.getsApplicationComponent());
        // Logging in saves the session; clearing the in-memory user and setting login_suc leaves
        // the splash to log in again from what was saved.
        AppHost.login("13800000001");
        UserManager.getInstance().setUserInfo(null);
        SpUtils.put(RuntimeEnvironment.getApplication(), "login_suc", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.until(() -> UserManager.getInstance().isLoggedIn());
        assertEquals("13800000001", UserManager.getInstance().getPhone());
        // Advancing the main looper by two seconds lets the splash's delayed work run, after which
        // the splash must be finishing.
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        GuideActivity guide = AppHost.next(splash);
        AppHost.until(() -> !guide.imageUrls.isEmpty());
        assertEquals(3, guide.imageUrls.size());
        assertTrue(guide.imageUrls.get(0).startsWith(ApiConfig.MEDIA_URL + "guide"));
        // The home button stays hidden until the last of the 3 guide pages.
        assertEquals(View.GONE, guide.btGohome.getVisibility());
        AppHost.swipeTo(guide.splashViewPager.getViewPager(), 2);
        assertEquals(View.VISIBLE, guide.btGohome.getVisibility());
        guide.btGohome.performClick();
        MainActivity main = AppHost.next(guide);
        assertEquals("13800000001", main.tvUser.getText().toString());
        UserManager.getInstance().setNickname("小明");
        // Posting the event with code 258 on the component's bus makes the home page show the new
        // nickname in place of the phone.
        MAplicationLike.getsApplicationComponent().getEventBus().post(new EventMessage(258));
        assertEquals("小明", main.tvUser.getText().toString());
    }

    /** Without the server's images the guide pages through its placeholders and still leads home. */
    @Test
    public void theGuideLeadsHomeWithoutServerImages() throws Exception {
        // With a null image list, the adapter still gives a view for position 2, the third
        // placeholder page.
        SplashViewAdapter placeholders = new SplashViewAdapter(RuntimeEnvironment.getApplication(), null);
        assertNotNull(placeholders.getView(new FrameLayout(RuntimeEnvironment.getApplication()), 2));
        GuideActivity guide = Robolectric.buildActivity(RefusedGuide.class).setup().get();
        assertEquals(3, guide.splashViewPager.getViewPager().getAdapter().getCount());
        AppHost.swipeTo(guide.splashViewPager.getViewPager(), 2);
        assertEquals(View.VISIBLE, guide.btGohome.getVisibility());
    }

    /** The guide as the server's refusal of the images leaves it. */
    public static class RefusedGuide extends GuideActivity {
        @Override
        protected GuidePresenter createPresenter() {
            // This presenter answers loadImages at once with a status 10003 response and no
            // images, with no network call, so the guide must fall back to its 3 placeholder
            // pages.
            return new GuidePresenter(this) {
                @Override
                public void loadImages(String uid) {
                    DowndImageBean refused = new DowndImageBean();
                    refused.setStatus(10003);
                    onImageSuccess(refused);
                }
            };
        }
    }
}
