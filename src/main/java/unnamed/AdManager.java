/*
 * Keeps one native ad and one express ad view for AdManager's dialog, showing whichever has
 * loaded. loadNativeAd starts the native request; if it fails, NativeAdListener falls back to
 * loadExpressAd. ExpressAdListener sets the expressLoading and expressAdLoaded flags that
 * loadExpressAd checks, so two express requests never overlap. showDialog gives both ads to a new
 * AdDialog. When that dialog is dismissed without a request, DialogDismissListener clears the
 * dialog field and asks for a fresh native ad; ad clicks close the dialog through dismissDialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.draravel.tube.R;

public class AdManager {

	/**
	 * Null while no dialog is open; package-visible so DialogDismissListener can read its context
	 * and clear it on dismiss.
	 */
	AdDialog dialog;

	private NativeAd nativeAd;

	private NativeExpressAdView expressAdView;

	/**
	 * Whether the AdMob express ad has loaded
	 */
	boolean expressAdLoaded;
	/**
	 * True from the start of loadExpressAd until ExpressAdListener reports success or failure.
	 */
	boolean expressLoading;

	public boolean isAdReady() {
		// The native ad counts by its own loaded state, the express view only by the flag set in
		// ExpressAdListener.
		return (nativeAd != null && nativeAd.isAdLoaded()) || (expressAdView != null && expressAdLoaded);
	}

	public void onConfigurationChanged(Context context, Configuration newConfig) {
		if (dialog != null) {
			dialog.resetAdLayout();
		}
		// Only a loaded express ad is rebuilt, since its width depends on orientation; clearing
		// both flags first lets the guard in loadExpressAd pass.
		if (expressAdLoaded) {
			expressLoading = false;
			expressAdLoaded = false;

			loadExpressAd(context, newConfig);
		}
	}

	public void loadNativeAd(Context context) {
		if (context != null) {
			try {
				expressAdLoaded = false;
				nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
				nativeAd.setAdListener(new NativeAdListener(this, context));
				nativeAd.setMediaViewAutoplay(true);
				nativeAd.loadAd();
			} catch (Throwable t) {
				Logger.logException(t);
			}
		}
	}

	@SuppressLint("PrivateResource")
	final void loadExpressAd(Context context, Configuration newConfig) {
		try {
			// Skips the request while one is in flight, or when a loaded view already exists.
			if (!expressLoading && (!expressAdLoaded || expressAdView == null)) {
				expressLoading = true;
				expressAdLoaded = false;

				expressAdView = new NativeExpressAdView(context);

				Resources res = context.getResources();
				boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
				float screenWidthRatio = AppUtils.getFractionValue(res, land ? R.dimen.ads_dialog_land_width_ratio : R.dimen.ads_dialog_port_width_ratio);
				int padding = land ? 20 : 10;

				// Take card padding into account
				int width = Math.round(context.getResources().getConfiguration().screenWidthDp * screenWidthRatio) - padding - 32;
				if (width < 280) {
					width = 280;
				}
				expressAdView.setAdSize(new AdSize(width, res.getInteger(R.integer.ads_height)));

				expressAdView.setAdUnitId("YOUR_AD_UNIT_ID");

				expressAdView.setAdListener(new ExpressAdListener(this));

				expressAdView.loadAd(AdRequests.buildAdRequest());
			}
		} catch (Throwable t) {
			Logger.logException(t);
		}
	}

	public void showDialog(Context context) {
		try {
			dialog = new AdDialog(context);
			dialog.setOnDismissListener(new DialogDismissListener(this));
			// The express view is passed only once loaded; the native ad is passed as it is,
			// loaded or not.
			dialog.setAd(nativeAd, expressAdLoaded ? expressAdView : null);
			dialog.show();
		} catch (Throwable t) {
			Logger.logException(t);
		}
	}

	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			AppUtils.dismissSafely(dialog);
		}
	}
}
