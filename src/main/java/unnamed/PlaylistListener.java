/*
 * Supplies click listeners for playlist cards: opening always gets a listener that shows the
 * playlist, while the menu gets one only when menuEnabled is set and null otherwise.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.model.Playlist;

public class PlaylistListener implements CardClickListeners<Playlist> {

	public boolean menuEnabled = false;

	@Override
	public View.OnClickListener getMenuListener(Playlist playlist) {
		return menuEnabled ? new PlaylistMenuListener(this, playlist) : null;
	}

	@Override
	public View.OnClickListener getOpenListener(Playlist playlist) {
		return new PlaylistOpenListener(this, playlist);
	}
}
