/*
 * Handles the two album popup actions. One opens the album's artist screen. The other deletes the
 * album through AlbumLibrary using the activity's database helper, then refreshes the current
 * screen if it supports refreshing.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.fragment.ArtistFragment;

class AlbumMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final AlbumMenuClickListener menuClickListener;
	final MainActivity context;

	AlbumMenuItemListener(AlbumMenuClickListener menuClickListener, MainActivity context) {
		this.menuClickListener = menuClickListener;
		this.context = context;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// The artist screen gets the artist id and name as plain strings under "id" and "name",
		// not a parcelable model.
		if (item.getItemId() == R.id.action_all) {
			ArtistFragment fragment = new ArtistFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", menuClickListener.album.artistId);
			bundle.putString("name", menuClickListener.album.artistName);
			fragment.setArguments(bundle);

			context.showFragment(null, fragment);

		} else if (item.getItemId() == R.id.action_remove) {
			// After the delete, the current screen is refreshed, but only if it is a
			// Refreshable.
			AlbumLibrary.deleteAlbum(context.getDatabaseHelper(), menuClickListener.album.id);
			if (context.getCurrentFragment() instanceof Refreshable) {
				((Refreshable) context.getCurrentFragment()).refresh();
			}
		}

		// Returns true for every item id, including ones matched by neither branch, so the click
		// always counts as handled.
		return true;
	}
}
