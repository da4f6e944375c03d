// Stand-in for Google Analytics (not served by a reachable registry): a tracker adds its tracking id
// and screen name to each hit and, as the collection server can't be had, writes the hit to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "GoogleAnalytics";
    private final Map<String, String> params = new TreeMap<String, String>();

    Tracker(String trackingId) {
        Log.i(TAG, "newTracker " + trackingId);
        params.put("tid", trackingId);
    }

    /**
     * Only logged here; in Google Analytics this sends a screen hit for each activity shown.
     */
    public void enableAutoActivityTracking(boolean enabled) {
        Log.i(TAG, "enableAutoActivityTracking " + enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.i(TAG, "enableExceptionReporting " + enabled);
    }

    public void setSessionTimeout(long sessionTimeout) {
        Log.i(TAG, "setSessionTimeout " + sessionTimeout);
    }

    public void setScreenName(String screenName) {
        params.put("cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(params);
        sent.putAll(hit);
        Log.i(TAG, "hit " + sent);
    }
}
