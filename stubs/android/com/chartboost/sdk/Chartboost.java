// Stand-in for the Chartboost SDK (not served by a reachable registry): the members the plugin calls.
// Each call is logged; callbacks are posted to the main looper. A cache request with a location that
// is not empty fills; a cached ad that is shown stays on screen until onBackPressed().
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static boolean started;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<String>();
    private static boolean onScreen;

    private Chartboost() {
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId + " " + appSignature);
        // In this stub, starting only sets a flag, unlike the real SDK, which starts a session
        // with Chartboost's servers.
        started = true;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "setLoggingLevel " + level);
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
        Log.i(TAG, "setAutoCacheAds " + autoCacheAds);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        Log.i(TAG, "setDelegate");
        delegate = chartboostDelegate;
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        started = false;
        cached.clear();
        onScreen = false;
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        Log.i(TAG, "cacheInterstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                // Whether an ad fills rests only on the location being empty in this stub, unlike
                // the real SDK, where Chartboost's servers decide.
                if (location.isEmpty()) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                } else {
                    cached.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        Log.i(TAG, "showInterstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (started && cached.remove(location)) {
                    onScreen = true;
                    delegate.didDisplayInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    /**
     * Closes the ad on screen: true when there was one.
     */
    public static boolean onBackPressed() {
        boolean closed = onScreen;
        onScreen = false;
        Log.i(TAG, "onBackPressed " + closed);
        return closed;
    }
}
