// Stand-in for JNLua (Corona's Lua binding, not served by any registry): the types of Lua values.
package com.naef.jnlua;

/**
 * In the order of LuaJ's type numbers, so that a LuaJ type is the ordinal of its LuaType.
 */
public enum LuaType {
    NIL, BOOLEAN, LIGHTUSERDATA, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD
}
