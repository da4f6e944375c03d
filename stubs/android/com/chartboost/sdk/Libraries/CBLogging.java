// Stand-in for the Chartboost SDK (not served by a reachable registry): its logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
