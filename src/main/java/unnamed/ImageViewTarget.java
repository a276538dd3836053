/*
 * Picasso Target that hands a loaded thumbnail to an ImageView with a fade-in, to a BitmapTarget
 * callback, or to both. Each receives it only if it is still tagged with this request's URL
 * String. On creation it registers in loader.pendingTargets, cancelling an earlier pending request
 * for the same view, and it removes itself once the load fails or completes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class ImageViewTarget implements Target {

	final ImageLoader loader;
	/**
	 * Weak, so a pending request does not keep the view alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	private final BitmapTarget callback;
	/**
	 * The same String instance used as the tag; checked with == in both callbacks.
	 */
	private final String key;

	ImageViewTarget(ImageLoader loader, ImageView imageView, BitmapTarget callback, String key) {
		this.loader = loader;
		this.imageViewRef = new WeakReference<>(imageView);
		this.callback = callback;
		this.key = key;

		if (imageView != null) {
			// Cancel a pending request for the same view
			Iterator<ImageViewTarget> it = loader.pendingTargets.iterator();
			while (it.hasNext()) {
				ImageViewTarget target = it.next();
				// Each new target for a view removes the earlier one, so at most one entry per
				// view is pending and stopping at the first match suffices.
				if (target.imageViewRef != null && target.imageViewRef.get() == imageView) {
					loader.requestManager.cancelRequest(target);
					it.remove();
					break;
				}
			}
		}

		loader.pendingTargets.add(this);
	}

	@Override
	public void onBitmapFailed(Drawable img) {
		// A failure only reaches the callback; the view keeps its placeholder.
		if (callback != null && callback.getTag() == key) {
			callback.onLoadFailed();
		}

		// The request is finished, remove the reference
		loader.pendingTargets.remove(this);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
		if (imageViewRef.get() != null) {
			ImageView imageView = imageViewRef.get();
			// Drops the result if the view has since been tagged for another URL, e.g. a recycled
			// list row.
			if (key == imageView.getTag()) {
				Drawable placeholder = imageView.getDrawable();
				if (placeholder == null) {
					// TransitionDrawable needs a first layer, so an empty view fades in from
					// transparent.
					placeholder = new ColorDrawable(Color.TRANSPARENT);
				}

				TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{placeholder, new BitmapDrawable(imageView.getResources(), bitmap)});
				imageView.setImageDrawable(drawable);
				drawable.startTransition(200);
			}
		}

		if (callback != null && key == callback.getTag()) {
			callback.onBitmapLoaded(bitmap);
		}

		loader.pendingTargets.remove(this);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}
