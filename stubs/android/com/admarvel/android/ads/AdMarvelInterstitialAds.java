// Stand-in for the AdMarvel SDK (not served by a reachable registry): interstitials. Callbacks are
// posted to the main looper; a request for a site id that is not empty is received.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class AdMarvelInterstitialAds {
    private static final String TAG = "AdMarvel";
    private static AdMarvelInterstitialAdListener listener;

    public interface AdMarvelInterstitialAdListener {
        void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity videoActivity);

        void onClickInterstitialAd(String clickUrl);

        void onCloseInterstitialAd();

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId,
                int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId, AdMarvelAd ad);

        void onRequestInterstitialAd();

        void onAdmarvelActivityLaunched(AdMarvelActivity activity);
    }

    public AdMarvelInterstitialAds(Context context, int textBorderColor, int textBackgroundColor,
            int textFontColor, int backgroundColor) {
    }

    public static void setListener(AdMarvelInterstitialAdListener adListener) {
        listener = adListener;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, final String publisherId,
            final String siteId, Activity activity) {
        // The stub only logs the request and posts its answer: an empty site ID fails with
        // NO_AD_FOUND and any other gets an ad at once, with no network request as the real SDK
        // would make.
        Log.i(TAG, "requestNewInterstitialAd " + publisherId + " " + siteId);
        post(new Runnable() {
            @Override
            public void run() {
                if (siteId.isEmpty()) {
                    listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, publisherId, 204,
                            AdMarvelUtils.ErrorReason.NO_AD_FOUND);
                } else {
                    listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, publisherId,
                            new AdMarvelAd(siteId));
                }
            }
        });
    }

    /**
     * Opens the ad's activity, then reports it launched.
     */
    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId,
            AdMarvelAd ad) {
        Log.i(TAG, "displayInterstitial " + ad.getSiteId());
        activity.startActivity(new Intent(activity, AdMarvelActivity.class));
        post(new Runnable() {
            @Override
            public void run() {
                // The stub reports the launch with null instead of the launched AdMarvelActivity.
                listener.onAdmarvelActivityLaunched(null);
            }
        });
    }
}
