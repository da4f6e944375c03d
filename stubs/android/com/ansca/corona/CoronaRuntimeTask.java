// Stand-in for the Corona runtime (the host program, not to be had here): work to run on the Lua thread.
package com.ansca.corona;

public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
