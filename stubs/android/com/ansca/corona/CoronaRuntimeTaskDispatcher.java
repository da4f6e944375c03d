// Stand-in for the Corona runtime (the host program, not to be had here): queues tasks onto the Lua
// thread of the runtime that owns a Lua state. Lua runs on the main thread here, so tasks are posted
// to the main looper.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime runtime;

    public CoronaRuntimeTaskDispatcher(LuaState luaState) {
        CoronaRuntime current = CoronaRuntime.current;
        runtime = current != null && current.getLuaState() == luaState ? current : null;
    }

    public boolean isRuntimeAvailable() {
        return runtime != null && !runtime.exited;
    }

    /**
     * A task that comes due after the runtime exited is dropped.
     */
    public void send(final CoronaRuntimeTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isRuntimeAvailable()) {
                    task.executeUsing(runtime);
                }
            }
        });
    }
}
