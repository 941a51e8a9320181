package com.dalnorex.parking;

import static org.junit.Assert.assertNotNull;

import android.widget.RadioButton;

import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app from its launcher against the server replacement,
 * lets the splash run through and writes a PNG of each screen it reaches (-Dscreenshot.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DalnorexRun {

    @Test
    public void start() {
        AppHost.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.run(1500);
        AppHost.shot(splash, "01-splash");
        AppHost.until(() -> splash.isFinishing());
        MainActivity main = AppHost.next(splash);
        assertNotNull(main);
        AppHost.run(1000);
        int[] tabs = {R.id.homePage, R.id.record, R.id.around, R.id.profile};
        String[] names = {"02-home", "03-record", "04-around", "05-profile"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            AppHost.run(500);
            AppHost.shot(main, names[i]);
        }
    }
}
