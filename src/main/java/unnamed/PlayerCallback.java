package unnamed;

class PlayerCallback implements PlayerEventListener {
	final TrackQueue queue;

	/**
	 * Set while an alternative id is tried; the next a(String) call saves the updated item and
	 * clears the flag.
	 */
	private boolean retryPending;

	PlayerCallback(TrackQueue trackQueue) {
		queue = trackQueue;
		retryPending = false;
	}

	@Override
	public void c() {
		// no need
	}

	@Override
	public void a() {
		// no need
	}

	@Override
	public void a(String message) {
		if (retryPending) {
			SearchHistoryStore.updateSearchResult(queue.activity.getDatabase(), queue.currentItem);
			retryPending = false;
		}
	}

	@Override
	public void b() {
		// no need
	}

	@Override
	public void d() {
		queue.playNext();
	}

	@Override
	public void a(PlayabilityStatus status) {
		// Tries alternativeIds in order after the current id; an id not in the list starts from
		// the first. Example: [x, y] with current x tries y, and with current y plays the next
		// track.
		if (status == PlayabilityStatus.NOT_PLAYABLE) {
			if (queue.currentItem != null && queue.currentItem.alternativeIds != null && queue.currentItem.alternativeIds.length > 0) {
				int existing = -1;
				for (int i = 0; i < queue.currentItem.alternativeIds.length; i++) {
					if (queue.currentItem.videoId.equals(queue.currentItem.alternativeIds[i])) {
						existing = i;
						break;
					}
				}

				int next;
				if (existing == -1) {
					// The current one is not among the alternatives, use the first one
					next = 0;
				} else {
					next = existing + 1;
				}

				if (next >= queue.currentItem.alternativeIds.length) {
					// No more alternatives
					retryPending = false;
					queue.playNext();
				} else {
					retryPending = true;
					queue.currentItem.videoId = queue.currentItem.alternativeIds[next];
					queue.player.a(queue.currentItem.videoId);
				}
			}
		}
	}
}
