/*
 * Lua pause() passes the host app's pause on to Chartboost by calling onPause and then onStop on
 * the UI thread; Resume sends the reverse pair.
 */
package plugin.chartboost;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class Pause implements NamedJavaFunction {

    private static final String TAG = "Corona";

    public Pause() {
    }

    @Override
    public String getName() {
        return "pause";
    }

    @Override
    public int invoke(LuaState luaState) {
        try {
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // With no Corona activity the call does nothing, and Lua gets zero return values
            // either way.
            if (activity != null) {
                // The try only covers posting this task; exceptions thrown inside run() happen
                // later on the UI thread and are not caught here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Chartboost.onPause(activity);
                        Chartboost.onStop(activity);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return 0;
    }
}
