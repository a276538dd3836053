package unnamed;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.draravel.tube.view.NativeScrollView;

/**
 * Fills the scroll view with the loaded ads, marks it loaded and tells its ad-ready listener.
 */
public class NativeScrollAdsListener implements NativeAdsManager.Listener {

	final NativeScrollView view;

	public NativeScrollAdsListener(NativeScrollView view) {
		this.view = view;
	}

	@Override
	public void onAdsLoaded() {
		view.refreshAds();
		NativeScrollView.setAdsLoaded(view, true);
		DataChangeListener listener = NativeScrollView.getAdReadyListener(view);
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	@Override
	public void onAdError(AdError adError) {
		// Without ads the view stays unloaded, so no slot is shown for it.
	}
}
