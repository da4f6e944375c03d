/*
 * Asks Chartboost, on the UI thread, to cache an interstitial for a placement named from Lua. The
 * result reaches Lua only through the delegate that init() installed, as a "loaded" or "fail"
 * event.
 */
package plugin.chartboost;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LoadFullscreen implements NamedJavaFunction {

    protected static final String TAG = "ChartboostPlugin";

    @Override
    public String getName() {
        return "loadFullscreen";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {

            // A missing or nil first argument falls back to the placement "Default".
            final String placement = luaState.checkString(1, "Default");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Log.i(TAG, "Load called, placement:" + placement);
                    // An ad that is already cached is reported straight to the delegate, so Lua
                    // still gets a "loaded" event without a second cache request.
                    if (Chartboost.hasInterstitial(placement)) {
                        Log.i(TAG, "Ad Already cached, redirect to callback" + placement);
                        Chartboost.getDelegate().didCacheInterstitial(placement);
                    } else {
                        Chartboost.cacheInterstitial(placement);
                    }
                }
            });

        }

        return 0;

    }

}
