// Stand-in for the Corona runtime (the host program, not to be had here): a Lua state in which
// require "plugin.NAME" loads the Java class plugin.NAME.LuaLoader and timer.performWithDelay(ms,
// listener) calls the listener later on the Lua thread, and the life of the runtime that its
// listeners hear of.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CoronaRuntime {
    static CoronaRuntime current;
    private final LuaState luaState = new LuaState();
    boolean exited;

    /**
     * Becomes the runtime of the Corona activity.
     */
    public CoronaRuntime() {
        luaState.load("local searcher, timer = ...; table.insert(package.searchers, 1, searcher); _G.timer = timer",
                "=corona");
        luaState.pushJavaFunction(new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                String moduleName = L.checkString(1);
                try {
                    Class<?> loader = Class.forName(moduleName + ".LuaLoader");
                    L.pushJavaFunction((JavaFunction) loader.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    L.pushString("\n\tno class '" + moduleName + ".LuaLoader'");
                }
                return 1;
            }
        });
        luaState.register("timer", new NamedJavaFunction[]{new NamedJavaFunction() {
            @Override
            public String getName() {
                return "performWithDelay";
            }

            @Override
            public int invoke(final LuaState L) {
                int delay = L.checkInteger(1);
                L.pushValue(2);
                final int listener = L.ref(LuaState.REGISTRYINDEX);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!exited) {
                            L.rawGet(LuaState.REGISTRYINDEX, listener);
                            L.unref(LuaState.REGISTRYINDEX, listener);
                            L.call(0, 0);
                        }
                    }
                }, delay);
                return 0;
            }
        }});
        luaState.call(2, 0);
        current = this;
    }

    public LuaState getLuaState() {
        return luaState;
    }

    /**
     * Runs a Lua chunk; a Lua error in it is thrown as a LuaRuntimeException.
     */
    public void run(String chunk, String chunkName) {
        luaState.load(chunk, chunkName);
        luaState.call(0, 0);
    }

    public void start() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
            listener.onLoaded(this);
        }
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
            listener.onStarted(this);
        }
    }

    public void suspend() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
            listener.onSuspended(this);
        }
    }

    public void resume() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
            listener.onResumed(this);
        }
    }

    /**
     * The listeners hear of it last: the plugins of the next runtime register anew.
     */
    public void exit() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
            listener.onExiting(this);
        }
        CoronaEnvironment.runtimeListeners.clear();
        exited = true;
    }
}
