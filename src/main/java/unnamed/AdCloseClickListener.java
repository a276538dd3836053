/*
 * Routes a click to dismissAndFinish on the given dialog, which dismisses it and may finish an
 * Activity.
 */
package unnamed;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {

    final AdDialog dialog;

    AdCloseClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        this.dialog.dismissAndFinish();
    }
}
