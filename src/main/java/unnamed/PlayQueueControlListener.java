/*
 * On click, trims the fragment's track queue to its current track through keepOnlyCurrent, and
 * does nothing when the fragment has no queue.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.fragment.PlayQueueFragment;

public class PlayQueueControlListener implements View.OnClickListener {

	final PlayQueueFragment fragment;

	public PlayQueueControlListener(PlayQueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final TrackQueue queue = fragment.getTrackQueue();
		if (queue != null) {
			queue.keepOnlyCurrent();
		}
	}
}
