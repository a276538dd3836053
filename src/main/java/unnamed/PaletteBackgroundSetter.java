/*
 * Colors a card's background from a loaded bitmap's vibrant palette color. Colors are cached per
 * bitmap identity, so a reused bitmap is colored at once; otherwise the palette is generated
 * asynchronously and PaletteCallback fills the cache. The tag written on the view guards against
 * coloring a view that has since been rebound to other content.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;

public class PaletteBackgroundSetter extends BitmapTarget {
	final WeakReference<CardView> viewRef;
	// Palette colors keyed by the bitmap's identity hash
	static final SparseIntArray paletteCache = new SparseIntArray();

	final Object tag;
	final int fallbackColor;

	public PaletteBackgroundSetter(CardView view, Object tag, int fallbackColor) {
		this.tag = tag;
		this.fallbackColor = fallbackColor;
		// The tag stays on the view; a later setter for the same view replaces it, which makes
		// this one's pending callback skip the view.
		view.setTag(tag);
		viewRef = new WeakReference<>(view);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		try {
			int key = System.identityHashCode(bitmap);
			// Integer.MIN_VALUE marks a cache miss, since get returns it when the key is absent.
			int cachedColor = paletteCache.get(key, Integer.MIN_VALUE);
			if (cachedColor != Integer.MIN_VALUE) {
				// The view may have been collected, since only a weak reference is held, or
				// retagged for other content; either way it is left alone.
				if (viewRef.get() != null && viewRef.get().getTag() == tag) {
					viewRef.get().setCardBackgroundColor(cachedColor);
				}
			} else {
				Palette.from(bitmap).generate(new PaletteCallback(this, key));
			}

		} catch (Throwable e) {
			// Errors are logged as text only, without the throwable.
			Logger.logFormatted("Error when assign palette: " + e.getMessage());
		}
	}
}
