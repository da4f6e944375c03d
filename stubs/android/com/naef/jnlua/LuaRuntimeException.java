// Stand-in for JNLua (Corona's Lua binding, not served by any registry): a Lua error seen from Java.
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {
    public LuaRuntimeException(String message) {
        super(message);
    }
}
