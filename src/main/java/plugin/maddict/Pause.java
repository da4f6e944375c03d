/*
 * Lua function pause(): on the UI thread it stops the banner's AutoRefresher and then pauses and
 * stops the banner view, both read from ShowBanner's static fields and each skipped when null.
 */
package plugin.maddict;

import android.util.Log;

import com.admarvel.android.util.Logging;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class Pause implements NamedJavaFunction {

    private static final String TAG = "CoronaMaddictBanner";

    @Override
    public String getName() {
        return "pause";
    }

    @Override
    public int invoke(LuaState luaState) {
        try {
            final CoronaActivity coronaActivity = CoronaEnvironment
                    .getCoronaActivity();

            if (coronaActivity == null) {
                return 0;
            }
            // The banner work is posted to the UI thread instead of running on the calling Lua
            // thread, so it happens after invoke returns.
            coronaActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {


                    if (ShowBanner.adMarvelBannerRefresh!=null)
                        ShowBanner.adMarvelBannerRefresh.pause();

                    if (ShowBanner.admarvelView != null) {
                        Log.i(TAG, "Maddict pause banner");

                        // A failure in pause or stop is logged through the ad library's Logging
                        // and does not reach Lua; invoke still returns no values.
                        try {
                            ShowBanner.admarvelView.pause(coronaActivity);
                            ShowBanner.admarvelView.stop(coronaActivity);

                        } catch (Exception e) {
                            Logging.log(Log.getStackTraceString(e));
                        }

                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }
}
