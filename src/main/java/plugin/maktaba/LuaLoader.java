package plugin.maktaba;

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
        // Register this plugin into Lua with the following functions.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new Configure(),
                new HelloWorld(),
                new IsAvailable(),
                new Show()
        };
        String libName = L.toString(1);
        L.register(libName, luaFunctions);

        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }
}
