/*
 * Routes a click to a plain dismiss of the given dialog, leaving dismissRequested untouched and no
 * Activity finished.
 */
package unnamed;

import android.view.View;

class AdDismissClickListener implements View.OnClickListener {

    final AdDialog dialog;

    AdDismissClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        this.dialog.dismiss();
    }
}
