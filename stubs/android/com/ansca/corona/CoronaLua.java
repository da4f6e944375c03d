// Stand-in for the Corona runtime (the host program, not to be had here): Corona's helpers for events
// and listeners in Lua.
package com.ansca.corona;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

public final class CoronaLua {
    public static final int REFNIL = -1;

    private CoronaLua() {
    }

    /**
     * Pushes a new event table with the given name.
     */
    public static void newEvent(LuaState L, String eventName) {
        L.newTable(0, 1);
        L.pushString(eventName);
        L.setField(-2, "name");
    }

    /**
     * A function, or a table with a function field named for the event.
     */
    public static boolean isListener(LuaState L, int index, String eventName) {
        if (L.type(index) == LuaType.FUNCTION) {
            return true;
        }
        if (L.type(index) != LuaType.TABLE) {
            return false;
        }
        L.getField(index, eventName);
        boolean isListener = L.type(-1) == LuaType.FUNCTION;
        L.pop(1);
        return isListener;
    }

    public static int newRef(LuaState L, int index) {
        L.pushValue(index);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    public static void deleteRef(LuaState L, int ref) {
        if (ref > 0) {
            L.unref(LuaState.REGISTRYINDEX, ref);
        }
    }

    /**
     * Calls the listener of the reference with the event on top of the stack: a function with the
     * event, a table's method named for the event with the table and the event. The event, and what
     * the listener returns, are popped; without a listener nothing is called.
     */
    public static void dispatchEvent(LuaState L, int ref, int resultCount) {
        int event = L.getTop();
        L.rawGet(LuaState.REGISTRYINDEX, ref);
        if (L.type(-1) == LuaType.FUNCTION) {
            L.pushValue(event);
            L.call(1, resultCount);
        } else if (L.type(-1) == LuaType.TABLE) {
            L.getField(event, "name");
            L.getField(-2, L.toString(-1));
            L.pushValue(-3);
            L.pushValue(event);
            L.call(2, resultCount);
        }
        L.pop(L.getTop() - event + 1);
    }
}
