// Stand-in for the AdMarvel SDK (not served by a reachable registry): a received interstitial.
package com.admarvel.android.ads;

public class AdMarvelAd {
    private final String siteId;

    AdMarvelAd(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteId() {
        return siteId;
    }
}
