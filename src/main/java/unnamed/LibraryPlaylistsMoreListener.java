/*
 * Opens the full playlist list of the library when the playlist section's "more" control is
 * clicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.LibraryMainFragment;
import com.draravel.tube.fragment.LibraryPlaylistFragment;

class LibraryPlaylistsMoreListener implements View.OnClickListener {

	final LibraryLoadTask task;

	LibraryPlaylistsMoreListener(LibraryLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		LibraryPlaylistFragment playlistsFragment = new LibraryPlaylistFragment();
		Bundle bundle = new Bundle();
		// Passes the fragment's whole playlist list, not the six-card preview, read when the click
		// happens.
		bundle.putParcelableArrayList("data", LibraryMainFragment.getPlaylists(task.fragment));
		playlistsFragment.setArguments(bundle);
		task.fragment.navigateTo(R.string.playlists, playlistsFragment);
	}
}
