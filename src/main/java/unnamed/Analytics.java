package unnamed;

import android.content.Context;

import com.draravel.tube.R;

public final class Analytics {
	private static Analytics instance;

	/**
	 * Only the first call creates the instance, and its tracker is built right away. Later calls
	 * do nothing.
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
	private axo tracker;

	private Analytics(Context context) {
		// Holds the application context so that the static singleton does not keep an activity
		// alive.
		appContext = context.getApplicationContext();
	}

	private synchronized axo getTracker() {
		if (tracker == null) {
			axf analytics = axf.a(appContext);
			tracker = analytics.a(R.xml.global_tracker);
			tracker.c(true);
			tracker.a(false);
		}

		return tracker;
	}

	/**
	 * Events sent before init are dropped silently.
	 */
	public static void sendEvent(String category, String action, String label) {
		Analytics analytics = getInstance();
		if (analytics != null) {
			axo tracker = analytics.getTracker();
			tracker.a(new axj().a(category).b(action).c(label).a());
		}
	}
}
