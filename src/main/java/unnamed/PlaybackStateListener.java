/*
 * Saves the player's current time into the queue's current item whenever playback pauses or stops,
 * so the item keeps where it was left; the other events are ignored.
 */
package unnamed;

import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;

class PlaybackStateListener implements PlaybackEventListener {
	final TrackQueue queue;

	PlaybackStateListener(TrackQueue trackQueue) {
		queue = trackQueue;
	}

	@Override
	public void onPlaying() {
	}

	@Override
	public void onPaused() {
		if (queue.currentItem != null) {
			queue.currentItem.position = queue.player.getCurrentTimeMillis();
		}
	}

	@Override
	public void onStopped() {
		if (queue.currentItem != null) {
			queue.currentItem.position = queue.player.getCurrentTimeMillis();
		}
	}

	@Override
	public void onBuffering(boolean isBuffering) {
		// no need
	}

	@Override
	public void onSeekTo(int position) {
		// no need
	}
}
