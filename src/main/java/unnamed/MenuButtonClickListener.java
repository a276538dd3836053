/*
 * Opens a track's popup menu from its menu button and hides the items that do not apply before
 * showing it. The owner TrackMenuFactory's flags decide whether the album, artist and
 * queue-management items appear. A library lookup chooses between subscribe and unsubscribe, and
 * the activity's queue state decides the add and remove queue items. Taps on items go to a
 * TrackMenuItemListener, which reads the track back through this object.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.model.Track;

class MenuButtonClickListener implements View.OnClickListener {
	final TrackMenuFactory owner;
	final Track track;

	MenuButtonClickListener(TrackMenuFactory owner, Track track) {
		this.owner = owner;
		this.track = track;
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		Context context = view.getContext();
		// Works only inside MainActivity, because it needs that activity's database helper and
		// track queue.
		if (context == null || !(context instanceof MainActivity)) {
			return;
		}

		MainActivity activity = (MainActivity) context;
		PopupMenu popup = new PopupMenu(activity, view);
		popup.inflate(R.menu.track_popup);
		popup.setOnMenuItemClickListener(new TrackMenuItemListener(this, activity));

		Menu menu = popup.getMenu();
		if (!owner.showAlbumOption) {
			MenuItem albumItem = menu.findItem(R.id.popup_view_album);
			albumItem.setVisible(false);
		}

		if (!owner.showArtistOption) {
			MenuItem artistItem = menu.findItem(R.id.popup_view_artist);
			artistItem.setVisible(false);
		}

		// already in the library: only offer removal
		if (TrackStore.hasTrack(activity.getDatabaseHelper(), track.id)) {
			MenuItem subscribeItem = menu.findItem(R.id.popup_subscribe);
			subscribeItem.setVisible(false);
		} else {
			MenuItem unsubscribeItem = menu.findItem(R.id.popup_unsubscribe);
			unsubscribeItem.setVisible(false);
		}

		// queue
		TrackQueue queue = activity.getTrackQueue();
		// With no queue or an empty one, both add and remove are hidden. With showQueueOption, add
		// is hidden, and remove is hidden as well when this track is the current one. Otherwise
		// only remove is hidden.
		if (queue != null && queue.getSize() > 0) {
			if (owner.showQueueOption) {
				MenuItem addQueueItem = menu.findItem(R.id.popup_add_queue);
				addQueueItem.setVisible(false);

				// Compared by reference, so an equal Track object from another list does not count
				// as current.
				if (queue.getCurrentTrack() == track) {
					MenuItem removeQueueItem = menu.findItem(R.id.popup_remove_queue);
					removeQueueItem.setVisible(false);
				}
			} else {
				MenuItem removeQueueItem = menu.findItem(R.id.popup_remove_queue);
				removeQueueItem.setVisible(false);
			}
		} else {
			MenuItem addQueueItem = menu.findItem(R.id.popup_add_queue);
			addQueueItem.setVisible(false);

			MenuItem removeQueueItem = menu.findItem(R.id.popup_remove_queue);
			removeQueueItem.setVisible(false);
		}

		try {
			popup.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
