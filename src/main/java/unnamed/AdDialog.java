/*
 * A dialog that shows one ad, with a remind button that only dismisses and a close button that
 * dismisses and may finish the hosting Activity. setAd stores the two ad sources. onCreate
 * inflates the layout and caches views and animations in package fields. On show,
 * AdDialogShowListener animates those views, and 400 ms later AdLayoutRunnable places the ad and
 * sizes adLayout. resetAdLayout undoes that sizing when an express ad was placed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.draravel.tube.R;

public class AdDialog extends NativeAdDialogBase{

	FrameLayout adContainer;
	NativeAd nativeAd;
	NativeExpressAdView expressAdView;
	TextView titleView;
	View adBorder;
	ImageView adIcon;
	Animation inAnimation;
	Animation outAnimation;
	LinearLayout adLayout;
	private boolean dismissRequested = false;

	/**
	 * Outside touches and the back key cannot cancel it; menu and escape keys still dismiss
	 * through the base class onKeyDown.
	 */
	public AdDialog(Context context){
		super(context);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		this.setOnShowListener(new AdDialogShowListener(this));
	}

	/**
	 * Both fields are read 400 ms after the dialog shows. If both stay null, no ad is placed and
	 * adLayout's width becomes -1 (MATCH_PARENT).
	 */
	public void setAd(NativeAd nativeAd, NativeExpressAdView expressAdView){
		this.nativeAd = nativeAd;
		this.expressAdView = expressAdView;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Everything cached here is read by AdDialogShowListener, which relies on onCreate having
		// run before the dialog first shows.
		View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ad, null);

		Button remind = (Button) content.findViewById(R.id.remind);
		remind.setOnClickListener(new AdDismissClickListener(this));

		Button close = (Button) content.findViewById(R.id.close);
		close.setOnClickListener(new AdCloseClickListener(this));

		titleView = (TextView) content.findViewById(R.id.start_title);
		adLayout = (LinearLayout) content.findViewById(R.id.ad_layout);

		adContainer = (FrameLayout) content.findViewById(R.id.ad_container_layout);
		adBorder = content.findViewById(R.id.ad_border);
		adIcon = (ImageView) content.findViewById(R.id.ad_icon);

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.OVAL);
		gradientDrawable.setColor(Color.TRANSPARENT);
		gradientDrawable.setStroke(AppUtils.dpToPxInt(getContext().getResources(), 3), getContext().getResources().getColor(R.color.accent));
		// 153 of 255 gives the ring about 60 percent opacity.
		gradientDrawable.setAlpha(153);
		adBorder.setBackgroundDrawable(gradientDrawable);

		adIcon.setImageResource(R.drawable.logo);
		adIcon.setColorFilter(getContext().getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_ATOP);

		inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ad_appear);
		outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ad_disappear);

		this.setContentLayout(content);

		super.onCreate(savedInstanceState);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The child is removed only when the placeholder holds exactly one child and it is a
	 * NativeExpressAdView; then adLayout is widened back to MATCH_PARENT. A native-ad layout is
	 * left in place.
	 */
	public void resetAdLayout(){
		LinearLayout adPlaceholder = (LinearLayout) this.findViewById(R.id.ad_container);
		if(adPlaceholder != null && adPlaceholder.getChildCount() == 1){
			View child = adPlaceholder.getChildAt(0);
			if(child instanceof NativeExpressAdView){
				adPlaceholder.removeAllViews();
				LinearLayout.LayoutParams lp =
						(LinearLayout.LayoutParams) adLayout.getLayoutParams();
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				adLayout.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Strips a single wrapper level, so a context wrapped twice yields the inner wrapper, not the
	 * innermost context.
	 */
	protected Context unwrapContext(){
		Context context = getContext();
		if(context instanceof ContextWrapper){
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	public boolean isDismissRequested(){
		return dismissRequested;
	}

	/**
	 * Only this method sets the flag, and nothing in this class clears it. The Activity is
	 * finished only when the context one wrapper level down is an Activity.
	 */
	public void dismissAndFinish(){
		dismissRequested = true;
		Context context = unwrapContext();
		this.dismiss();
		if(context instanceof Activity){
			((Activity) context).finish();
		}
	}
}
