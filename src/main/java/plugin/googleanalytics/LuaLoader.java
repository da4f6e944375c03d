package plugin.googleanalytics;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for this plugin.
 */
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	private static final String TAG = "CoronaAnalytics";
	private Tracker appTracker;

	/**
	 * Creates a new Lua interface.
	 */
	public LuaLoader()
	{
		// Set up this plugin to listen for Corona runtime events to be received by methods
		// onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Called when this plugin is being loaded via the Lua require() function.
	 */
	@Override
	public int invoke(LuaState L)
	{
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new InitWrapper(),
			new SendEventWrapper(),
			new SendScreenWrapper(),
		};
		// Lua's require() passes the module name as argument 1, so the library is registered under
		// whatever name the script required.
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}

	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
	}

	@Override
	public void onStarted(CoronaRuntime runtime)
	{
	}

	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
	}

	@Override
	public void onResumed(CoronaRuntime runtime)
	{
	}

	@Override
	public void onExiting(CoronaRuntime runtime)
	{
		// Dropping the tracker makes any send still queued on the UI thread do nothing.
		appTracker = null;
	}

	// [Lua] init( trackingId )
	public int init( LuaState luaState )
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null)
		{
			// Fetch the tracking ID argument.
			String trackingId = luaState.checkString(1);
			// Get the Google Analytics instance.
			GoogleAnalytics instance = GoogleAnalytics.getInstance(activity);

			// Log level 0 is passed straight to the Analytics logger.
			instance.getLogger().setLogLevel( 0 );

			Log.i( "GA", "init" );

			// Every init call replaces the tracker, so hits queued before a second init use the
			// new tracking ID.
			appTracker = instance.newTracker(trackingId);

			appTracker.enableAutoActivityTracking(true);

			// Sessions time out after 300 seconds (5 minutes)
			appTracker.setSessionTimeout(300);
			// Report uncaught exceptions.
			appTracker.enableExceptionReporting(true);

			appTracker.enableAutoActivityTracking(true);

		}

		return 0;
	}

	private class InitWrapper implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "init";
		}

		@Override
		public int invoke(LuaState L)
		{
			Log.i( TAG, getName() );
			return init(L);
		}
	}

	public int sendEvent( LuaState luaState )
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null)
		{
			final HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();


			final String category = luaState.checkString(1);
			final String action = luaState.checkString(2);
			// The label is optional; a missing argument gives null, and a null label is never set
			// on the builder.
			final String label = luaState.checkString( 3, null );
			// Integer.MAX_VALUE marks "no value supplied", so a script that passes exactly that
			// number sends no value.
			final int value = luaState.checkInteger( 4, Integer.MAX_VALUE );

			builder.setCategory(category);
			builder.setAction(action);
			if (label!=null) {
				builder.setLabel(label);
			}
			if (value!=Integer.MAX_VALUE) {
				builder.setValue(value);

			}
			if (category!=null) {
				Log.i( TAG, "category:" + category );
			}
			if (action!=null) {
				Log.i( TAG, "action:" + action );
			}
			if (label!=null) {
				Log.i( TAG, "label:" + label );
			}
			if (value!=Integer.MAX_VALUE) {
				Log.i( TAG, "value:" + value );
			}
			// Send the hit on the UI thread.
			if ( activity != null ) {
				// The builder is filled on the Lua thread but built and sent on the UI thread, so
				// it must not be changed after this point.
				activity.runOnUiThread( new Runnable() {

					@Override
					public void run() {
						CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
						// The tracker is read when the task runs, not when it is queued. A send
						// queued before onExiting, or before init ever succeeded, is silently
						// dropped.
						if ( activity != null && appTracker!=null ) {
							appTracker.send( builder.build() );
						}
					}
				} );
			}

		}

		return 0;
	}

	private class SendEventWrapper implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "sendEvent";
		}

		@Override
		public int invoke(LuaState L)
		{
			Log.i( TAG, getName() );
			return sendEvent(L);
		}
	}

	public int sendScreen( LuaState luaState )
	{

		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null)
		{

			// The screen name is read before posting, so a missing argument raises its Lua error
			// on the calling thread.
			final String screenName = luaState.checkString(1);

			Runnable r=new Runnable() {

				@Override
				public void run() {
					CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
					if ( activity != null && appTracker!=null ) {
						// The screen name stays set on the tracker, so later hits from the tracker
						// also carry it.
						appTracker.setScreenName( screenName );

						appTracker.send( new HitBuilders.AppViewBuilder().build() );
					}
				}

			};
			if (activity!=null)
			activity.runOnUiThread(r);

		}

		return 0;
	}

	private class SendScreenWrapper implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "sendScreen";
		}

		@Override
		public int invoke(LuaState L)
		{
			Log.i( TAG, getName() );
			return sendScreen(L);
		}
	}



}
