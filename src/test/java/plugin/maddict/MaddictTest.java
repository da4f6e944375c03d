/*
 * Tests the Maddict (AdMarvel) plugin through Lua against the AdMarvel stub, which answers on the
 * main looper. Each test starts with fullscreen initialized for publisher "pub1" with the shared
 * listener. It also has a banner callback that counts calls and remembers the provider. Checks
 * read the Lua events, the log tags "AdMarvel", "Maddict" and "MaddictRefresh",
 * LoadedInterstitials, PlacementStatus and the overlay view of the Corona activity.
 */
package plugin.maddict;

import static java.util.Arrays.asList;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

import org.junit.Before;
import org.junit.Test;

import plugin.PluginTest;

public class MaddictTest extends PluginTest {

    @Before
    public void initFullscreen() {
        // The banner view is a static of the process: a banner of another test is not this one's.
        ShowBanner.admarvelView = null;
        lua("md = require 'plugin.maddict' md.initFullscreen('pub1', listener, true)"
                + " banners = 0 function callback(provider) banners = banners + 1 lastProvider = provider end");
    }

    private View banner() {
        // The banner is found by ShowBanner.AdViewId in the overlay view; null means no banner is
        // shown.
        return CoronaEnvironment.getCoronaActivity().getOverlayView().findViewById(ShowBanner.AdViewId);
    }

    @Test
    public void initFullscreenInitializesTheSdkOnce() {
        lua("md.initFullscreen('pub1', listener, true)");
        // The second initFullscreen finds the SDK already initialized for this activity, so
        // "initialize" is logged once.
        assertEquals(1, frequency(log("AdMarvel"), "initialize"));
    }

    @Test
    public void loadFullscreenSendsLoadedAndKeepsTheAd() throws Exception {
        luaThenIdle("md.loadFullscreen('site1')");
        assertEquals("maddict loaded site1 false", eval("table.concat(events, ',')"));
        assertNotNull(LoadedInterstitials.getInstance().get("site1"));
        luaThenIdle("md.loadFullscreen('site1')");
        assertEquals("maddict loaded site1 false,maddict loaded site1 false", eval("table.concat(events, ',')"));
        // The repeat load is answered from the cache: two loaded events, but one request to the
        // SDK.
        assertEquals(1, frequency(log("AdMarvel"), "requestNewInterstitialAd pub1 site1"));
    }

    @Test
    public void loadWhileAnotherLoadsOrWithoutFillSendsFail() throws Exception {
        luaThenIdle("md.loadFullscreen('busy1') md.loadFullscreen('busy2')");
        // busy2 fails at once while busy1 is still loading, but busy1's loaded arrives only when
        // the looper runs, so fail comes first.
        assertEquals("maddict fail busy2 true,maddict loaded busy1 false", eval("table.concat(events, ',')"));
        luaThenIdle("events = {} md.loadFullscreen('')");
        // The stub fails an empty site ID, so the event has an empty placement and reads "maddict
        // fail  true" with two spaces.
        assertEquals("maddict fail  true", eval("table.concat(events, ',')"));
    }

    @Test
    public void showFullscreenOpensTheAdOnce() throws Exception {
        luaThenIdle("md.loadFullscreen('site3')");
        luaThenIdle("md.showFullscreen('site3')");
        assertEquals("maddict loaded site3 false,maddict shown site3 false", eval("table.concat(events, ',')"));
        assertEquals(AdMarvelActivity.class.getName(),
                shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivity().getComponent().getClassName());
        // Showing consumes the cached ad, so the site ID has no entry afterwards.
        assertNull(LoadedInterstitials.getInstance().get("site3"));
        luaThenIdle("md.showFullscreen('site3')");
        // A second show of the consumed ad sends no event and starts no activity.
        assertEquals("2", eval("#events"));
        assertNull(shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivity());
    }

    @Test
    public void showBannerAddsOneFilledViewOnTop() throws Exception {
        luaThenIdle("md.showBanner('pub1', 'site9', true, callback, 30, 'top')");
        luaThenIdle("md.showBanner('pub1', 'site9', true, callback, 30, 'top')");
        // Two identical showBanner calls leave one view in the overlay and make one ad request.
        assertEquals(1, CoronaEnvironment.getCoronaActivity().getOverlayView().getChildCount());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertEquals(1, frequency(log("AdMarvel"), "requestNewAd pub1 site9"));
        assertEquals(1, frequency(log("Maddict"), "onReceiveAd, id: 1281"));
        // Pausing at the end stops the banner's refresh, as pauseStopsTheRefreshAndTheView checks,
        // so it does not keep running after the test.
        lua("md.pause()");
    }

    @Test
    public void showBannerWithoutFillRemovesTheViewAndCallsBack() throws Exception {
        luaThenIdle("md.showBanner('pub1', '', true, callback, 30, 'top')");
        // The stub gives no ad for an empty site ID, so the view is removed and the callback runs
        // once with provider "maddict".
        assertNull(banner());
        assertEquals("1 maddict", eval("banners .. ' ' .. lastProvider"));
    }

    @Test
    public void showBannerWithMisspeltGravityGoesToTheBottom() throws Exception {
        luaThenIdle("md.showBanner('pub1', 'site9', true, callback, 30, 'tpo')");
        // A gravity string other than 'top', such as 'tpo', places the banner at the bottom.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        lua("md.pause()");
    }

    @Test
    public void pauseStopsTheRefreshAndTheView() throws Exception {
        luaThenIdle("md.showBanner('pub1', 'site9', true, callback, 30, 'top')");
        lua("md.pause()");
        assertTrue(log("MaddictRefresh").contains("paused"));
        // Pause must reach the refresher and also pause and stop the AdMarvel view.
        assertTrue(log("AdMarvel").containsAll(asList("pause", "stop")));
    }

    @Test
    public void exitClearsPlacementsAndReleasesTheListener() throws Exception {
        luaThenIdle("md.loadFullscreen('site4')");
        // Without idling, exit arrives while site4 is still showing, so clearing the placements is
        // what makes getFirstShowing null.
        lua("md.showFullscreen('site4')");
        runtime.exit();
        assertNull(PlacementStatus.getInstance().getFirstShowing());
        assertTrue(log("AdMarvel").contains("uninitialize"));
        LuaState L = runtime.getLuaState();
        L.rawGet(LuaState.REGISTRYINDEX, 1);
        assertEquals(LuaType.NIL, L.type(-1));
    }

    @Test
    public void placementStatusAllowsOneLoadAndOneShowAtATime() {
        // The instance is process-wide, so it is cleared first to drop placements of earlier
        // tests.
        PlacementStatus status = PlacementStatus.getInstance();
        status.clear();
        status.setStatus("a", PlacementStatus.Status.LOADING);
        status.setStatus("a", PlacementStatus.Status.LOADING);
        // Setting "a" to LOADING twice still blocks a load of another placement.
        assertFalse(status.canLoad("b"));
        status.setStatus("a", PlacementStatus.Status.LOADED);
        // Once "a" is LOADED, another placement may load.
        assertTrue(status.canLoad("b"));
        status.setStatus("a", PlacementStatus.Status.SHOWING);
        assertFalse(status.canShow("b"));
        status.setStatus("a", PlacementStatus.Status.PURGED);
        // A PURGED placement no longer blocks a show, and no placement is left loading.
        assertTrue(status.canShow("b"));
        assertNull(status.getFirstLoading());
    }
}
