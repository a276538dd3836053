/*
 * Handles the artist popup. The remove action deletes the artist through ArtistLibrary, then
 * refreshes the current screen if it supports refreshing.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;

class ArtistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final ArtistMenuClickListener menuClickListener;
	final MainActivity context;

	ArtistMenuItemListener(ArtistMenuClickListener menuClickListener, MainActivity context) {
		this.menuClickListener = menuClickListener;
		this.context = context;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_remove) {
			ArtistLibrary.deleteArtist(context.getDatabaseHelper(), menuClickListener.artist.id);
			if (context.getCurrentFragment() instanceof Refreshable) {
				((Refreshable) context.getCurrentFragment()).refresh();
			}
		}

		// Returns true for every item, so unmatched ids also count as handled.
		return true;
	}
}
