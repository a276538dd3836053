/*
 * Dialog button handler that opens this app's own package in the market, then turns prompting off
 * and resets the counters.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RateListener implements DialogInterface.OnClickListener {

  final Context context;

  RateListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppUtils.openInMarket(context, context.getPackageName());
    AppRater.setTracking(context, false);
  }
}
