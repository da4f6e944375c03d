// Stand-in for the Corona runtime (the host program, not to be had here): the Corona activity and the
// runtime listeners of the plugins.
package com.ansca.corona;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoronaEnvironment {
    static CoronaActivity coronaActivity;
    static final List<CoronaRuntimeListener> runtimeListeners = new CopyOnWriteArrayList<CoronaRuntimeListener>();

    private CoronaEnvironment() {
    }

    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        runtimeListeners.add(listener);
    }
}
