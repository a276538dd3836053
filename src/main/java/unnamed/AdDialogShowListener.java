/*
 * On show, reveals the ad container and starts the ring's appear and the icon's disappear
 * animations. It also moves focus to the title at once and, 400 ms later, runs AdLayoutRunnable to
 * place the ad.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class AdDialogShowListener implements DialogInterface.OnShowListener {

    final AdDialog dialog;

    AdDialogShowListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog){
        this.dialog.adContainer.setVisibility(View.VISIBLE);
        this.dialog.adBorder.startAnimation(this.dialog.inAnimation);
        this.dialog.adIcon.startAnimation(this.dialog.outAnimation);
        this.dialog.adContainer.postDelayed(new AdLayoutRunnable(this), 400);
        this.dialog.titleView.requestFocus();
    }
}
