/*
 * Ties one track to a click: the fragment's track queue jumps to that track, and the call is
 * skipped when the fragment has no queue.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.fragment.PlayQueueFragment;
import com.draravel.tube.model.Track;

public class PlayQueueTrackClickListener implements View.OnClickListener {

	final PlayQueueFragment fragment;
	private final Track track;

	PlayQueueTrackClickListener(PlayQueueFragment fragment, Track track) {
		this.fragment = fragment;
		this.track = track;
	}

	@Override
	public void onClick(View v) {
		final TrackQueue queue = fragment.getTrackQueue();
		if (queue != null) {
			queue.jumpTo(track);
		}
	}
}
