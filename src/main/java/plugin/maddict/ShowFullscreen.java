/*
 * Exposes a Lua function, "showFullscreen", taking a site id. On the UI thread it checks
 * PlacementStatus and then looks up the interstitial cached for that site. It displays that ad
 * through the InitFullscreen instance's interstitialAds, removes it from the cache and marks the
 * placement SHOWING.
 */
package plugin.maddict;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowFullscreen implements NamedJavaFunction {
	protected static final String TAG = "CoronaMaddictFS";
	private final InitFullscreen initFullscreen;

	@Override
	public String getName() {
		return "showFullscreen";
	}

	/**
	 * The InitFullscreen passed in supplies interstitialAds; that field can be null, which is
	 * checked before display.
	 */
	ShowFullscreen(InitFullscreen initFullscreen) {
		this.initFullscreen = initFullscreen;
	}

	@Override
	public int invoke(LuaState L) {
		final CoronaActivity act = CoronaEnvironment.getCoronaActivity();
		if (act != null) {
			Log.i(TAG, "showFullscreen called");
			final String siteId = L.checkString(1);
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If the placement cannot show, or no interstitial is cached, nothing happens
					// and Lua gets no signal.
					if (PlacementStatus.getInstance().canShow(siteId)) {
						final LoadedInterstitials.InterstitialInfo interstitial = LoadedInterstitials
								.getInstance().get(siteId);
						if (interstitial != null
								&& initFullscreen.interstitialAds != null) {
							initFullscreen.interstitialAds.displayInterstitial(
									act, interstitial.cachedNetwork,
									interstitial.cachedPublisherId,
									interstitial.cachedAdMarvelAd);
							// Removing the entry stops a later call for the same site from showing
							// the same cached ad again.
							LoadedInterstitials.getInstance().remove(siteId);
							PlacementStatus.getInstance().setStatus(siteId,
									PlacementStatus.Status.SHOWING);
						}
					}
				}
			});
		}
		return 0;
	}
}
