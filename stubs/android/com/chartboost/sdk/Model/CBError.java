// Stand-in for the Chartboost SDK (not served by a reachable registry): why an ad failed.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
