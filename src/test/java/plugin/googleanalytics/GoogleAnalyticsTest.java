/*
 * Checks the Google Analytics plugin by the messages logged under the tag "GoogleAnalytics".
 * hits() keeps only the sent hits, each logged as "hit " followed by its parameters; the expected
 * strings list these keys in alphabetical order.
 */
package plugin.googleanalytics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import plugin.PluginTest;

public class GoogleAnalyticsTest extends PluginTest {

    private static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (String message : log("GoogleAnalytics")) {
            // Only messages starting with "hit " are kept, so tracker setup messages such as
            // newTracker do not disturb the comparison.
            if (message.startsWith("hit ")) {
                hits.add(message);
            }
        }
        return hits;
    }

    @Test
    public void initMakesTheTracker() {
        lua("ga = require 'plugin.googleanalytics' ga.init('UA-1')");
        // containsAll makes the order of the setup calls and any extra setup messages irrelevant.
        assertTrue(log("GoogleAnalytics").containsAll(asList("newTracker UA-1", "setSessionTimeout 300",
                "enableExceptionReporting true", "enableAutoActivityTracking true")));
    }

    @Test
    public void sendEventSendsLabelAndValueOnlyWhenGiven() {
        lua("ga = require 'plugin.googleanalytics' ga.init('UA-1')"
                + " ga.sendEvent('cat', 'act', 'lab', 5) ga.sendEvent('cat', 'act')");
        // The first event carries label (el) and value (ev); the second call passes neither, so
        // its hit has no such keys.
        assertEquals(asList("hit {ea=act, ec=cat, el=lab, ev=5, t=event, tid=UA-1}",
                "hit {ea=act, ec=cat, t=event, tid=UA-1}"), hits());
    }

    @Test
    public void sendScreenNamesTheScreenOfLaterHits() {
        lua("ga = require 'plugin.googleanalytics' ga.init('UA-1') ga.sendScreen('Home') ga.sendEvent('cat', 'act')");
        // The screen name given to sendScreen is sent as cd on the screenview hit and stays on the
        // event sent after it.
        assertEquals(asList("hit {cd=Home, t=screenview, tid=UA-1}", "hit {cd=Home, ea=act, ec=cat, t=event, tid=UA-1}"),
                hits());
    }

    @Test
    public void nothingIsSentBeforeInitOrAfterExit() {
        // The sendEvent before init, and both calls after exit, must produce no hit.
        lua("ga = require 'plugin.googleanalytics' ga.sendEvent('cat', 'act') ga.init('UA-1')");
        runtime.exit();
        lua("ga.sendEvent('cat', 'act') ga.sendScreen('Home')");
        assertEquals(asList(), hits());
    }
}
