/*
 * Exposes a Lua function, "showBanner", that puts one banner ad view on the Corona overlay and
 * requests ads for it on a repeating timer. invoke reads the arguments on the Lua thread and
 * stores a registry reference to the callback along with a dispatcher. It then posts the view
 * setup to the UI thread. The static admarvelView field is shared state: while it is non-null, new
 * calls are refused. When an ad request fails, the listener cancels the refresher, removes and
 * clears the view on the UI thread, and calls the Lua callback through the dispatcher.
 */
package plugin.maddict;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

public class ShowBanner implements NamedJavaFunction {
	/**
	 * Assigned to the banner view in addView.
	 */
	public static final int AdViewId = 1281;
	protected static final String TAG = "CoronaMaddictBanner";
	private CoronaRuntimeTaskDispatcher dispatcher;
	/**
	 * Registry reference to the Lua function given as argument 4; callLuaCallBack fetches it and
	 * then releases it.
	 */
	int luaFunctionReferenceKey;
	private int refreshTime;
	/**
	 * Static, so it is shared by every instance. It is non-null from the moment the UI thread
	 * creates the banner until a failed request clears it.
	 */
	static AdMarvelView admarvelView;
	/**
	 * Created in startAdmarvelRequestThread and cancelled in onFailedToReceiveAd.
	 */
	public static AutoRefresher adMarvelBannerRefresh;
	AdMarvelView.AdMarvelViewListener listener = new AdMarvelView.AdMarvelViewListener() {
		@Override
		public void onRequestAd(AdMarvelView ad) {
			Log.i("Maddict", "onRequestAd, id: " + ad.getId());
		}

		@Override
		public void onReceiveAd(AdMarvelView ad) {
			Log.i("Maddict", "onReceiveAd, id: " + ad.getId());
			ad.focus();
		}

		public void onFailedToReceiveAd(AdMarvelView ad, int errorCode,
				AdMarvelUtils.ErrorReason errorReason) {
			Log.i("Maddict", "no fill errorCode:" + errorCode + " error reason:"
					+ errorReason.toString());
			// Cancels the timer before the view is dropped, because each tick issues a request on
			// the stored view.
			adMarvelBannerRefresh.cancel();
			final CoronaActivity act = CoronaEnvironment.getCoronaActivity();
			if (act != null) {
				if (admarvelView != null) {
					// Removal and nulling happen on the UI thread, the same thread where invoke's
					// runnable checks and sets admarvelView. After this runs, showBanner can
					// create a new banner.
					act.runOnUiThread(new Runnable() {
						public void run() {
							act.getOverlayView().removeView(admarvelView);
							admarvelView = null;
						}
					});
				}
			}

			// Tells Lua that no ad was received, passing the string "maddict" through the
			// dispatcher.
			callLuaCallBack();

		}

		@Override
		public void onClickAd(AdMarvelView ad, String clickUrl) {
		}

		@Override
		public void onClose() {
		}

		@Override
		public void onExpand() {
		}

	};

	@Override
	public String getName() {
		return "showBanner";
	}

	/**
	 * "center" and "top" map to their Gravity constants; any other string, including a
	 * misspelling, gives BOTTOM.
	 */
	private int gravityToEnum(String gravityName) {
		if (gravityName.equals("center"))
			return Gravity.CENTER;
		else if (gravityName.equals("top"))
			return Gravity.TOP;
		else
			return Gravity.BOTTOM;

	}

	@Override
	public int invoke(LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		Log.i(TAG, "Maddict ShowBanner called");
		// When the guard fails, no arguments are read and no callback reference is taken; the call
		// only logs.
		if (activity != null && admarvelView == null) {
			final String publisherId = L.checkString(1);
			final String siteId = L.checkString(2);
			boolean testMode = L.checkBoolean(3);
			// Arguments are publisherId, siteId, testMode (only logged), callback, refresh seconds
			// (default 30) and gravity name (default "bottom").
			luaFunctionReferenceKey = createLuaFunctionKey(L, 4);
			refreshTime = L.checkInteger(5, 30);
			final int gravity = gravityToEnum(L.checkString(6, "bottom"));
			Log.i(TAG, "appId:" + siteId + " testMode: " + testMode
					+ "  gravity:" + gravity);
			// Kept so the listener, which runs off the Lua thread, can get back onto it in
			// callLuaCallBack.
			dispatcher = createDispatcher(L);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A second call made before this ran finds the banner of the first one here.
					if (admarvelView != null)
						return;
					// Network initialization happens at most once, before the first view is built.
					if (!InitNetwork.isInitialized())
						InitNetwork.init();
					admarvelView = setupAdView(activity);
					addView(activity, admarvelView, gravity);
					startAdmarvelRequestThread(activity, admarvelView,
							publisherId, siteId);
				}
			});
		} else {
			Log.i(TAG, "Maddict ShowBanner already visible");
		}

		return 0;
	}

	private void startAdmarvelRequestThread(final Activity act,
			final AdMarvelView admarvelView, final String publisherId,
			final String siteId) {
		// Each timer tick posts the request to the UI thread, since requestNewAd acts on the view.
		adMarvelBannerRefresh = new AutoRefresher(new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A fresh, empty targeting map is sent with every request.
						final Map<String, Object> targetParams = new HashMap<String, Object>();
						Log.i("Maddict", "new Refresh Request");
						admarvelView.requestNewAd(targetParams, publisherId,
								siteId, act);
					}
				});
			}
		}, refreshTime * 1000);
		adMarvelBannerRefresh.resume();
	}

	private AdMarvelView setupAdView(final Activity act) {
		AdMarvelView admarvelView = new AdMarvelView(act);
		admarvelView.setEnableClickRedirect(true);
		admarvelView.setBackgroundColor(0xff726d6d);
		admarvelView.setTextBackgroundColor(0xff726d6d);
		admarvelView.setTextFontColor(Color.GREEN);
		admarvelView.setTextBorderColor(Color.BLACK);
		admarvelView.setDisableAnimation(false);
		// Shares the single listener field, so failures from this view reach onFailedToReceiveAd.
		admarvelView.setListener(listener);
		admarvelView.setEnableAutoScaling(true);
		AdMarvelUtils.enableLogging(true);
		return admarvelView;

	}

	private void addView(CoronaActivity activity, View view, int gravity) {

		// The banner spans the full width and takes its content's height; gravity places it within
		// the overlay.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		view.setLayoutParams(layout);
		view.setId(AdViewId);
		activity.getOverlayView().addView(view);
	}

	private CoronaRuntimeTaskDispatcher createDispatcher(LuaState L) {
		return new CoronaRuntimeTaskDispatcher(L);
	}

	private int createLuaFunctionKey(LuaState L, int luaFunctionStackIndex) {
		// A failed type check is only logged, so a non-function value is still pushed and
		// referenced below.
		try {
			L.checkType(luaFunctionStackIndex, LuaType.FUNCTION);
		} catch (Exception ex) {
			Log.i(TAG, "createLuaFunctionKey failed");
			ex.printStackTrace();
		}
		L.pushValue(luaFunctionStackIndex);
		// ref pops the pushed copy and returns the registry key.
		return L.ref(LuaState.REGISTRYINDEX);
	}

	void callLuaCallBack() {

		// Runs on the Lua thread. It pushes the stored function, releases its reference, and then
		// calls it with one argument and no results.
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				try {
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
					L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
					Log.i(TAG, "callback Called");
					L.pushString("maddict");
					L.call(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		// dispatcher stays null if invoke never passed its guard, and then no callback is sent.
		if (dispatcher != null)
			dispatcher.send(task);
	}
}
