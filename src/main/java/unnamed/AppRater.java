/*
 * Decides when to ask the user to rate the app, using counters kept in the "rater" preferences.
 * countLaunch adds a launch at most once per day, and promptIfDue adds a hit on each call until
 * both thresholds are met. After that it shows a three-button dialog on every call. Each button's
 * listener calls setTracking, which resets both counters and either stops or restarts tracking.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.draravel.tube.R;

public class AppRater {

  private static final int MIN_HITS = 30;
  private static final int MIN_LAUNCHES = 3;
  private static final long MIN_INTERVAL = 24 * 60 * 60 * 1000L; // 1 day

  /**
   * The counter is not incremented on the call that shows the dialog. For example, with hits 29
   * and launches 3, the hit count becomes 30; the next call shows the dialog.
   */
  public static void promptIfDue(Context context) {
    if (context != null) {
      SharedPreferences prefs = context.getSharedPreferences("rater", Context.MODE_PRIVATE);

      if (prefs.getBoolean("track", true)) {
        int hits = prefs.getInt("hits", 0);
        int launches = prefs.getInt("launches", 0);

        // Hits keep rising past 30 while launches is still below 3.
        if (hits < MIN_HITS || launches < MIN_LAUNCHES) {
          prefs.edit().putInt("hits", ++hits).apply();
        } else {
          String appName = AppUtils.getAppName(context);
          MessageDialog dialog = new MessageDialog(
              context,
              context.getString(R.string.rater_message, appName),
              context.getString(R.string.rater_message_description)
          );
          dialog.addButton(DialogInterface.BUTTON_POSITIVE,
              context.getString(R.string.rater_options_rate),
              new RateListener(context));
          dialog.addButton(DialogInterface.BUTTON_NEGATIVE,
              context.getString(R.string.rater_options_nothanks),
              new NoThanksListener(context));
          dialog.addButton(DialogInterface.BUTTON_NEUTRAL,
              context.getString(R.string.rater_options_remindlater),
              new RemindLaterListener(context));
          dialog.show();
        }
      }
    }
  }

  public static void countLaunch(Context context) {
    if (context != null) {
      SharedPreferences prefs = context.getSharedPreferences("rater", Context.MODE_PRIVATE);

      if (prefs.getBoolean("track", true)) {
        // Defaults to 0, so the first launch always counts.
        long time = prefs.getLong("track_time", 0L);
        int launches = prefs.getInt("launches", 0);
        long now = System.currentTimeMillis();

        // This must be strictly more than a day, so the first launch on a given day only counts
        // once that full interval has passed.
        if (now - time > MIN_INTERVAL) {
          prefs.edit().putInt("launches", ++launches).putLong("track_time", now).apply();
        }
      }
    }
  }

  /**
   * Zeroes both counters whatever the flag, so reminding later needs another 30 hits and 3
   * launches.
   */
  static void setTracking(Context context, boolean track) {
    context.getSharedPreferences("rater", Context.MODE_PRIVATE).edit()
        .putInt("launches", 0).putInt("hits", 0).putBoolean("track", track)
        .apply();
  }
}
