/*
 * Opens the full album list of the library when the album section's "more" control is clicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.LibraryAlbumFragment;
import com.draravel.tube.fragment.LibraryMainFragment;

class LibraryAlbumsMoreListener implements View.OnClickListener {

	final LibraryLoadTask task;

	LibraryAlbumsMoreListener(LibraryLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		LibraryAlbumFragment albumsFragment = new LibraryAlbumFragment();
		Bundle bundle = new Bundle();
		// Passes the fragment's whole album list, not the six-card preview, read when the click
		// happens.
		bundle.putParcelableArrayList("data", LibraryMainFragment.getAlbums(task.fragment));
		albumsFragment.setArguments(bundle);
		task.fragment.navigateTo(R.string.album, albumsFragment);
	}
}
