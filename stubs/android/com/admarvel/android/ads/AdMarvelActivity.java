// Stand-in for the AdMarvel SDK (not served by a reachable registry): the activity that shows an interstitial.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
