/*
 * Callback for ImageLoader results; the tag holds the requested URL so results for an older URL
 * are not delivered.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapTarget {

	private Object tag;

	void setTag(Object tag) {
		this.tag = tag;
	}

	final Object getTag() {
		return tag;
	}

	public void onLoadFailed() {

	}

	public abstract void onBitmapLoaded(Bitmap bitmap);

}
