// Stand-in for the AdMarvel SDK (not served by a reachable registry): the banner view. Its callbacks
// are posted to the main looper; a request for a site id that is not empty is received.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Map;

public class AdMarvelView extends FrameLayout {
    private static final String TAG = "AdMarvel";
    private AdMarvelViewListener listener;

    public interface AdMarvelViewListener {
        void onRequestAd(AdMarvelView ad);

        void onReceiveAd(AdMarvelView ad);

        void onFailedToReceiveAd(AdMarvelView ad, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onClickAd(AdMarvelView ad, String clickUrl);

        void onClose();

        void onExpand();
    }

    public AdMarvelView(Context context) {
        super(context);
    }

    public void setListener(AdMarvelViewListener viewListener) {
        listener = viewListener;
    }

    // The look of the ad's text and its behaviour on screen: nothing is drawn here.
    public void setEnableClickRedirect(boolean enable) {
    }

    public void setTextBackgroundColor(int color) {
    }

    public void setTextFontColor(int color) {
    }

    public void setTextBorderColor(int color) {
    }

    public void setDisableAnimation(boolean disable) {
    }

    public void setEnableAutoScaling(boolean enable) {
    }

    public void requestNewAd(Map<String, Object> targetParams, String publisherId, final String siteId,
            Activity activity) {
        Log.i(TAG, "requestNewAd " + publisherId + " " + siteId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (siteId.isEmpty()) {
                    listener.onFailedToReceiveAd(AdMarvelView.this, 204, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
                } else {
                    listener.onReceiveAd(AdMarvelView.this);
                }
            }
        });
    }

    public void focus() {
        Log.i(TAG, "focus");
    }

    public void pause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public void stop(Activity activity) {
        Log.i(TAG, "stop");
    }
}
