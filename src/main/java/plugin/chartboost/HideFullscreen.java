package plugin.chartboost;

import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua function hideFullscreen(), which asks Chartboost to close an ad that is currently on screen.
 */
public class HideFullscreen implements NamedJavaFunction {

    protected static final String TAG = "Corona";

    @Override
    public String getName() {
        return "hideFullscreen";
    }

    @Override
    public int invoke(LuaState luaState) {

        // Default result value.
        boolean result = false;

        // Any exception from the SDK is swallowed here, so Lua gets false and no error from this call.
        try {

            // Let Chartboost close a displayed ad, if there is one.
            result = Chartboost.onBackPressed();

            // Return result to Lua.
            luaState.pushBoolean(result);

        } catch (Exception ex) {
            luaState.pushBoolean(result);
        }

        // One value, the boolean pushed above, is returned to Lua.
        return 1;
    }

}
