// Stand-in for the SponsorPay SDK (not served by a reachable registry): keeps the credentials it was
// started with.
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {
    public static String appId;
    public static String userId;
    public static String securityToken;

    public static String start(String startAppId, String startUserId, String startSecurityToken, Activity activity) {
        Log.i("SponsorPay", "start " + startAppId + " " + startUserId + " " + startSecurityToken);
        appId = startAppId;
        userId = startUserId;
        securityToken = startSecurityToken;
        return appId;
    }
}
