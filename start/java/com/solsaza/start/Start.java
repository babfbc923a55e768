/*
 * Runs the app from its launcher, outside a device. main starts the stub web service on the port
 * given as the first argument, or on 0 when no argument is given, and points the app at it through
 * system properties. It then runs the nested App test with JUnit. App launches Splash, waits for
 * it to start the next screen and builds Home from that intent. It then waits for the ongoing
 * fairs to appear, prints them and the drawer header, and draws the window into target/home.png.
 * The exit code is 1 if App recorded any failure, and 0 otherwise.
 */
package com.solsaza.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solsaza.Home;
import com.solsaza.R;
import com.solsaza.Splash;
import com.solsaza.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: runs the stand-in web service of stubs/ on loopback, then the app in Robolectric
 * from its launcher, lets Splash hand over to Home and Home load its fairs, prints what Home shows
 * and saves a picture of it as target/home.png.
 */
public class Start {

    public static void main(String[] args) throws IOException {
        // A non-numeric argument throws NumberFormatException before anything has started.
        WebServiceStub stub = new WebServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // These are system properties of the whole JVM, set before JUnit runs App, so the screens
        // started inside Robolectric can read the stub's URLs.
        System.setProperty("solsaza.webservice", stub.getWebServiceUrl());
        System.setProperty("solsaza.mailchimp", stub.getMailChimpUrl());
        System.out.println("Stand-in web service on " + stub.getWebServiceUrl());

        int failures = 0;
        // Prints and counts each failure's trace. The count decides the exit code.
        for (Failure failure : new JUnitCore().run(App.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        stub.stop();
        System.exit(failures == 0 ? 0 : 1);
    }

    /** The app in Robolectric, as a device runs it. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class App {

        /**
         * With the w360dp-h640dp-xhdpi qualifiers at 2 px per dp, the decor view is about 720 by
         * 1280 px. NATIVE graphics mode makes drawing it produce real pixels.
         */
        @Test
        public void run() throws Exception {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("Application " + RuntimeEnvironment.getApplication().getClass().getName()
                    + ", launcher " + launcher.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();

            Intent next = null;
            // Polls up to 30 times, with 100 ms of looper time each, for up to 3 s. That covers
            // Splash's two-second delay.
            for (int i = 0; i < 30 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            System.out.println("Splash opened " + next.getComponent().getClassName());
            // Home is built from the very intent that Splash started, so it receives the same
            // component and extras.
            Home home = Robolectric.buildActivity(Home.class, next).setup().get();

            LinearLayout fairs = home.findViewById(R.id.llOngoingFairs);
            // Unlike the tests, nothing here runs background tasks inline, so the fair requests to
            // the stub need real sleep as well as looper time. The loop allows up to 200 rounds of
            // 50 ms, about 10 s in all.
            for (int i = 0; i < 200 && fairs.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            // If no fair arrived in time, the count is 0 and only the header line follows.
            System.out.println("Home shows " + fairs.getChildCount() + " ongoing fair(s):");
            for (int i = 0; i < fairs.getChildCount(); i++) {
                View row = fairs.getChildAt(i);
                System.out.println("  " + text(row, R.id.tvTitle) + " | " + text(row, R.id.tvAddress) + " | " + text(row, R.id.tvDeadLine));
            }
            View header = ((NavigationView) home.findViewById(R.id.nvDrawer)).getHeaderView(0);
            System.out.println("Drawer header: " + text(header, R.id.tvTitle) + " | " + text(header, R.id.tvDeadLine));

            View screen = home.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and draw paints the whole view tree
            // into it.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // A relative path, so a "target" folder must already exist in the working directory,
            // or FileOutputStream throws FileNotFoundException.
            File png = new File("target", "home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        }

        private static String text(View parent, int id) {
            return ((TextView) parent.findViewById(id)).getText().toString();
        }
    }
}
