// Stand-in for the SponsorPay SDK (not served by a reachable registry): the activity of the offer wall.
package com.sponsorpay.publisher;

import android.app.Activity;

/**
 * Shows nothing in this stub, unlike the SDK's activity, which displays the offer wall.
 */
public class OfferWallActivity extends Activity {
}
