/*
 * Asks Chartboost, on the UI thread, to display the interstitial for a placement named from Lua.
 * Whether it appears is reported only as a "shown" event through the delegate that init()
 * installed.
 */
package plugin.chartboost;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowFullscreen implements NamedJavaFunction {

    protected static final String TAG = "ChartboostPlugin";

    @Override
    public String getName() {
        return "showFullscreen";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {

            // Without a string argument the placement is "Default", the same fallback
            // loadFullscreen() uses, so calling both with no argument targets the same placement.
            final String placement = luaState.checkString(1, "Default");
            Log.i(TAG, "placement:" + placement);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Chartboost.showInterstitial(placement);

                }
            });

        }

        return 0;

    }

}
