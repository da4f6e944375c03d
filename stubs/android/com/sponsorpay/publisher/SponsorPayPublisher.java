// Stand-in for the SponsorPay SDK (not served by a reachable registry): its texts and the intent of
// the offer wall, which names the stand-in OfferWallActivity and carries the started credentials.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sponsorpay.SponsorPay;

public class SponsorPayPublisher {
    public enum UIStringIdentifier {
        VCS_COINS_NOTIFICATION
    }

    /**
     * Only logs in this stub; the SDK keeps the text for its own UI.
     */
    public static void setCustomUIString(UIStringIdentifier identifier, String message) {
        Log.i("SponsorPay", "setCustomUIString " + identifier + " " + message);
    }

    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
        return new Intent(context, OfferWallActivity.class)
                .putExtra("appId", SponsorPay.appId)
                .putExtra("userId", SponsorPay.userId)
                .putExtra("securityToken", SponsorPay.securityToken)
                .putExtra("shouldStayOpen", shouldStayOpen);
    }
}
