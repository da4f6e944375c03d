/*
 * Drives the Chartboost plugin through Lua against a recording Chartboost SDK. Each test checks
 * the SDK calls logged under the tag "Chartboost" or the events that the shared listener collects.
 * Tests that need the listener call init() first, which requires the plugin as the global cb.
 * Events are compared comma-joined, each as "provider type placement isError".
 */
package plugin.chartboost;

import static java.util.Arrays.asList;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaSimulator;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

import org.junit.Test;

import plugin.PluginTest;

public class ChartboostTest extends PluginTest {

    private void init() {
        lua("cb = require 'plugin.chartboost' cb.init('app1', 'sig1', listener)");
    }

    @Test
    public void initStartsTheSdk() {
        init();
        // init must start the SDK with the app ID and signature, then set logging, turn
        // auto-caching off and set the delegate, and only then call onCreate, in exactly this
        // order.
        assertEquals(asList("startWithAppId app1 sig1", "setLoggingLevel ALL", "setAutoCacheAds false", "setDelegate",
                "onCreate"), log("Chartboost"));
    }

    @Test
    public void initWithoutSignatureStartsNothing() {
        // With no signature and no listener, init reaches the SDK not at all, so the log stays
        // empty.
        lua("require('plugin.chartboost').init('app1')");
        assertEquals(asList(), log("Chartboost"));
    }

    @Test
    public void loadFullscreenSendsLoaded() throws Exception {
        init();
        luaThenIdle("cb.loadFullscreen('Level')");
        assertEquals("chartboost loaded Level false", eval("table.concat(events, ',')"));
    }

    @Test
    public void loadWhileCachedSendsLoadedWithoutNewRequest() throws Exception {
        init();
        luaThenIdle("cb.loadFullscreen('Level')");
        luaThenIdle("cb.loadFullscreen('Level')");
        // The second load of a placement that is already cached still sends loaded.
        assertEquals("chartboost loaded Level false,chartboost loaded Level false", eval("table.concat(events, ',')"));
        // Only one cacheInterstitial request reaches the SDK for the two loads.
        assertEquals(1, frequency(log("Chartboost"), "cacheInterstitial Level"));
    }

    @Test
    public void loadWithoutPlacementUsesDefault() throws Exception {
        init();
        // A load with no placement name reports the placement "Default".
        luaThenIdle("cb.loadFullscreen()");
        assertEquals("chartboost loaded Default false", eval("table.concat(events, ',')"));
    }

    @Test
    public void showFullscreenSendsShownOrFail() throws Exception {
        init();
        luaThenIdle("cb.loadFullscreen('Level')");
        // Showing a placement that was never loaded sends fail with isError true instead of shown.
        luaThenIdle("cb.showFullscreen('Level') cb.showFullscreen('Never')");
        assertEquals("chartboost loaded Level false,chartboost shown Level false,chartboost fail Never true",
                eval("table.concat(events, ',')"));
    }

    @Test
    public void hideFullscreenClosesTheAdOnScreen() throws Exception {
        init();
        luaThenIdle("cb.loadFullscreen('Level')");
        luaThenIdle("cb.showFullscreen('Level')");
        // hideFullscreen returns true only while an ad is on screen; the second call finds none
        // and returns false.
        assertEquals("true", eval("cb.hideFullscreen()"));
        assertEquals("false", eval("cb.hideFullscreen()"));
    }

    @Test
    public void pauseAndResumeReachTheSdkInOrder() {
        // Pause and resume work without init and map to the Android lifecycle calls in this order.
        lua("cb = require 'plugin.chartboost' cb.pause() cb.resume()");
        assertEquals(asList("onPause", "onStop", "onStart", "onResume"), log("Chartboost"));
    }

    @Test
    public void exitEndsTheSessionAndReleasesTheListener() throws Exception {
        init();
        runtime.exit();
        assertTrue(log("Chartboost").contains("onDestroy"));
        LuaState L = runtime.getLuaState();
        // Registry slot 1 is where the test expects the listener's reference; after exit it must
        // be nil.
        L.rawGet(LuaState.REGISTRYINDEX, 1);
        assertEquals(LuaType.NIL, L.type(-1));
        // A delegate callback that arrives after exit must add no event.
        Chartboost.getDelegate().didCacheInterstitial("Late");
        CoronaSimulator.idle();
        assertEquals("0", eval("#events"));
    }
}
