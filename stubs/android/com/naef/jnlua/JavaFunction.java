// Stand-in for JNLua (Corona's Lua binding, not served by any registry): a Java function that Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
    /**
     * Reads its arguments from the stack of the given state and returns how many values it left on
     * top as results.
     */
    int invoke(LuaState luaState);
}
