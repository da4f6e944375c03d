/*
 * Exposes initFullscreen to Lua and acts as the interstitial ad listener, turning ad events into
 * "adsRequest" Lua events. invoke stores the publisher id, the listener reference and a task
 * dispatcher, then on the UI thread builds interstitialAds and registers this object as listener.
 * LoadFullscreen reads interstitialAds and publisherId, so initFullscreen must run first. Ad
 * callbacks find their placement through the PlacementStatus queues, update it, and call
 * callLuaCallBack. The runtime hooks rebuild the dispatcher on load, start and resume, and release
 * state on exit.
 */
package plugin.maddict;

import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitFullscreen implements NamedJavaFunction, CoronaRuntimeListener,
		AdMarvelInterstitialAds.AdMarvelInterstitialAdListener
{

	private static final String TAG = "CoronaMaddictFS";
	private CoronaRuntimeTaskDispatcher taskDispatcher;
	public AdMarvelInterstitialAds interstitialAds;
	private boolean testMode;
	public String publisherId;
	int luaListener = CoronaLua.REFNIL;

	public InitFullscreen()
	{
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public String getName()
	{
		return "initFullscreen";
	}

	@Override
	public int invoke(LuaState luaState)
	{
		Log.i( TAG, "Init called" );
		try {
			final CoronaActivity coronaActivity = CoronaEnvironment
					.getCoronaActivity();

			if (coronaActivity == null)
			{
				Log.i( TAG, "activity is null" );
				return 0;
			}

			publisherId = luaState.checkString(1);
			Log.i( TAG, "publisherId" +publisherId );
			// The key stays REFNIL unless argument 2 is a function or table listener, and events are
			// still dispatched with that key.
			luaListener = createLuaFunctionKey(luaState, 2);

			testMode = luaState.checkBoolean( 3 );

			// Bound to this Lua state so ad callbacks arriving on other threads can reach the
			// runtime thread.
			taskDispatcher = new CoronaRuntimeTaskDispatcher(luaState);

			coronaActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Shared network setup happens before the first ad object is built, and not
					// again.
					if (!InitNetwork.isInitialized()) {
						InitNetwork.init();
					}

					interstitialAds = new AdMarvelInterstitialAds(coronaActivity, 0, 0x726D6D, 0xFF00, 0);
					AdMarvelInterstitialAds.setListener(
							InitFullscreen.this
					);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Callable from any thread: the event is built and dispatched inside the task, so Lua is
	 * touched only on the runtime thread. Without a dispatcher, before init or after onExiting,
	 * the event is dropped.
	 */
	public void callLuaCallBack(final String placement, final String event, final boolean isError) {
		Log.i( TAG, "call back called: " + placement + "  event:" + event );
		CoronaRuntimeTask r=new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {
				try {

					// Create the "adsRequest" event via Lua on the same thread this task is running on.
					LuaState L = createBaseEvent(runtime, placement, event, isError);


					CoronaLua.dispatchEvent(L, luaListener, 0);
				}
				catch (Exception ex) {
					Log.e( TAG, "Unable to dispatch event " + event, ex);
				}
			}
		};


		if (taskDispatcher!=null)
		{
			taskDispatcher.send(r);

		}
	}

	/**
	 * newRef stores the listener in the Lua registry so it outlives this call; "adsRequest" is the
	 * name isListener accepts for a table listener.
	 */
	private int createLuaFunctionKey(final LuaState luaState, final int luaFunctionStackIndex) {
		int key = CoronaLua.REFNIL;
		if (CoronaLua.isListener(luaState, luaFunctionStackIndex, "adsRequest")) {
			key = CoronaLua.newRef(luaState, luaFunctionStackIndex);
		}
		return key;
	}

	/**
	 * Leaves the event table on the stack for dispatchEvent; each setField uses -2 because the
	 * pushed value sits above the table, e.g. pushString("maddict") then setField(-2, "provider")
	 * pops the string into the table.
	 */
	private LuaState createBaseEvent(CoronaRuntime runtime, String placement, String eventType, boolean isError) {
		LuaState L = runtime.getLuaState();
		CoronaLua.newEvent(L, "adsRequest");

		L.pushString( "maddict");
		L.setField( -2, "provider" );

		L.pushBoolean( isError );
		L.setField( -2, "isError" );

		L.pushString(eventType);
		L.setField( -2, "type" );

		L.pushString(placement);
		L.setField( -2, "placement" );
		return L;
	}


	/**
	 * A live dispatcher is kept; a missing one, or one whose runtime has gone, is rebuilt from
	 * this runtime's Lua state.
	 */
	void refreshDispatcher(CoronaRuntime runtime)
	{
		if (taskDispatcher == null || !taskDispatcher.isRuntimeAvailable())
		{
			taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
		}
	}


	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Free the context.
		Log.v( TAG, "onExiting(): invalidating Lua state" );
		// Empties both queues so a new runtime starts with no placement held as loading or
		// showing.
		PlacementStatus.getInstance().clear();
		LuaState L = runtime.getLuaState();
		// The reference is released here, then reset to REFNIL so later callbacks carry no stale key.
		CoronaLua.deleteRef(L, luaListener);
		final CoronaActivity activity = CoronaEnvironment
				.getCoronaActivity();
		if (activity!=null)
		{
			activity.runOnUiThread( new Runnable(){
				@Override
				public void run() {
					AdMarvelUtils.uninitialize(activity);
				}
			});
		}

		luaListener = CoronaLua.REFNIL;
		// From here callLuaCallBack drops events until a runtime hook builds a new dispatcher.
		taskDispatcher = null;
	}

	@Override
	public void onLoaded(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}
	@Override
	public void onResumed(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}
	@Override
	public void onStarted(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}


	@Override
	public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity videoActivity) {

	}

	@Override
	public void onClickInterstitialAd(String clickUrl) {

	}

	@Override
	public void onCloseInterstitialAd() {

	}

	@Override
	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
												String publisherid, int errorCode, AdMarvelUtils.ErrorReason error) {
		// The failure carries no site id, so the oldest loading placement is taken; PURGED takes
		// it off the queue, which lets canLoad pass again.
		String siteId = PlacementStatus.getInstance().getFirstLoading();
		PlacementStatus.getInstance().setStatus(siteId, PlacementStatus.Status.PURGED);
		callLuaCallBack( siteId, "fail" , true );
	}

	@Override
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherid, AdMarvelAd ad) {
		// getFirstLoading is null when nothing is loading, which counts as a mismatch.
		if (! ad.getSiteId().equals(PlacementStatus.getInstance().getFirstLoading())) {
			Log.e(TAG, "received site id mismatch");
		}
		// Cached in LoadedInterstitials so a later loadFullscreen for this site reports loaded
		// without a new request.
		String siteId = ad.getSiteId();
		LoadedInterstitials.getInstance().add(siteId, ad, publisherid, sdkAdNetwork);
		PlacementStatus.getInstance().setStatus(siteId, PlacementStatus.Status.LOADED);
		callLuaCallBack(ad.getSiteId(), "loaded", false);
	}

	@Override
	public void onRequestInterstitialAd() {

	}

	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity activity) {
		// The launched activity names no site, so the oldest showing placement is used and PURGED
		// frees canShow.
		String siteId = PlacementStatus.getInstance().getFirstShowing();
		PlacementStatus.getInstance().setStatus(siteId, PlacementStatus.Status.PURGED);
		callLuaCallBack(siteId, "shown", false);
	}

}
