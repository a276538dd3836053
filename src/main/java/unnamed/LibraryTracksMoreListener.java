/*
 * Opens the full track list of the library when the track section's "more" control is clicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.LibraryMainFragment;
import com.draravel.tube.fragment.LibraryTrackFragment;

class LibraryTracksMoreListener implements View.OnClickListener {

	final LibraryLoadTask task;

	LibraryTracksMoreListener(LibraryLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		LibraryTrackFragment tracksFragment = new LibraryTrackFragment();
		Bundle bundle = new Bundle();
		// Passes the fragment's whole track list, not the ten-track preview, read when the click
		// happens.
		bundle.putParcelableArrayList("data", LibraryMainFragment.getTracks(task.fragment));
		tracksFragment.setArguments(bundle);
		task.fragment.navigateTo(R.string.track, tracksFragment);
	}
}
