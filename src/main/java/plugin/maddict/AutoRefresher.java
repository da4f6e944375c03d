/*
 * Repeats a Runnable on a java.util.Timer thread, once at once and then every repeatTime
 * milliseconds. resume starts it from PAUSED, pause stops it and returns it to PAUSED, and cancel
 * stops it for good in CANCELED.
 */
package plugin.maddict;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AutoRefresher
{

	private enum State
	{
		CANCELED, PAUSED, RUNNING;
	}

	private static final String TAG = "MaddictRefresh";
	private final long repeatTime;
	private Timer requestIntervalTimer;
	private State state;
	private final Runnable toRun;

	public AutoRefresher( Runnable toRun, long repeatTime )
	{
		this.toRun = toRun;
		this.repeatTime = repeatTime;
		this.state = State.PAUSED;
	}

	public void pause()
	{
		if ( this.state == State.RUNNING ) {
			this.cancel();
			this.state = State.PAUSED;
			Log.i( TAG, "paused" );
		}
	}

	public void resume()
	{
		// Only PAUSED may start, so resuming while RUNNING adds no second timer and a CANCELED
		// refresher never restarts.
		if ( this.state != State.PAUSED ) { return; }

		// A fresh Timer each time, since cancel discards and nulls the old one.
		this.requestIntervalTimer = new Timer();

		TimerTask repeatedTask = new TimerTask()
		{
			public void run()
			{
				toRun.run();
			}
		};
		this.requestIntervalTimer.schedule( repeatedTask, 0, repeatTime );
		this.state = State.RUNNING;
		Log.i( TAG, "resumed" );

	}

	public void cancel()
	{
		if ( requestIntervalTimer != null ) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
		if ( this.state != State.CANCELED ) {
			this.state = State.CANCELED;
			Log.i( TAG, "canceled" );
		}
	}
}
