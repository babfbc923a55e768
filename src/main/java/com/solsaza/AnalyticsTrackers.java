package com.solsaza;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one analytics tracker a target, made when it is first asked for.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    /**
     * The analytics property that the app's hits go to.
     */
    private static final String PROPERTY_ID = "UA-YOUR_PROPERTY_ID";

    private static AnalyticsTrackers moInstance;

    private final Map<Target, Tracker> moTrackers = new HashMap<>();
    private final Context moContext;

    private AnalyticsTrackers(Context context) {
        moContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        moInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return moInstance;
    }

    public synchronized Tracker get(Target target) {
        if (!moTrackers.containsKey(target)) {
            moTrackers.put(target, GoogleAnalytics.getInstance(moContext).newTracker(PROPERTY_ID));
        }
        return moTrackers.get(target);
    }
}
