/*
 * Logging helpers that send every message to the Android log at error level under one fixed tag.
 * Exceptions are forwarded to Crashlytics.
 */
package unnamed;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.text.MessageFormat;

public class Logger {
	private static long lastLogTime = 0;

	private static String tag = "com.draravel.tube";

	public static void logFormatted(String text, Object... args) {
		log(text, null, args);
	}

	/**
	 * MessageFormat substitution runs only when arguments are given. For example, "Loaded {0}"
	 * with 3 becomes "Loaded 3", while no arguments leave the text untouched.
	 */
	public static void log(String text, Throwable t, Object... args) {
		if (args != null && args.length > 0) {
			text = formatMessage(text, args);
		}

		if (t != null) {
			Log.e(tag, text, t);
		} else {
			Log.e(tag, text);
		}
	}

	/**
	 * On a bad template the exception is reported and the raw template is logged instead.
	 */
	private static String formatMessage(String template, Object... args) {
		try {
			return MessageFormat.format(template, args);
		} catch (Throwable e) {
			Logger.logException(e);
			return template;
		}
	}

	/**
	 * Only calls Crashlytics; nothing is written through Log here.
	 */
	public static void logException(Throwable crash) {
		Crashlytics.logException(crash);
	}
}
