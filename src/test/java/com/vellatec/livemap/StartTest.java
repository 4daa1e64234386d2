/*
 * Tests the launch path. The manifest's launcher activity must be Policy, which on a first run
 * waits for the user; its continue button stores "my_first_time" in MyPrefsFile, starts
 * SplashScreen and finishes. Once that flag is set, Policy goes straight on to SplashScreen.
 * SplashScreen must start MainActivity within two seconds of main-looper time, and the last test
 * builds MainActivity from that same intent.
 */
package com.vellatec.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The launcher entry is asserted before building, so a changed manifest fails here rather than
     * as a wrong screen later.
     */
    private Policy startLauncher() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Policy.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Policy.class, launch).setup().get();
    }

    @Test
    public void firstRunShowsPolicyAndContinueStoresAcceptance() {
        Policy policy = startLauncher();
        // No started activity means the first run stops on Policy until the user acts.
        assertEquals(null, shadowOf(policy).getNextStartedActivity());
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the click just before it.
        policy.termsLink.performClick();
        assertEquals("http://app-publisher.example/live-maps/terms_and_conditions.html",
                shadowOf(policy).getNextStartedActivity().getDataString());
        policy.privacyLink.performClick();
        assertEquals("http://app-publisher.example/live-maps/privacy_policy.html",
                shadowOf(policy).getNextStartedActivity().getDataString());

        policy.continueButton.performClick();
        // The file and key must be the ones Policy checks, as laterRunGoesStraightToSplash shows;
        // mode 0 is MODE_PRIVATE.
        assertTrue(context.getSharedPreferences("MyPrefsFile", 0).getBoolean("my_first_time", false));
        assertEquals(SplashScreen.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToSplash() {
        // The flag is committed synchronously before Policy is created, so the first check sees
        // it.
        context.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("my_first_time", true).commit();
        Policy policy = startLauncher();
        assertEquals(SplashScreen.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void splashOpensMainActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the paused main looper by two seconds so a delayed start can run. A longer
        // delay leaves next null, and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No assertion follows, so this fails only if MainActivity crashes while being created
        // from the splash's own intent.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
