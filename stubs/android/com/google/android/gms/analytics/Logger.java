// Stand-in for Google Analytics (not served by a reachable registry): its logger.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
    /**
     * Only logged here; in Google Analytics this sets the level of its own log.
     */
    public void setLogLevel(int level) {
        Log.i(Tracker.TAG, "setLogLevel " + level);
    }
}
