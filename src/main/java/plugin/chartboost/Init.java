package plugin.chartboost;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua function init() of the Corona Chartboost plugin.
 * <p>
 * It starts the Chartboost SDK in your application and registers the Lua listener
 * that receives the ad events.
 */
public class Init implements NamedJavaFunction, CoronaRuntimeListener {
    /**
     * Lua listener registered on the plugin.chartboost library can be used to receive the following events:
     * <ul>
     * <li>"loaded": When an interstitial
     * is available for showing.</li>
     * <li>"fail": When an interstitial failed to load.</li>
     * <li>"shown": When an interstitial has been displayed.</li>
     * </ul>
     */
    int luaListener;

    /**
     * Log tag.
     */
    private static final String TAG = "ChartboostPlugin";

    /**
     * Set only on the UI thread once the SDK has started; onExiting() uses it to decide whether
     * Chartboost.onDestroy() is needed.
     */
    boolean inited;

    /**
     * Dispatcher used to send events to the Lua listener on the Corona runtime thread.
     */
    private CoronaRuntimeTaskDispatcher taskDispatcher;

    /**
     * Constructor.
     */
    public Init() {
        // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);

        // A value of REFNIL means no Lua listener is registered.
        luaListener = CoronaLua.REFNIL;
        inited = false;
    }

    /**
     * Returns the name of the library function that will be registered with Lua. After running "require ("plugin.chartboost")" in your Lua script, the name of this
     * Java function will be used in your plugin.chartboost.init(...) Lua function call.
     */
    @Override
    public String getName() {
        return "init";
    }

    /**
     * Expects (appId, appSignature, listener) from Lua and returns nothing to Lua.
     */
    @Override
    public int invoke(LuaState luaState) {
        try {

            // Without a Corona activity the call does nothing, and no listener or dispatcher is
            // stored.
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {

                // Fetch the app id, the app signature and the listener from Lua.
                final String appId = luaState.checkString(1);
                // checkString() raises a Lua error if argument 1 or 2 is not a string; the catch
                // below only logs it.
                final String appSignature = luaState.checkString(2);
                // The listener of an earlier init() is released first.
                CoronaLua.deleteRef(luaState, luaListener);
                // If argument 3 is not a listener this stores REFNIL, and events are still queued for
                // it.
                luaListener = createLuaFunctionKey(luaState, 3);

                // Created on the calling Corona thread so callbacks from the SDK can later be
                // queued back onto the runtime.
                taskDispatcher = createDispatcher(luaState);

                Log.i(TAG, "Init called,appId:" + appId);

                // Run the activity on the uiThread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The SDK is started on the UI thread, so init() returns to Lua before
                        // Chartboost is ready.
                        Chartboost.startWithAppId(activity, appId, appSignature);
                        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                        // With auto-caching off, ads are fetched only when loadFullscreen() calls
                        // cacheInterstitial().
                        Chartboost.setAutoCacheAds(false);
                        // The delegate turns SDK callbacks into "fail", "loaded" and "shown"
                        // events for the Lua listener.
                        Chartboost.setDelegate(new ChartboostDelegate() {

                            @Override
                            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                                // isError is true only for the "fail" event.
                                Log.i(TAG, "didFailToLoadInterstitial" + error.name() + ": " + error.toString());
                                callLuaCallBack(location, "fail", true);
                            }

                            @Override
                            public void didCacheInterstitial(String location) {
                                callLuaCallBack(location, "loaded", false);

                            }

                            @Override
                            public void didDisplayInterstitial(String location) {
                                callLuaCallBack(location, "shown", false);
                            }

                        });

                        // onCreate() is called after the delegate is set, so events from the first
                        // session reach it.
                        Chartboost.onCreate(activity);
                        // This flag is set only after every SDK setup call above has returned
                        // without an exception.
                        inited = true;
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return 0;
    }

    /**
     * Can be called from any SDK thread; the event is built and dispatched on the Corona runtime
     * thread through the dispatcher.
     */
    void callLuaCallBack(final String placement, final String event, final boolean isError) {
        Log.i(TAG, "call back called: " + placement + "  event:" + event);

        CoronaRuntimeTask task = new CoronaRuntimeTask() {
            public void executeUsing(CoronaRuntime runtime) {
                try {
                    LuaState L = createBaseEvent(runtime, placement, event, isError);
                    // Dispatch errors are logged and do not reach the SDK callback.
                    CoronaLua.dispatchEvent(L, luaListener, 0);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Unable to dispatch event " + event, ex);
                }
            }
        };
        // After onExiting() the dispatcher is null, so late SDK callbacks are dropped.
        if (taskDispatcher != null) {
            taskDispatcher.send(task);
        }
    }

    /**
     * Creates a new dispatcher used to queue Lua tasks onto the Corona Runtime thread. This is typically used to dispatch events received from external
     * callbacks and notifications to Lua. You can call this method from any thread.
     *
     * @param luaState the current Lua state
     * @return a new instance of a CoronaRuntimeTaskDispatcher
     */
    private CoronaRuntimeTaskDispatcher createDispatcher(LuaState luaState) {
        return new CoronaRuntimeTaskDispatcher(luaState);
    }

    /**
     * Creates a Lua function key from the given parameter index. Intended for use when creating callback event listeners.
     * <p>
     * If the Lua parameter is not a listener, REFNIL is returned.
     *
     * @param luaState               Reference to the active Lua state.
     * @param luaFunctionStackIndex Stack index where the parameter is located at. This is assumed to numerical within the range supported by a Lua function argument
     *                              and not take into account other parameters.
     * @return Returns an integer key created from the Lua function object using CoronaLua.newRef(), or REFNIL.
     * @see com.ansca.corona.CoronaLua#newRef(LuaState,int)
     */
    private int createLuaFunctionKey(LuaState luaState, int luaFunctionStackIndex) {
        // Only a Lua function or table listener is kept; anything else yields REFNIL.
        if (CoronaLua.isListener(luaState, luaFunctionStackIndex, "adsRequest")) {
            return CoronaLua.newRef(luaState, luaFunctionStackIndex);
        } else {
            return CoronaLua.REFNIL;
        }
    }

    /**
     * Creates the basis of all events to be sent to Corona.
     *
     * @param luaState The Lua state to create the event in.
     */
    void createBaseEvent(LuaState luaState, boolean isError) {
        // Create the event
        CoronaLua.newEvent(luaState, "adsRequest");

        // Set all to default values.
        luaState.pushString("chartboost");
        // Index -2 is the event table, one slot below the value just pushed.
        luaState.setField(-2, "provider");

        luaState.pushBoolean(isError);
        luaState.setField(-2, "isError");
    }

    /**
     * Creates the basis of all adsRequest events to be sent to Corona.
     *
     * @param runtime The Corona runtime whose Lua state the event is created in.
     */
    private LuaState createBaseEvent(CoronaRuntime runtime, String placement, String event, boolean isError) {
        // Produces an event such as { name="adsRequest", provider="chartboost", isError=false,
        // type="loaded", placement="Default" }.
        LuaState L = runtime.getLuaState();
        createBaseEvent(L, isError);

        // Set the event name.
        L.pushString(event);
        L.setField(-2, "type");

        L.pushString(placement);
        L.setField(-2, "placement");

        return L;
    }

    /**
     * Refreshes the internally stored dispatcher. This method is called when the Corona runtime has loaded, started and resumed.
     *
     * @param runtime the current Corona runtime
     */
    void refreshDispatcher(CoronaRuntime runtime) {
        // A new dispatcher is created only when none exists or its runtime has gone, so one still
        // in use is kept.
        if (taskDispatcher == null || taskDispatcher.isRuntimeAvailable() == false) {
            taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
        }
    }

	/*
	 * CoronaRuntimeListener interface methods. These methods are called by Corona's Lua runtime to notify this library of state transitions.
	 */

    public void onExiting(CoronaRuntime runtime) {
        // Releases the listener reference and dispatcher with this runtime; init() must be called
        // again for a new runtime.
        Log.v(TAG, "onExiting(): invalidating Lua state");
        LuaState L = runtime.getLuaState();
        // Clean up the dispatcher. This will get re-created when the Corona Runtime is re-created,
        // for example when the user comes back to the app, rotates the screen, etc.
        if (inited)
            Chartboost.onDestroy(CoronaEnvironment.getCoronaActivity());

        inited = false;
        // The listener reference must be released while this Lua state still exists.
        CoronaLua.deleteRef(L, luaListener);
        luaListener = CoronaLua.REFNIL;
        taskDispatcher = null;
    }

    /**
     * Lets a new runtime get a dispatcher before init() is called.
     */
    public void onLoaded(CoronaRuntime runtime) {
        // Note: Remember not to take any runtime-specific actions, such as running code on the
        // coroutine, because the runtime may not have fully loaded yet since this
        // library may be loaded before the runtime itself is loaded. If you do want to run
        // code on the runtime coroutine, however, you can disregard this function
        // since onStarted(), onResume(), etc. are also called in addition to this.

        refreshDispatcher(runtime);
    }

    public void onStarted(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }

    public void onResumed(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }

    public void onSuspended(CoronaRuntime runtime) {
    }
}
