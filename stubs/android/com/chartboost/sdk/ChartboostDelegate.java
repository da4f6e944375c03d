// Stand-in for the Chartboost SDK (not served by a reachable registry): the callbacks of the ads.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }
}
