/*
 * Shows a vertical strip of native ads. The constructor inflates the layout, creates a
 * NativeAdsManager requesting 7 ads, attaches a NativeScrollAdsListener and starts loading. That
 * listener works through the static accessors for the ready listener and the loaded flag.
 * refreshAds replaces the container's children with one inflated ad_medium view per ad the manager
 * hands out. Clicking any shown ad clears the loaded flag and asks the manager for a new batch.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.draravel.tube.R;

import unnamed.DataChangeListener;
import unnamed.NativeScrollAdsListener;

public class NativeScrollView extends LinearLayout implements AdListener{

	private LinearLayout adContainer;

	private NativeAdsManager adsManager;

	private DataChangeListener adReadyListener;
	
	/**
	 * Cleared in the constructor and on every ad click; set from outside only through setAdsLoaded
	 * and read through isAdsLoaded.
	 */
	private boolean adsLoaded;
	
	/**
	 * Pixel value used for the margins around each ad in refreshAds.
	 */
	private final int padding;

	// Accessors used by the ads manager listener
	public static DataChangeListener getAdReadyListener(NativeScrollView view) {
		return view.adReadyListener;
	}

	/**
	 * Returns the value it stores, so a caller can assign and test the flag in one expression.
	 */
	public static boolean setAdsLoaded(NativeScrollView view, boolean loaded) {
		view.adsLoaded = loaded;
		return loaded;
	}
	
	public NativeScrollView(Context context) {
		super(context);

		setOrientation(VERTICAL);
		
		padding = getResources()
				.getDimensionPixelOffset(R.dimen.zero_dot_five_margin);
		
		inflate(getContext(), R.layout.view_native_scrollview, this);
		
		adContainer = (LinearLayout) findViewById(R.id.ad_container);

		adsManager = new NativeAdsManager(context,
				"YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", 7);
		adsManager.setListener(new NativeScrollAdsListener(this));
		adsLoaded = false;
		// The first load passes MediaCacheFlag.ALL to cache all ad media; the reload after a click
		// uses the plain loadAds.
		adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
	}

	public void refreshAds() {
		// Old ad views are removed first, so each call is a full rebuild rather than appending
		// duplicates.
		adContainer.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The loop is bounded by the unique ad count and stops early if the manager returns null,
		// so at most that many ads are shown.
		int count = adsManager.getUniqueNativeAdCount();

		for (int i = 0; i < count; i++) {
			NativeAd nativeAd = adsManager.nextNativeAd();
			if (nativeAd == null) {
				break;
			}

			final View adView = inflater.inflate(R.layout.ad_medium, adContainer, false);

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

			AdChoicesView adChoicesView = new AdChoicesView(
					getContext(), nativeAd, true);
			adChoicesContainer.addView(adChoicesView);

			// The whole inflated view is registered for interaction, and this view becomes the
			// ad's listener so its onAdClicked runs on a click.
			nativeAd.registerViewForInteraction(adView);
			nativeAd.setAdListener(this);

			LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Only the first ad gets a left margin and every ad gets a right one, so each gap
			// between two ads equals one padding value.
			lp.setMargins(i == 0 ? padding : 0, padding, padding, padding);
			adView.setLayoutParams(lp);
			adContainer.addView(adView);
		}
	}

	public void setAdReadyListener(DataChangeListener listener) {
		this.adReadyListener = listener;
	}
	
	public boolean isAdsLoaded() {
		return adsLoaded;
	}

	@Override
	public void onError(Ad ad, AdError adError) {
	
	}

	@Override
	public void onAdLoaded(Ad ad) {
	
	}

	@Override
	public void onAdClicked(Ad ad) {
		// A click marks the shown ads as stale and requests a new batch; the flag stays false
		// until the listener sets it again.
		adsLoaded = false;
		if (adsManager != null) adsManager.loadAds();
	}
}
