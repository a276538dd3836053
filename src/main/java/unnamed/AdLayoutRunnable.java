/*
 * Places the dialog's stored ad and sets adLayout's width to the returned value. Since -1 equals
 * LayoutParams.MATCH_PARENT, without an express ad the layout fills its parent.
 */
package unnamed;

import android.widget.LinearLayout;

class AdLayoutRunnable implements Runnable {

    final AdDialogShowListener listener;

    AdLayoutRunnable(AdDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void run(){
        int width = this.listener.dialog.placeNativeAd(this.listener.dialog.nativeAd, this.listener.dialog.expressAdView);
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) this.listener.dialog.adLayout.getLayoutParams();
        lp.width = width;
        this.listener.dialog.adLayout.setLayoutParams(lp);

    }
}
