/*
 * Supplies click listeners for artist cards. Unlike the album version, it decides at build time
 * whether a card gets a menu at all.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.model.Artist;

public class ArtistListeners implements CardClickListeners<Artist> {
	public boolean allowRemove = false;

	@Override
	public View.OnClickListener getMenuListener(Artist model) {
		// allowRemove is read here; when false, the default, the card gets a null menu listener.
		return allowRemove ? new ArtistMenuClickListener(this, model) : null;
	}

	@Override
	public View.OnClickListener getOpenListener(Artist model) {
		return new ArtistOpenListener(this, model);
	}
}
