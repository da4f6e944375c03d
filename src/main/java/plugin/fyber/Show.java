/*
 * Lua show() opens the SponsorPay offer wall as a new activity, launched from the Corona activity
 * on the UI thread.
 */
package plugin.fyber;

import android.content.Intent;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.sponsorpay.publisher.SponsorPayPublisher;

public class Show implements NamedJavaFunction {
    /**
     * Request Code When We Start The Offerwall Activity For Result.
     */
    protected static final int OFFERWALL_REQUEST_CODE = 5312;

    @Override
    public String getName() {
        return "show";
    }

    @Override
    public int invoke(LuaState luaState) {
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        // Without an activity nothing opens, and on every path Lua gets no return value.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Intent offerWallActivityIntent = SponsorPayPublisher.getIntentForOfferWallActivity(activity.getApplicationContext(), true);
                    // startActivityForResult delivers the outcome to the Corona activity's
                    // onActivityResult tagged with OFFERWALL_REQUEST_CODE, so a result handler can
                    // tell this launch apart from others.
                    activity.startActivityForResult(offerWallActivityIntent, OFFERWALL_REQUEST_CODE);
                }
            });
        }
        return 0;
    }

}
