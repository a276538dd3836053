/*
 * Dialog button handler that keeps tracking on but zeroes the counters, which postpones the next
 * prompt until the thresholds are reached again.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RemindLaterListener implements DialogInterface.OnClickListener {

  final Context context;

  RemindLaterListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppRater.setTracking(context, true);
  }
}
