/*
 * Dialog button handler that turns off rating prompts for good and clears the hit and launch
 * counters.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class NoThanksListener implements DialogInterface.OnClickListener {

  final Context context;

  NoThanksListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppRater.setTracking(context, false);
  }
}
