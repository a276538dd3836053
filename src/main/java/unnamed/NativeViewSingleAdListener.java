package unnamed;

import android.support.v7.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.draravel.tube.view.NativeView;

/**
 * Shows a loaded native ad in the card of a NativeView, falls back to the express ad on error and
 * loads a new ad after a click.
 */
public class NativeViewSingleAdListener implements AdListener {

	final NativeView view;

	public NativeViewSingleAdListener(NativeView view) {
		this.view = view;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		CardView card = NativeView.getCardContainer(view);
		card.removeAllViews();
		card.addView(NativeView.inflateAdView(view, (NativeAd) ad, card, this));
		NativeView.notifyAdReady(view);
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		NativeView.loadExpressAd(view);
	}

	@Override
	public void onAdClicked(Ad ad) {
		NativeView.reloadFromConfig(view);
	}
}
