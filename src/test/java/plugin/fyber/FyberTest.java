/*
 * Checks that the Fyber plugin starts the SponsorPay SDK, as logged under the tag "SponsorPay",
 * and opens its offer wall as an activity started for a result.
 */
package plugin.fyber;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ansca.corona.CoronaEnvironment;
import com.sponsorpay.publisher.OfferWallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import plugin.PluginTest;

public class FyberTest extends PluginTest {

    @Test
    public void configureStartsSponsorPay() {
        lua("require('plugin.fyber').configure('app1', 'token1')");
        // configure passes null as the middle argument of start and then sets the custom coin
        // notification text.
        assertEquals(asList("start app1 null token1",
                "setCustomUIString VCS_COINS_NOTIFICATION مبروك! حصلت على %.0f %s لتحميلك تطبيق"), log("SponsorPay"));
    }

    @Test
    public void showStartsTheOfferWallForResult() {
        lua("fyber = require 'plugin.fyber' fyber.configure('app1', 'token1') fyber.show()");
        ShadowActivity.IntentForResult started =
                shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivityForResult();
        // The offer wall must be started for a result with request code 5312, and its intent must
        // carry the configured app ID.
        assertEquals(5312, started.requestCode);
        assertEquals(OfferWallActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("app1", started.intent.getStringExtra("appId"));
    }
}
