// Stand-in for the AdColony SDK (not served by a reachable registry): a video ad. show() posts its
// callbacks to the main looper: started, when ready, then the attempt finished.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyVideoAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyVideoAd withListener(AdColonyAdListener adListener) {
        listener = adListener;
        return this;
    }

    public boolean isReady() {
        return AdColony.zoneId != null;
    }

    public void show() {
        final boolean ready = isReady();
        Log.i("AdColony", "show, ready: " + ready);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onAdColonyAdStarted(AdColonyVideoAd.this);
                }
                shown = ready;
                listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
            }
        });
    }
}
