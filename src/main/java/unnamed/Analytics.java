/*
 * Wraps a single Google Analytics tracker behind static calls. init must run first; until then
 * sendEvent does nothing. The tracker is built lazily under the instance lock. It has exception
 * reporting on and advertising-id collection off.
 */
package unnamed;

import android.content.Context;

import com.draravel.tube.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class Analytics {
	private static Analytics instance;

	/**
	 * Only the first call creates the instance and builds its tracker eagerly. Later calls, even
	 * with another context, change nothing.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new Analytics(context);
			instance.getTracker();
		}
	}

	private static synchronized Analytics getInstance() {
		return instance;
	}

	private final Context appContext;
	private Tracker tracker;

	private Analytics(Context context) {
		// The application context is kept, so the static singleton does not hold on to the Context
		// that was passed in.
		appContext = context.getApplicationContext();
	}

	/**
	 * Synchronized, so concurrent first calls build the tracker at most once.
	 */
	private synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
			tracker = analytics.newTracker(R.xml.global_tracker);
			tracker.enableExceptionReporting(true);
			tracker.enableAdvertisingIdCollection(false);
		}

		return tracker;
	}

	/**
	 * When init has not run yet, getInstance returns null and the event is dropped.
	 */
	public static void sendEvent(String category, String action, String label) {
		Analytics analytics = getInstance();
		if (analytics != null) {
			Tracker tracker = analytics.getTracker();
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		}
	}
}
