// Stand-in for the AdColony SDK (not served by a reachable registry): the members the plugin calls.
// A video is ready once AdColony is configured with a zone that is not empty.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class AdColony {
    static String zoneId;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        Log.i("AdColony", "configure " + clientOptions + " " + appId + " " + Arrays.toString(zoneIds));
        zoneId = zoneIds.length > 0 && !zoneIds[0].isEmpty() ? zoneIds[0] : null;
    }
}
