/*
 * Checks Splash's timed hand-over. When launched from the package's launcher intent, Splash starts
 * Home and finishes only after two seconds of looper time. A back press before then keeps Home
 * from opening at all.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SplashTest extends ScreenTestBase {

    private Splash launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solsaza");
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    @Test
    public void splashHandsOverToHomeAfterTwoSeconds() {
        Splash splash = launch();
        // 1900 ms is just short of the delay, so nothing may have started yet. The next 100 ms
        // bring the total to exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashOpensNoHome() {
        Splash splash = launch();
        splash.onBackPressed();
        // Three seconds is well past the two-second delay, so a Home start that was still pending
        // would have shown up by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
