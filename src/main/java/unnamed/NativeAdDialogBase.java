/*
 * Base for ad dialogs. placeNativeAd fills the ad_container placeholder with a loaded
 * com.facebook.ads NativeAd or, failing that, a Google express ad view, and returns the width the
 * surrounding layout should take. Menu and escape keys dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.draravel.tube.R;
import com.draravel.tube.view.TintButton;

abstract class NativeAdDialogBase extends BaseDialog{

	protected NativeAdDialogBase(Context context){
		super(context);
	}

	/**
	 * Returns the express ad width in pixels only when that view was added; the native-ad path and
	 * every failure return -1. Any exception in the native path is logged, and the method then
	 * tries the express view.
	 */
	protected int placeNativeAd(NativeAd nativeAd, NativeExpressAdView expressAdView){
		boolean added = false;

		LinearLayout adPlaceholder = (LinearLayout) this.findViewById(R.id.ad_container);
		if(adPlaceholder != null){
			// Clearing first keeps a previously placed ad from staying beside the new one.
			adPlaceholder.removeAllViews();
		}

		int width = -1;

		try{
			if(nativeAd != null && nativeAd.isAdLoaded()){

				RelativeLayout adView = (RelativeLayout) LayoutInflater.from(getContext())
						.inflate(R.layout.layout_native_ad, adPlaceholder, false);
				ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
				TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
				MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
				TintButton nativeAdCallToAction = (TintButton) adView.findViewById(R.id.native_ad_call_to_action);
				TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
				LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);

				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
				nativeAdMedia.setNativeAd(nativeAd);

				final AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
				adChoicesContainer.addView(adChoicesView);

				// Registers the whole inflated layout with the ad so the SDK handles interactions
				// on it.
				nativeAd.registerViewForInteraction(adView);

				if(adPlaceholder != null){
					adPlaceholder.addView(adView);
				}

				// Set even when the placeholder is missing, which skips the express fallback.
				added = true;
			}
		} catch (Throwable t){
			Logger.logException(t);
		}

		if(!added && expressAdView != null){
			try{
				int adWidth = AppUtils.dpToPxInt(expressAdView.getResources(), expressAdView.getAdSize().getWidth());
				// The express view is added only if the placeholder is already at least as wide as
				// the ad; an unmeasured placeholder of width 0 fails this check, giving -1.
				if(adPlaceholder != null && adPlaceholder.getWidth() >= adWidth){
					// A view can have only one parent, so it is detached from any earlier
					// container before being added.
					if(expressAdView.getParent() instanceof ViewGroup){
						((ViewGroup) (expressAdView.getParent())).removeView(expressAdView);
					}

					adPlaceholder.addView(expressAdView);
					width = adWidth;
				} else{
					width = -1;
				}

			} catch (Throwable t){
				Logger.logException(t);
			}
		}

		return width;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Both keys dismiss and consume the event; every other key goes to the base handling.
		if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_ESCAPE){
			this.dismiss();
		} else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
