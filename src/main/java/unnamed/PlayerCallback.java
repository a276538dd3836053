package unnamed;

import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;

class PlayerCallback implements PlayerStateChangeListener {
	final TrackQueue queue;

	/**
	 * Set while an alternative id is tried; the next onLoaded call saves the updated item and
	 * clears the flag.
	 */
	private boolean retryPending;

	PlayerCallback(TrackQueue trackQueue) {
		queue = trackQueue;
		retryPending = false;
	}

	@Override
	public void onVideoStarted() {
		// no need
	}

	@Override
	public void onLoading() {
		// no need
	}

	@Override
	public void onLoaded(String videoId) {
		if (retryPending) {
			SearchHistoryStore.updateSearchResult(queue.activity.getDatabaseHelper(), queue.currentItem);
			retryPending = false;
		}
	}

	@Override
	public void onAdStarted() {
		// no need
	}

	@Override
	public void onVideoEnded() {
		queue.playNext();
	}

	@Override
	public void onError(ErrorReason status) {
		// Tries alternativeIds in order after the current id; an id not in the list starts from
		// the first. Example: [x, y] with current x tries y, and with current y plays the next
		// track.
		if (status == ErrorReason.NOT_PLAYABLE) {
			if (queue.currentItem != null && queue.currentItem.alternativeIds != null && queue.currentItem.alternativeIds.length > 0) {
				int currentIndex = -1;
				for (int i = 0; i < queue.currentItem.alternativeIds.length; i++) {
					if (queue.currentItem.videoId.equals(queue.currentItem.alternativeIds[i])) {
						currentIndex = i;
						break;
					}
				}

				int next;
				if (currentIndex == -1) {
					// The current one is not among the alternatives, use the first one
					next = 0;
				} else {
					next = currentIndex + 1;
				}

				if (next >= queue.currentItem.alternativeIds.length) {
					// No more alternatives
					retryPending = false;
					queue.playNext();
				} else {
					retryPending = true;
					queue.currentItem.videoId = queue.currentItem.alternativeIds[next];
					queue.player.loadVideo(queue.currentItem.videoId);
				}
			}
		}
	}
}
