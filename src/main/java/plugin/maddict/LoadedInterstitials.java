/*
 * Caches received AdMarvel interstitials by site ID, together with the publisher ID and network
 * they came with. MaddictTest expects an entry after a load and none after a show. The map belongs
 * to one lazily created instance held in a static field, so entries outlive a single Corona
 * runtime within the same process.
 */
package plugin.maddict;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton with no locking, like PlacementStatus. It keeps each received interstitial
 * by site ID until it is shown.
 */
public class LoadedInterstitials {

    /**
     * Immutable record of what showing a cached interstitial needs: the ad, its publisher ID and
     * the network that served it.
     */
    public static class InterstitialInfo {
        public final AdMarvelAd cachedAdMarvelAd;
        public final String cachedPublisherId;
        public final AdMarvelUtils.SDKAdNetwork cachedNetwork;

        InterstitialInfo(AdMarvelAd ad, String publisherId, AdMarvelUtils.SDKAdNetwork network) {
            cachedAdMarvelAd = ad;
            cachedPublisherId = publisherId;
            cachedNetwork = network;
        }
    }

    private static LoadedInterstitials loadedInterstitials = null;
    private final Map<String, InterstitialInfo> interstitials;

    public static LoadedInterstitials getInstance() {
        if (loadedInterstitials == null) {
            loadedInterstitials = new LoadedInterstitials();
        }
        return loadedInterstitials;
    }

    private LoadedInterstitials() {
        interstitials = new HashMap<String, InterstitialInfo>();
    }

    public void add(String siteId, AdMarvelAd ad, String publisherId, AdMarvelUtils.SDKAdNetwork network) {
        // A second add for the same site ID replaces the earlier entry, since HashMap.put
        // overwrites.
        interstitials.put(siteId, new InterstitialInfo(ad, publisherId, network));
    }

    /**
     * Returns null when no interstitial is kept for the site ID.
     */
    public InterstitialInfo get(String siteId) {
        return interstitials.get(siteId);
    }

    public void remove(String siteId) {
        // Removing a site ID that has no entry does nothing.
        interstitials.remove(siteId);
    }
}
