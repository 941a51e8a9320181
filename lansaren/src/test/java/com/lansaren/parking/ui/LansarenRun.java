package com.lansaren.parking.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lansaren.parking.TestServer;

import java.io.File;
import java.io.FileOutputStream;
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
 * the home page and writes a PNG of each screen to -Dscreenshot.dir (default target). It uses the
 * server at -Dparking.server, or starts the server replacement in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LansarenRun {
    @BeforeClass
    public static void server() {
        if (System.getProperty("parking.server") == null) {
            TestServer.get();
        }
    }

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot(splash, "1-splash");
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> !guide.imageUrls.isEmpty());
        settle();
        shot(guide, "2-guide");
        TestServer.swipeTo(guide.splashViewPager.getViewPager(), guide.imageUrls.size() - 1);
        shot(guide, "3-guide-last");
        guide.btGohome.performClick();
        Intent toHome = shadowOf(guide).getNextStartedActivity();
        shot(Robolectric.buildActivity(MainActivity.class, toHome).setup().get(), "4-home");
    }

    /** Lets images arrive and animations end. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target"), "lansaren-" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out);
    }
}
