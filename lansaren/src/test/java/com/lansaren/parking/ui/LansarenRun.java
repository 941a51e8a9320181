package com.lansaren.parking.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.lansaren.parking.AppHost;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher through the splash and the guide to
 * the home page and writes a PNG of each screen to -Dscreenshot.dir (target). It uses the server
 * at -Dparking.server, or starts the server replacement in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LansarenRun {
    @BeforeClass
    public static void server() {
        if (System.getProperty("parking.server") == null) {
            AppHost.server();
        }
    }

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.shot(splash, "1-splash");
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        GuideActivity guide = AppHost.next(splash);
        AppHost.until(() -> !guide.imageUrls.isEmpty());
        AppHost.until(() -> ((ImageView) guide.splashViewPager.getViewPager().getChildAt(0)).getDrawable() != null);
        AppHost.shot(guide, "2-guide");
        AppHost.swipeTo(guide.splashViewPager.getViewPager(), guide.imageUrls.size() - 1);
        AppHost.shot(guide, "3-guide-last");
        guide.btGohome.performClick();
        AppHost.shot(AppHost.next(guide), "4-home");
    }
}
