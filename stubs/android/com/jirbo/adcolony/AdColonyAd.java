// Stand-in for the AdColony SDK (not served by a reachable registry): an ad and whether it was shown.
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown;

    public boolean shown() {
        return shown;
    }
}
