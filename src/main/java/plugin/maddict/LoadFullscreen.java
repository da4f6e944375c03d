/*
 * Lua function loadFullscreen(siteId): on the UI thread it reports "loaded" at once for a cached
 * interstitial, starts a request only when no other placement is loading, and otherwise reports
 * "fail". It uses the shared InitFullscreen's interstitialAds and publisherId, so initFullscreen
 * must have run first.
 */
package plugin.maddict;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LoadFullscreen implements NamedJavaFunction
{

	protected static final String TAG = "CoronaMaddictFS";
	private final InitFullscreen initFullscreen;

	public LoadFullscreen(InitFullscreen initFullscreen)
	{
		this.initFullscreen = initFullscreen;
	}

	@Override
	public String getName() {
		return "loadFullscreen";
	}

	@Override
	public int invoke(final LuaState luaState)
	{
		final CoronaActivity coronaActivity = CoronaEnvironment
				.getCoronaActivity();
		if (coronaActivity==null)
		{
			return 0;
		}
		else
		{
			Log.i( TAG, "loadFullscreen called" );
			final String siteId = luaState.checkString( 1 );
			coronaActivity.runOnUiThread(
					new Runnable() {
						@Override
						public void run() {


							// A cached ad short-circuits, so repeated calls send no new request.
							if (LoadedInterstitials.getInstance().get(siteId) != null) {
								Log.i( TAG, "already loaded" );
								initFullscreen.callLuaCallBack( siteId, "loaded", false );
							}

							else if (PlacementStatus.getInstance().canLoad(siteId)) {
								initFullscreen.interstitialAds.requestNewInterstitialAd(coronaActivity, null, initFullscreen.publisherId, siteId, coronaActivity);

								// Marked LOADING so the receive and fail callbacks in
								// InitFullscreen find this site through getFirstLoading.
								PlacementStatus.getInstance().setStatus(siteId, PlacementStatus.Status.LOADING);
							}
							else {
								Log.i( TAG, "cannot load another siteId" );
								initFullscreen.callLuaCallBack(siteId, "fail", true);
							}
						}
					}
			);
		}

		return 0;
	}
}
