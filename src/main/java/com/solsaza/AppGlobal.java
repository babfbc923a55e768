package com.solsaza;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.solsaza.util.AppUncaughtExceptionHandler;
import com.solsaza.util.Log;

public class AppGlobal extends Application {

    public static final String TAG = "AppGlobal";
    private static AppGlobal moInstance;


    /**
     * <p>Called once when the application starts; sets up analytics
     * and the uncaught exception handler.</p>
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run in Application.onCreate.
        moInstance = this;
        AnalyticsTrackers.initialize(this);
        // Fetches the APP tracker once at startup so it exists before the first screen or event is
        // tracked.
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        Log.i(TAG, "Application started.");
        // Becomes the default handler for every thread that has no handler of its own.
        setExceptionLogger();
    }

    /**
     * <p>Method is to get the application instance.</p>
     *
     * @return Returns the application instance.
     */
    public static synchronized AppGlobal getInstance() {
        return moInstance;
    }


    /**
     * <p>Call the uncaught exception handler which will intercept
     * and handle any uncaught exception</p>
     */
    public void setExceptionLogger() {
        Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler());
    }

    synchronized public Tracker getGoogleAnalyticsTracker() {
        AnalyticsTrackers.Target trackerId = AnalyticsTrackers.Target.APP;
        return AnalyticsTrackers.getInstance().get(trackerId);
    }

    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();

        // Set screen name.
        t.setScreenName(screenName);


        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Dispatch the queued hits.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    public void trackEvent(String category, String action, String label) {
        Tracker t = getGoogleAnalyticsTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void trackException(Exception e) {
        // A null exception is ignored, not reported.
        if (e != null) {
            Tracker t = getGoogleAnalyticsTracker();

            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(this, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }
}
