/*
 * On click, opens a popup menu from the playlist menu resource, anchored to the clicked view and
 * wired to PlaylistMenuItemListener for this playlist.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.model.Playlist;

class PlaylistMenuListener implements View.OnClickListener {
	final Playlist playlist;
	final PlaylistListener handler;

	PlaylistMenuListener(PlaylistListener handler, Playlist playlist) {
		this.handler = handler;
		this.playlist = playlist;
	}

	@Override
	public void onClick(View v) {
		// Only a view whose context is MainActivity itself works; a view built with a wrapped
		// context fails this check and the click does nothing.
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity activity = (MainActivity) v.getContext();

			PopupMenu popup = new PopupMenu(activity, v);
			popup.inflate(R.menu.playlist_menu);
			popup.setOnMenuItemClickListener(new PlaylistMenuItemListener(this, activity));

			try {
				// A failure to show is logged instead of crashing the click handler.
				popup.show();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
}
