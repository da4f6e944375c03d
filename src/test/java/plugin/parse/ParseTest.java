/*
 * Tests the Parse plugin's remote config against a local Parse server started from a JSON file.
 * configureAndFetch runs configure and fetch in Lua and lets the looper finish the fetch. The
 * getters are then read with tostring() through eval.
 */
package plugin.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaSimulator;

import org.junit.Test;

import java.io.File;

import parseserver.ParseServer;
import plugin.PluginTest;

public class ParseTest extends PluginTest {

    private void configureAndFetch(String serverConfig) throws Exception {
        ParseServer server = CoronaSimulator.startParseServer(new File(serverConfig));
        // The server is stopped even when the Lua chunk throws, so a failing test leaves no server
        // running for the next one.
        try {
            luaThenIdle("parse = require 'plugin.parse' parse.configure('test-app', 'test-key') parse.fetch()");
        } finally {
            server.stop();
        }
    }

    @Test
    public void gettersReadTheFetchedConfig() throws Exception {
        configureAndFetch("src/test/resources/parse-config.json");
        assertEquals("Crossword", eval("parse.getString('title', 'x')"));
        // The number 4 comes back as "4" from tostring().
        assertEquals("4", eval("parse.getNumber('level', 0)"));
        assertEquals("true", eval("parse.getBoolean('on', false)"));
        assertEquals("one,two,three", eval("table.concat(parse.getStringArray('words'), ',')"));
    }

    @Test
    public void absentKeysGiveTheDefaults() throws Exception {
        configureAndFetch("src/test/resources/parse-config.json");
        assertEquals("x", eval("parse.getString('absent', 'x')"));
        assertEquals("7", eval("parse.getNumber('absent', 7)"));
        assertEquals("true", eval("parse.getBoolean('absent', true)"));
        // An absent key gives no value at all, not an empty table, so select('#') counts 0.
        assertEquals("0", eval("select('#', parse.getStringArray('absent'))"));
    }

    @Test
    public void refusedFetchKeepsTheCachedConfig() throws Exception {
        configureAndFetch("src/test/resources/parse-config.json");
        // The server of the example knows another application id.
        configureAndFetch("examples/parse-config.json");
        // The last "Parse" log message records the failed download.
        assertTrue(log("Parse").get(log("Parse").size() - 1).startsWith("fetchConfigIfNeeded download failed"));
        assertEquals("Crossword", eval("parse.getString('title', 'x')"));
    }
}
