/*
 * Handles native ad events for AdManager: an error falls back to an express ad and a click closes
 * the dialog. A successful load needs no action because isAdReady reads the ad's loaded state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.lang.ref.WeakReference;

class NativeAdListener implements AdListener {
	final AdManager owner;
	/**
	 * Weak, so the listener does not keep an Activity alive.
	 */
	private final WeakReference<Context> contextRef;

	public NativeAdListener(AdManager adManager, Context context) {
		owner = adManager;
		contextRef = new WeakReference<>(context);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		Context context = contextRef.get();
		// Skips the fallback once the context is gone or its Activity is finishing; a context that
		// is not an Activity always proceeds.
		if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
			owner.loadExpressAd(context, context.getResources().getConfiguration());
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
		owner.dismissDialog();
	}
}
