/*
 * Remembers the Corona activity that the AdMarvel SDK was last initialized with. isInitialized()
 * is false before init() and again once Corona has a different activity; init() does nothing while
 * there is no Corona activity.
 */
package plugin.maddict;

import com.admarvel.android.ads.AdMarvelUtils;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;

import java.util.HashMap;

/**
 * Initializes the AdMarvel SDK once for the Corona activity; InitFullscreen.onExiting() uninitializes it.
 */
public class InitNetwork {

    private static CoronaActivity initializedActivity = null;

    public static boolean isInitialized() {
        // Comparing by identity makes a new activity count as not initialized, so init() runs
        // again for it.
        return initializedActivity != null && initializedActivity == CoronaEnvironment.getCoronaActivity();
    }

    public static void init() {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            AdMarvelUtils.initialize(activity, new HashMap<AdMarvelUtils.SDKAdNetwork, String>());
            initializedActivity = activity;
        }
    }
}
