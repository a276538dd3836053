/*
 * Opens the full artist list of the library when the artist section's "more" control is clicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.LibraryArtistFragment;
import com.draravel.tube.fragment.LibraryMainFragment;

class LibraryArtistsMoreListener implements View.OnClickListener {

	final LibraryLoadTask task;

	LibraryArtistsMoreListener(LibraryLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		LibraryArtistFragment artistsFragment = new LibraryArtistFragment();
		Bundle bundle = new Bundle();
		// Passes the fragment's whole artist list, not the six-card preview, read when the click
		// happens.
		bundle.putParcelableArrayList("data", LibraryMainFragment.getArtists(task.fragment));
		artistsFragment.setArguments(bundle);
		task.fragment.navigateTo(R.string.artist, artistsFragment);
	}
}
