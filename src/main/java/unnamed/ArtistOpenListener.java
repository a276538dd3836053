/*
 * Opens an ArtistFragment for the card's artist when the card is tapped. The artist is passed as a
 * parcelable argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.ArtistFragment;
import com.draravel.tube.model.Artist;

class ArtistOpenListener implements View.OnClickListener {
	final ArtistListeners listeners;
	private final Artist artist;

	ArtistOpenListener(ArtistListeners listeners, Artist artist) {
		this.listeners = listeners;
		this.artist = artist;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity context = (MainActivity) v.getContext();
			ArtistFragment fragment = new ArtistFragment();
			Bundle bundle = new Bundle();
			// Same "data" key as the album and category listeners.
			bundle.putParcelable("data", artist);
			fragment.setArguments(bundle);

			context.showFragment(null, fragment);
		}
	}
}
