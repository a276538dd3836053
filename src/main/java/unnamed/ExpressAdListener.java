/*
 * Mirrors express ad results into AdManager's flags: either outcome clears expressLoading so a
 * later load can start, only success sets expressAdLoaded, and leaving the app closes the dialog.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

class ExpressAdListener extends AdListener {
	final AdManager owner;

	ExpressAdListener(AdManager adManager) {
		owner = adManager;
	}

	@Override
	public void onAdLoaded() {
		owner.expressAdLoaded = true;
		owner.expressLoading = false;
	}

	@Override
	public void onAdFailedToLoad(int error) {
		owner.expressAdLoaded = false;
		owner.expressLoading = false;
	}

	@Override
	public void onAdLeftApplication() {
		owner.dismissDialog();
	}
}
