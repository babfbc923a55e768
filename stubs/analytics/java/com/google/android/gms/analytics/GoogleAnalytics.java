/*
 * Stand-in for Google Analytics (play-services-analytics-impl, which no registry here serves):
 * only the members the app calls. Trackers send nothing anywhere; each hit is written to the log
 * under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics
{
    static final String TAG = "Analytics";

    private static GoogleAnalytics moInstance;

    public static synchronized GoogleAnalytics getInstance(Context aoContext)
    {
        if (moInstance == null)
            moInstance = new GoogleAnalytics();
        return moInstance;
    }

    public Tracker newTracker(String asTrackingId)
    {
        return new Tracker(asTrackingId);
    }

    /**
     * Hits are logged as they are sent, so nothing waits here.
     */
    public void dispatchLocalHits()
    {
        Log.i(TAG, "dispatch");
    }
}
