package plugin.maddict;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for this plugin.
 */
public class LuaLoader implements JavaFunction {

    /**
     * Called when this plugin is being loaded via the Lua require() function.
     */
    @Override
    public int invoke(LuaState L) {
        // One InitFullscreen holds the interstitial object for the load and show functions.
        InitFullscreen initFullscreen = new InitFullscreen();

        // Register this plugin into Lua with the following functions.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                initFullscreen,
                new LoadFullscreen(initFullscreen),
                new ShowFullscreen(initFullscreen),
                new ShowBanner(),
                new Pause()
        };
        String libName = L.toString(1);
        L.register(libName, luaFunctions);

        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }
}
