/*
 * Handles a click in the playlist popup menu. The delete item removes the playlist by id through
 * PlaylistStore and refreshes the current fragment if it is Refreshable. Every item returns true,
 * marking the click as handled.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final PlaylistMenuListener menuListener;
	final MainActivity activity;

	PlaylistMenuItemListener(PlaylistMenuListener listener, MainActivity activity) {
		menuListener = listener;
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			PlaylistStore.deletePlaylist(activity.getDatabaseHelper(), menuListener.playlist.id);
			// Other fragments keep showing the deleted playlist until they reload on their own.
			if (activity.getCurrentFragment() instanceof Refreshable) {
				((Refreshable) activity.getCurrentFragment()).refresh();
			}
		}
		return true;
	}
}
