package unnamed;

import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.draravel.tube.view.NativeView;

/**
 * Shows the loaded express ad in the card of a NativeView. After a failure a reload is flagged, so
 * the next configuration applied tries the native ad again.
 */
public class NativeViewExpressAdListener extends AdListener {

	final NativeView view;

	public NativeViewExpressAdListener(NativeView view) {
		this.view = view;
	}

	@Override
	public void onAdLoaded() {
		NativeView.setExpressAdLoading(view, false);
		NativeExpressAdView expressAdView = NativeView.getExpressAdView(view);
		if (expressAdView.getParent() instanceof ViewGroup) {
			((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
		}
		CardView card = NativeView.getCardContainer(view);
		card.removeAllViews();
		card.addView(expressAdView);
		NativeView.notifyAdReady(view);
	}

	@Override
	public void onAdFailedToLoad(int error) {
		NativeView.setExpressAdLoading(view, false);
		NativeView.setReloadPending(view, true);
	}
}
