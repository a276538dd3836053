/*
 * On a tap, replaces the queue's playlist with the fragment's loaded tracks, and does nothing when
 * there is no queue or no track has loaded.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.fragment.TracksFragment;

/**
 * Plays all loaded tracks.
 */
public class FabClickListener implements View.OnClickListener {

	final TracksFragment fragment;

	public FabClickListener(TracksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TrackQueue queue = fragment.getTrackQueue();
		if (queue != null && !TracksFragment.getTracks(fragment).isEmpty()) {
			queue.setPlaylist(TracksFragment.getTracks(fragment));
		}
	}
}
