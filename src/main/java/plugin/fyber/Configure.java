/*
 * Lua configure(appId, token) starts the SponsorPay SDK on the UI thread and replaces its
 * coin-notification text. Arguments are checked on the calling thread and the SDK is called later
 * on the UI thread, and each path has its own catch.
 */
package plugin.fyber;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;

public class Configure implements NamedJavaFunction {

    @Override
    public String getName() {
        return "configure";
    }

    @Override
    public int invoke(LuaState luaState) {
        try {

            // A missing or non-string argument makes checkString throw. The outer catch only
            // prints the trace, so Lua sees no error and the SDK is never started.
            final String appId = luaState.checkString(1);
            final String token = luaState.checkString(2);
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This catch is needed because the outer try has already returned by the
                        // time run() executes on the UI thread.
                        try {
                            Log.i(Constants.TAG, "appId: " + appId);
                            SponsorPay.start(appId, null, token, activity);
                            // The custom text is a format string that takes a number shown with no
                            // decimals, followed by a string.
                            SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.VCS_COINS_NOTIFICATION, "مبروك! حصلت على %.0f %s لتحميلك تطبيق");
                        } catch (RuntimeException e) {
                            Log.d(Constants.TAG, e.toString());
                        }
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

}
