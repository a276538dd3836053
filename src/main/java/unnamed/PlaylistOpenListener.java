/*
 * On click, opens a PlaylistFragment through MainActivity.showFragment, with this playlist as its
 * argument under the key "data".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.PlaylistFragment;
import com.draravel.tube.model.Playlist;

class PlaylistOpenListener implements View.OnClickListener {
	final PlaylistListener handler;

	private final Playlist playlist;

	PlaylistOpenListener(PlaylistListener handler, Playlist playlist) {
		this.handler = handler;
		this.playlist = playlist;
	}

	@Override
	public void onClick(View v) {
		// As in PlaylistMenuListener, the view's context must be the MainActivity itself,
		// otherwise nothing happens.
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity activity = (MainActivity) v.getContext();

			PlaylistFragment fragment = new PlaylistFragment();
			Bundle bundle = new Bundle();
			// The key "data" is what the fragment must read the playlist back with.
			bundle.putParcelable("data", playlist);
			fragment.setArguments(bundle);

			activity.showFragment(null, fragment);
		}
	}
}
