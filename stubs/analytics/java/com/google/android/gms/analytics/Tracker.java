/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): logs each hit it is sent, with the
 * tracking id and the current screen name, under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker
{
    private final String msTrackingId;
    private String msScreenName;

    Tracker(String asTrackingId)
    {
        msTrackingId = asTrackingId;
    }

    public void setScreenName(String asScreenName)
    {
        msScreenName = asScreenName;
    }

    public void send(Map<String, String> aoHit)
    {
        Map<String, String> loHit = new TreeMap<>(aoHit);
        loHit.put("tid", msTrackingId);
        if (msScreenName != null)
            loHit.put("screen", msScreenName);
        Log.i(GoogleAnalytics.TAG, loHit.toString());
    }
}
