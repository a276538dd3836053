/*
 * Receives an async palette result for one PaletteBackgroundSetter. It caches the vibrant color
 * under the bitmap key, then applies the color if the card still carries the same tag.
 */
package unnamed;

import android.support.v7.graphics.Palette;

class PaletteCallback implements Palette.PaletteAsyncListener {
	final PaletteBackgroundSetter pbs;
	final int key;

	PaletteCallback(PaletteBackgroundSetter pbs, int key) {
		this.pbs = pbs;
		this.key = key;
	}

	@Override
	public void onGenerated(Palette palette) {
		// The setter's fallback color is used when the palette has no vibrant swatch, and that
		// fallback is what gets cached.
		int color = palette.getVibrantColor(pbs.fallbackColor);
		PaletteBackgroundSetter.paletteCache.put(key, color);

		if (pbs.viewRef.get() != null && pbs.viewRef.get().getTag() == pbs.tag) {
			pbs.viewRef.get().setCardBackgroundColor(color);
		}
	}
}
