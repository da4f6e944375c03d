/*
 * Tests the Maktaba plugin's configure, hello, isAvailable and show, which go through AdColony.
 * Each test starts with AdColony unconfigured and a Lua callback that counts shows. The AdColony
 * calls are read from the log under the tag "AdColony".
 */
package plugin.maktaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaEnvironment;
import com.jirbo.adcolony.AdColony;

import org.junit.Before;
import org.junit.Test;

import plugin.PluginTest;

public class MaktabaTest extends PluginTest {

    @Before
    public void requireMaktaba() {
        // AdColony's configuration is a static of the process: start each test unconfigured.
        AdColony.configure(CoronaEnvironment.getCoronaActivity(), "", "");
        // Requires the plugin and defines the callback that counts completed shows.
        lua("maktaba = require 'plugin.maktaba' shows = 0 function callback() shows = shows + 1 end");
    }

    @Test
    public void configureConfiguresAdColony() {
        lua("maktaba.configure('app1', 'zone1') maktaba.configure('app1')");
        // The last configure logged is the one with zone1, so the later call without a zone does
        // not configure AdColony again; app options are "version:1.1,store:google".
        assertEquals("configure version:1.1,store:google app1 [zone1]",
                log("AdColony").get(log("AdColony").size() - 1));
    }

    @Test
    public void helloGreets() {
        assertEquals("Hello Jonas", eval("maktaba.hello()"));
    }

    @Test
    public void isAvailableOnceConfigured() {
        // isAvailable is false until a configure with a zone has run.
        assertEquals("false", eval("maktaba.isAvailable()"));
        lua("maktaba.configure('app1', 'zone1')");
        assertEquals("true", eval("maktaba.isAvailable()"));
    }

    @Test
    public void showCallsBackOnceShown() throws Exception {
        luaThenIdle("maktaba.configure('app1', 'zone1') maktaba.show(callback)");
        // After configure, show calls the callback once when the looper runs.
        assertEquals("1", eval("shows"));
    }

    @Test
    public void showBeforeConfigureDoesNotCallBack() throws Exception {
        luaThenIdle("maktaba.show(callback)");
        assertEquals("0", eval("shows"));
        // An unconfigured show logs "Adcolony was NOT shown" under the tag "Corona" and never
        // calls back.
        assertTrue(log("Corona").contains("Adcolony was NOT shown"));
    }
}
