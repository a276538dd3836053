/*
 * Handles the outcome of one NativeView's batch request for native ads. On success it empties the
 * view's card, fills a new LinearLayout row with one inflated ad per column and then reports the
 * ad ready. On failure it hands the view over to the express ad path.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.draravel.tube.view.NativeView;

/**
 * Puts the manager's ads side by side in the card, one per column; on error falls back to the
 * express ad.
 */
public class NativeViewAdsListener implements NativeAdsManager.Listener {

	final NativeView view;

	public NativeViewAdsListener(NativeView view) {
		this.view = view;
	}

	@Override
	public void onAdsLoaded() {
		NativeAdsManager adsManager = NativeView.getAdsManager(view);
		CardView card = NativeView.getCardContainer(view);
		// Clears what the card showed before, so repeated loads replace the row instead of
		// stacking rows.
		card.removeAllViews();
		LinearLayout row = new LinearLayout(view.getContext());
		int count = adsManager.getUniqueNativeAdCount();
		for (int i = 0; i < count; i++) {
			NativeAd nativeAd = adsManager.nextNativeAd();
			// Stops early when the manager hands out fewer ads than its unique count, so the row
			// can end up with fewer columns than count.
			if (nativeAd == null) {
				break;
			}
			// Width 0 with weight 1 splits the row evenly: with 3 ads, each takes a third of the
			// width. Each ad gets its own single-ad listener for the same view.
			row.addView(NativeView.inflateAdView(view, nativeAd, row, new NativeViewSingleAdListener(view)),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		card.addView(row);
		// Called only after the row is in the card.
		NativeView.notifyAdReady(view);
	}

	@Override
	public void onAdError(AdError adError) {
		NativeView.loadExpressAd(view);
	}
}
