package unnamed;

class PlaybackStateListener implements PlaybackListener {
	final TrackQueue queue;

	PlaybackStateListener(TrackQueue trackQueue) {
		queue = trackQueue;
	}

	@Override
	public void a() {
	}

	/**
	 * Stores the player position on the current item; between tracks, when currentItem is null,
	 * nothing happens.
	 */
	@Override
	public void b() {
		if (queue.currentItem != null) {
			queue.currentItem.position = queue.player.c();
		}
	}

	@Override
	public void c() {
		if (queue.currentItem != null) {
			queue.currentItem.position = queue.player.c();
		}
	}

	@Override
	public void a(boolean usingVaudio) {
		// no need
	}

	@Override
	public void a(int position) {
		// no need
	}
}
