// Stand-in for the AdMarvel SDK (not served by a reachable registry): the activity that shows a video.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
