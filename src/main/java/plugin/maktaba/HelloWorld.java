/*
 * Exposes a Lua function, "hello", that returns a fixed greeting string.
 */
package plugin.maktaba;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class HelloWorld implements NamedJavaFunction
{

	@Override
	public String getName() {
		return "hello";
	}

	@Override
	public int invoke(LuaState L)
	{
            L.pushString("Hello Jonas");
            
            // One value, the pushed string, is returned to Lua.
            return 1; 
	}
	
}
