/*
 * Opens an AlbumFragment for the card's album when the card is tapped. The album is passed as a
 * parcelable argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.AlbumFragment;
import com.draravel.tube.model.Album;

class AlbumOpenListener implements View.OnClickListener {
	final AlbumListeners listeners;
	private final Album album;

	AlbumOpenListener(AlbumListeners listeners, Album album) {
		this.listeners = listeners;
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		// Only acts when the view's context is the MainActivity, which is needed to show the
		// fragment.
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity context = (MainActivity) v.getContext();
			AlbumFragment fragment = new AlbumFragment();
			Bundle bundle = new Bundle();
			// Uses the key "data", the same key the artist and category open listeners use.
			bundle.putParcelable("data", album);
			fragment.setArguments(bundle);

			context.showFragment(null, fragment);
		}
	}
}
