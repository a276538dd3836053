/*
 * Supplies click listeners for album cards. Each listener it creates keeps a reference back to
 * this object, so the menu can read allowRemove when it opens.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.model.Album;

public class AlbumListeners implements CardClickListeners<Album> {
	/**
	 * Read by AlbumMenuClickListener when the menu opens, not when the listener is built, so
	 * changing it affects any popup shown afterwards.
	 */
	public boolean allowRemove = false;

	@Override
	public View.OnClickListener getMenuListener(Album model) {
		return new AlbumMenuClickListener(this, model);
	}

	@Override
	public View.OnClickListener getOpenListener(Album model) {
		return new AlbumOpenListener(this, model);
	}
}
