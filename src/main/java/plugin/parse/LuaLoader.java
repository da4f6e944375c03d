/*
 * Exposes a Parse remote config to Lua as a library of six functions, registered under the name
 * Lua passes in. configure initializes the Parse SDK with an application id and client key and
 * caches the current config. fetch replaces that cache with the current config and starts a
 * background download, which swaps in the new config if it succeeds. The getter functions all read
 * the one shared config field, so configure or fetch has to run before them. The class also
 * listens to the Corona runtime so it can release its Lua listener reference on exit.
 */
package plugin.parse;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.parse.ConfigCallback;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;

import java.util.List;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    private static final String EVENT_NAME = "pluginlibraryevent";
	private static final String TAG = "Parse";

    /**
     * Shared by every function object below; it is null until configure or fetch runs, and the
     * Parse callback reassigns it after a successful download.
     */
    private ParseConfig config = null;

	/**
	 * Registry reference released in onExiting; starts as CoronaLua.REFNIL.
	 */
	private int fListener = CoronaLua.REFNIL;

    /**
     * Registering here ties the onExiting cleanup to the lifetime of this instance.
     */
    public LuaLoader() {
        CoronaEnvironment.addRuntimeListener(this);
    }

    @Override
    public int invoke(LuaState L) {
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new Configure(),
                new Fetch(),
                new GetString(),
                new GetBoolean(),
                new GetNumber(),
                new GetStringArray()
        };
        // The first argument given to the loader names the table that the functions go into.
        String libName = L.toString( 1 );
        L.register(libName, luaFunctions);

        // Reports one return value, the library table that register leaves on the stack.
        return 1;
    }

    public int getString(LuaState L) {
        return 1;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {}
    @Override
    public void onStarted(CoronaRuntime runtime) {}
    @Override
    public void onSuspended(CoronaRuntime runtime) {}
    @Override
    public void onResumed(CoronaRuntime runtime) {}
    @Override
    public void onExiting(CoronaRuntime runtime) {
        // Frees the registry slot and resets the field, so the same reference is not deleted a
        // second time.
        CoronaLua.deleteRef(runtime.getLuaState(), fListener);
        fListener = CoronaLua.REFNIL;
    }

    private class GetStringArray implements NamedJavaFunction {
        @Override
        public String getName() {
            return "getStringArray";
        }

        @Override
        public int invoke(LuaState L) {

            try {
                String name = L.checkString(1);
                // The returned list is copied into a new Lua array table; a null list returns no
                // values.
                List<String> res = config.getList(name);
                if(res == null) return 0;
                L.newTable(res.size(), 0);
                int luaTableStackIndex = L.getTop();

                for (int index = 0; index < res.size(); index++) {
                    L.pushString(res.get(index));
                    // Lua arrays start at 1, so list element 0 is stored at key 1, element 1 at
                    // key 2, and so on.
                    L.rawSet( luaTableStackIndex, (index + 1) );
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
                // Nothing was pushed, so Lua gets nothing, as for a key with no list.
                return 0;
            }

            return 1;
        }
    }

    private class GetBoolean implements NamedJavaFunction {
        @Override
        public String getName() {
            return "getBoolean";
        }

        @Override
        public int invoke(LuaState L) {

            try {
                String name = L.checkString(1);
                // The second argument is required and is handed to Parse as the fallback for this
                // key.
                boolean defaultValue = L.checkBoolean(2);
                boolean res = config.getBoolean(name, defaultValue);
                L.pushBoolean(res);

                Log.i(TAG, "requested " + name + " got " + res);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            return 1;
        }
    }

    private class GetNumber implements NamedJavaFunction {
        @Override
        public String getName() {
            return "getNumber";
        }

        @Override
        public int invoke(LuaState L) {

            try {
                String name = L.checkString(1);
                double defaultValue = L.checkNumber(2);
                // getDouble falls back to defaultValue, so getNumber("x", 5) yields 5 when the
                // config holds no number for x.
                double res = config.getDouble(name, defaultValue);
                L.pushNumber(res);

                Log.i(TAG, "requested " + name + " got " + res);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            return 1;
        }
    }

    private class GetString implements NamedJavaFunction {
        @Override
        public String getName() {
            return "getString";
        }

        @Override
        public int invoke(LuaState L) {

            try {
                String name = L.checkString(1);
                    Log.i(TAG, "requesting " + name);
                String defaultValue = L.checkString(2);
                // Uses the same fallback rule as the other getters: defaultValue comes back when
                // the key gives no string.
                String res = config.getString(name, defaultValue);
                L.pushString(res);

                Log.i(TAG, "requested " + name + " got " + res);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            return 1;
        }
    }

    private class Fetch implements NamedJavaFunction {
        @Override
        public String getName() {
            return "fetch";
        }

        @Override
        public int invoke(LuaState L) {
            Log.i(TAG, "fetchConfigIfNeeded called");
            // Sets the cache synchronously, so the getters see the stored config at once, before
            // the download below finishes.
            config = ParseConfig.getCurrentConfig();

            Log.i(TAG, "fetchConfigIfNeeded requested");

            // The callback runs after invoke has returned; if the download fails, the config set
            // above stays in place.
            ParseConfig.getInBackground(new ConfigCallback() {
                @Override
                public void done(ParseConfig parseConfig, ParseException e) {
                    if (e == null) {
                        Log.i(TAG, "fetchConfigIfNeeded downloaded");
                        config = parseConfig;
                    } else {
                        Log.i(TAG, "fetchConfigIfNeeded download failed: " + e.getMessage());
                    }
                }
            });

            Log.i(TAG, "fetchConfigIfNeeded end");
            // Returns nothing to Lua, so the caller cannot learn when or whether the download
            // finished.
            return 0;
        }
    }

    private class Configure implements NamedJavaFunction {
        @Override
        public String getName() {
            return "configure";
        }

        @Override
        public int invoke(LuaState L) {

            try {
                String applicationId = L.checkString(1);
                String clientKey = L.checkString(2);
                // Both arguments must be strings; checkString otherwise throws, and the catch
                // below logs it.
                Parse.initialize(CoronaEnvironment.getCoronaActivity(), applicationId, clientKey);
                // Caches the config stored on the device, so the getters work before any fetch.
                config = ParseConfig.getCurrentConfig();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            return 0;
        }
    }

}
