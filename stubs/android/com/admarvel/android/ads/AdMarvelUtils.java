// Stand-in for the AdMarvel SDK (not served by a reachable registry): its start and end, ad networks
// and reasons of failure.
package com.admarvel.android.ads;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class AdMarvelUtils {
    private static final String TAG = "AdMarvel";

    public enum SDKAdNetwork {
        ADMARVEL
    }

    public enum ErrorReason {
        NO_AD_FOUND
    }

    public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {
        Log.i(TAG, "initialize");
    }

    public static void uninitialize(Activity activity) {
        Log.i(TAG, "uninitialize");
    }

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "enableLogging " + enable);
    }
}
