// Stand-in for the AdMarvel SDK (not served by a reachable registry): its log.
package com.admarvel.android.util;

import android.util.Log;

public class Logging {
    public static void log(String message) {
        Log.d("AdMarvel", message);
    }
}
