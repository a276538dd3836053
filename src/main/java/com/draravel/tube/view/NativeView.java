/*
 * Holds one native ad card whose source depends on the column count. One column loads a single
 * NativeAd, while more columns use a NativeAdsManager whose ad count is the column count;
 * loadExpressAd separately builds a NativeExpressAdView. The listener classes receive this view
 * and work through the static accessors for the card container, ads manager, express view, ad-view
 * inflater, flags and reload helpers. notifyAdReady sets the ready flag and informs the
 * DataChangeListener, and applyConfiguration reloads when the column count changes or a reload is
 * pending.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.draravel.tube.R;

import unnamed.AdRequests;
import unnamed.AppUtils;
import unnamed.DataChangeListener;
import unnamed.Logger;
import unnamed.NativeViewAdsListener;
import unnamed.NativeViewExpressAdListener;
import unnamed.NativeViewSingleAdListener;

public class NativeView extends LinearLayout {

	private NativeAdsManager adsManager;

	/**
	 * Column count the current ads were requested for; applyConfiguration compares it with the new
	 * count.
	 */
	private int layoutMode;

	private CardView cardContainer;

	private LayoutInflater inflater;

	private DataChangeListener adReadyListener;

	private boolean adReady;

	private NativeExpressAdView expressAdView;

	/**
	 * Set before an express ad request and cleared here only when the width is too small;
	 * listeners can change it through setExpressAdLoading.
	 */
	private boolean expressAdLoading;

	/**
	 * Reset by every loadAdsForMode and every started express load; while true, applyConfiguration
	 * reloads even if the column count is unchanged.
	 */
	private boolean reloadPending;

	// Accessors used by the ad listeners
	public static CardView getCardContainer(NativeView view) {
		return view.cardContainer;
	}

	public static View inflateAdView(NativeView view, NativeAd nativeAd,
			ViewGroup parent, AdListener adListener) {
		return view.inflateAdView(nativeAd, parent, adListener);
	}

	public static boolean setReloadPending(NativeView view, boolean pending) {
		view.reloadPending = pending;
		return pending;
	}

	public static NativeAdsManager getAdsManager(NativeView view) {
		return view.adsManager;
	}

	public static boolean setExpressAdLoading(NativeView view, boolean loading) {
		view.expressAdLoading = loading;
		return loading;
	}

	public static void reloadFromConfig(NativeView view) {
		view.reloadFromConfig();
	}

	public static void notifyAdReady(NativeView view) {
		view.notifyAdReady();
	}

	public static void loadExpressAd(NativeView view) {
		view.loadExpressAd();
	}

	public static NativeExpressAdView getExpressAdView(NativeView view) {
		return view.expressAdView;
	}

	public NativeView(Context context) {
		super(context);

		this.setOrientation(VERTICAL);
		this.inflater = LayoutInflater.from(context);

		inflate(context, R.layout.card_container, this);
		cardContainer = (CardView) findViewById(R.id.card_container);

		// Ads are requested as soon as the view is built, using the column count of the current
		// configuration.
		loadAdsForCurrentConfig();

	}

	private void loadAdsForCurrentConfig() {
		int layoutMode = AppUtils.getColumnCount(getResources().getConfiguration());
		loadAdsForMode(layoutMode);
	}

	public void loadAdsForMode(int layoutMode) {
		try {
			// The ready flag is cleared before each new request, so isAdReady reports false until
			// a listener calls notifyAdReady again.
			adReady = false;
			this.layoutMode = layoutMode;
			reloadPending = false;

			if (this.layoutMode == 1) {
				NativeAd nativeAd = new NativeAd(getContext(),
						"YOUR_FACEBOOK_SINGLE_PLACEMENT_ID");
				nativeAd.setAdListener(new NativeViewSingleAdListener(this));
				nativeAd.setMediaViewAutoplay(true);
				nativeAd.loadAd();

			} else {
				boolean firstLoad = false;
				// The manager is created only once, with the column count of the first
				// multi-column load as its ad count; later loads reuse it even for a different
				// count.
				if (adsManager == null) {
					adsManager = new NativeAdsManager(getContext(),
							"YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", this.layoutMode);
					adsManager.setListener(new NativeViewAdsListener(this));

					firstLoad = true;
				}

				// Only the first manager load asks for all media to be cached; later loads call
				// the plain loadAds.
				if (firstLoad) {
					adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
				} else {
					adsManager.loadAds();
				}
			}
		} catch (Throwable e) {
			// Any Throwable from the ad calls is logged and not rethrown, so the view simply stays
			// without a new ad.
			Logger.logException(e);
		}
	}

	private void reloadFromConfig() {
		loadAdsForCurrentConfig();
	}

	public boolean isAdReady() {
		// Ready needs both the flag and at least one child in the card container, so a flag set
		// before an ad view is attached still reports false.
		return adReady
				&& (cardContainer != null && cardContainer.getChildCount() > 0);
	}

	private void loadExpressAd() {
		try {
			// No new request while one is loading, or while a reload is pending and an express
			// view already exists.
			if (expressAdLoading || (reloadPending && expressAdView != null)) {
				return;
			}

			expressAdLoading = true;
			reloadPending = false;

			expressAdView = new NativeExpressAdView(getContext());

			int adWidth = getResources().getConfiguration().screenWidthDp - 16;// padding
			// The container's outer padding (padding beyond its content padding) is converted from
			// px to dp and subtracted; e.g. a 360 dp screen with 24 px extra on each side at
			// density 3 gives 360 - 16 - 48/3 = 328 dp.
			adWidth = adWidth
					- Math.round((cardContainer.getPaddingLeft() - cardContainer
							.getContentPaddingLeft()
							+ cardContainer.getPaddingRight() - cardContainer
								.getContentPaddingRight())
							/ getResources().getDisplayMetrics().density);

			// Below 280 dp no ad is requested, and a later call may try again.
			if (adWidth < 280) {
				expressAdLoading = false;
				return;
			}

			// Width is capped at 1200 dp, and the height comes from the ad_height integer
			// resource.
			if (adWidth > 1200) {
				adWidth = 1200;
			}

			expressAdView.setAdSize(new AdSize(adWidth, getResources()
					.getInteger(R.integer.ad_height)));
			expressAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
			expressAdView.setAdListener(new NativeViewExpressAdListener(this));
			expressAdView.loadAd(AdRequests.buildAdRequest());
		} catch (Throwable e) {
			Logger.logException(e);
		}
	}

	public void setAdReadyListener(DataChangeListener listener) {
		this.adReadyListener = listener;
	}

	private void notifyAdReady() {
		this.adReady = true;
		if (adReadyListener != null) {
			adReadyListener.onDataChanged();
		}
	}

	public void applyConfiguration(Configuration config) {
		int columns = AppUtils.getColumnCount(config);
		if (columns != layoutMode || reloadPending) {
			loadAdsForMode(columns);
		}
	}

	/**
	 * Inflates ad_card against the parent without attaching it, fills the texts, icon, media and
	 * AdChoices badge from the ad, registers the view for interaction and sets the given listener;
	 * the caller attaches the returned view.
	 */
	private View inflateAdView(NativeAd nativeAd,
			ViewGroup parent, AdListener adListener) {
		View adView = inflater.inflate(R.layout.ad_card, parent, false);
		ImageView iconView = (ImageView) adView
				.findViewById(R.id.ad_icon);
		TextView titleView = (TextView) adView
				.findViewById(R.id.ad_title);
		TextView subtitleView = (TextView) adView
				.findViewById(R.id.ad_body);
		MediaView adImageView = (MediaView) adView
				.findViewById(R.id.ad_media);
		TintButton button = (TintButton) adView
				.findViewById(R.id.ad_button);
		TextView socialContextView = (TextView) adView
				.findViewById(R.id.ad_social_context);
		RelativeLayout adChoicesContainer = (RelativeLayout) adView
				.findViewById(R.id.ad_choices_container);

		button.setText(nativeAd.getAdCallToAction());
		titleView.setText(nativeAd.getAdTitle());
		subtitleView.setText(nativeAd.getAdBody());
		socialContextView.setText(nativeAd.getAdSocialContext());

		NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

		adImageView.setAutoplay(false);
		adImageView.setNativeAd(nativeAd);

		AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd,
				true);
		adChoicesContainer.addView(adChoicesView);

		nativeAd.registerViewForInteraction(adView);
		nativeAd.setAdListener(adListener);

		return adView;
	}

}
