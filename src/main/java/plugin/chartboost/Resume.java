/*
 * Lua resume() passes the host app's resume on to Chartboost on the UI thread, calling onStart
 * before onResume, the reverse of the pair Pause sends.
 */
package plugin.chartboost;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class Resume implements NamedJavaFunction {

    private static final String TAG = "Corona";

    public Resume() {
    }

    @Override
    public String getName() {
        return "resume";
    }

    @Override
    public int invoke(LuaState luaState) {
        try {
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onStart comes before onResume, matching the order in which Android
                        // delivers these lifecycle steps.
                        Chartboost.onStart(activity);
                        Chartboost.onResume(activity);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Nothing is pushed, so the Lua call returns no values even when no activity exists.
        return 0;
    }
}
