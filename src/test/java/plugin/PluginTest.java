package plugin;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaSimulator;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test's Lua in a new Corona runtime of the simulator. Lua's listener(event) adds
 * "provider type placement isError" of each event to the list events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {
    protected CoronaRuntime runtime;

    @Before
    public void launch() throws Exception {
        runtime = CoronaSimulator.launch();
        // tostring is needed because Lua's .. raises an error on a boolean; a nil provider, type
        // or placement also raises one.
        lua("events = {} function listener(e) events[#events + 1] = e.provider .. ' ' .. e.type .. ' '"
                + " .. e.placement .. ' ' .. tostring(e.isError) end");
    }

    @After
    public void exit() throws Exception {
        runtime.exit();
        // Runs callbacks posted during exit before the next test starts.
        CoronaSimulator.idle();
    }

    protected void lua(String chunk) {
        // The chunk name "=test" makes Lua errors read "test:" rather than the chunk's text.
        runtime.run(chunk, "=test");
    }

    /**
     * Runs the Lua and then the main looper.
     */
    protected void luaThenIdle(String chunk) throws InterruptedException {
        lua(chunk);
        CoronaSimulator.idle();
    }

    /**
     * The value of a Lua expression, as tostring() gives it.
     */
    protected String eval(String expression) {
        LuaState L = runtime.getLuaState();
        // tostring turns nil and booleans into "nil", "true" or "false" for comparison.
        L.load("return tostring(" + expression + ")", "=test");
        L.call(0, 1);
        String value = L.toString(-1);
        // Pops the result so the stack is left as it was.
        L.pop(1);
        return value;
    }

    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
