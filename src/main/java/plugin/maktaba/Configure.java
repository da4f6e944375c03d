/*
 * Exposes a Lua function, "configure(appId, zoneId)", that passes both ids to AdColony.configure
 * on the UI thread, together with a fixed client-options string.
 */
package plugin.maktaba;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.jirbo.adcolony.AdColony;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class Configure implements NamedJavaFunction {

    @Override
    public String getName() {
        return "configure";
    }

    @Override
    public int invoke(LuaState L) {
        // Argument errors from checkString are caught and printed, so a bad call returns no values
        // instead of raising a Lua error.
        try {
            final String appId = L.checkString(1);
            final String zoneId = L.checkString(2);
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // With no activity, nothing is configured, and nothing is reported.
            if (activity!=null)
            {
            	activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					AdColony.configure( activity, "version:1.1,store:google", appId, zoneId );
    				}
    			});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

}
