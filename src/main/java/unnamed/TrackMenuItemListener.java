/*
 * Carries out the choice made in a track's popup menu. The album and artist items open a fragment,
 * passing the track's id and name in a bundle. Subscribe and unsubscribe save or delete the track
 * in the library, then refresh the current fragment if it is Refreshable. The three queue items
 * insert the track next, append it, or remove it, when the activity has a queue. The track comes
 * from the parent MenuButtonClickListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.fragment.AlbumFragment;
import com.draravel.tube.fragment.ArtistFragment;

class TrackMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final MenuButtonClickListener parent;
	final MainActivity activity;

	TrackMenuItemListener(MenuButtonClickListener parent, MainActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.popup_view_album) {

			AlbumFragment fragment = new AlbumFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", parent.track.albumId);
			bundle.putString("name", parent.track.album);
			fragment.setArguments(bundle);
			activity.showFragment(null, fragment);

		} else if (menuItem.getItemId() == R.id.popup_view_artist) {

			ArtistFragment fragment = new ArtistFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", parent.track.artistId);
			bundle.putString("name", parent.track.artist);
			fragment.setArguments(bundle);
			activity.showFragment(null, fragment);

		} else if (menuItem.getItemId() == R.id.popup_subscribe) {

			TrackStore.saveTrack(activity.getDatabaseHelper(), parent.track);
			if (activity.getCurrentFragment() instanceof Refreshable) {
				((Refreshable) activity.getCurrentFragment()).refresh();
			}

		} else if (menuItem.getItemId() == R.id.popup_unsubscribe) {

			TrackStore.deleteTrack(activity.getDatabaseHelper(), parent.track.id);
			if (activity.getCurrentFragment() instanceof Refreshable) {
				((Refreshable) activity.getCurrentFragment()).refresh();
			}

		} else if (menuItem.getItemId() == R.id.popup_play_next) {

			TrackQueue queue = activity.getTrackQueue();
			if (queue != null) {
				queue.addNext(parent.track);
			}

		} else if (menuItem.getItemId() == R.id.popup_add_queue) {

			TrackQueue queue = activity.getTrackQueue();
			if (queue != null) {
				queue.addTrack(parent.track);
			}

		} else if (menuItem.getItemId() == R.id.popup_remove_queue) {

			TrackQueue queue = activity.getTrackQueue();
			if (queue != null) {
				queue.removeTrack(parent.track);
			}

		}

		// Returns true for every item, unknown ones included, so each click counts as handled.
		return true;
	}

}
