/*
 * Plays a card's track on its own through MainActivity's track queue when the card is tapped; a
 * tap in a view outside a MainActivity, or with no queue, does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.model.Track;

class TrackPlayClickListener implements View.OnClickListener {
	final TrackMenuFactory owner;
	private final Track track;

	TrackPlayClickListener(TrackMenuFactory owner, Track track) {
		this.owner = owner;
		this.track = track;
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		Context context = view.getContext();
		if (context == null || !(context instanceof MainActivity)) {
			return;
		}

		MainActivity activity = (MainActivity) context;
		TrackQueue queue = activity.getTrackQueue();
		if (queue != null) {
			queue.playSingle(track);
		}
	}
}
