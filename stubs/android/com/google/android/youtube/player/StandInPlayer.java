// Stand-in for the YouTube Android Player API (see YouTubePlayer.java): the player behind
// YouTubePlayerSupportFragment. It plays nothing; it shows the state and the video id as text,
// and reports the callbacks on the main looper. Ids starting with "x" are not playable.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Keeps time only with the main looper's uptime clock while playing, where the real player reports
 * the stream's position. pause clears every posted callback, including a load not yet reported,
 * and since this player has no play(), unlike the real one, a paused video never ends; only
 * loadVideo starts again, from zero.
 */
final class StandInPlayer implements YouTubePlayer {

	/** How long every video plays, in milliseconds of the main looper's clock. */
	static final int VIDEO_LENGTH_MILLIS = 30000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView statusView;
	private final Button fullscreenButton;

	private PlayerStateChangeListener stateListener;
	private PlaybackEventListener playbackListener;
	private OnFullscreenListener fullscreenListener;
	private boolean fullscreen;

	private String videoId;
	private boolean playing;
	private int position;
	private long startedAt;

	StandInPlayer(TextView statusView, Button fullscreenButton) {
		this.statusView = statusView;
		this.fullscreenButton = fullscreenButton;
		fullscreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullscreen = !fullscreen;
				if (fullscreenListener != null) {
					fullscreenListener.onFullscreen(fullscreen);
				}
			}
		});
	}

	@Override
	public void loadVideo(final String videoId) {
		handler.removeCallbacksAndMessages(null);
		this.videoId = videoId;
		playing = false;
		position = 0;
		statusView.setText("Loading " + videoId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (stateListener != null) {
					stateListener.onLoading();
				}
				if (videoId.startsWith("x")) {
					statusView.setText("Not playable: " + videoId);
					if (stateListener != null) {
						stateListener.onError(ErrorReason.NOT_PLAYABLE);
					}
					return;
				}
				if (stateListener != null) {
					stateListener.onLoaded(videoId);
				}
				start();
				if (stateListener != null) {
					stateListener.onVideoStarted();
				}
			}
		});
	}

	private void start() {
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		statusView.setText("Playing " + videoId);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playing = false;
				position = VIDEO_LENGTH_MILLIS;
				statusView.setText("Ended " + videoId);
				if (stateListener != null) {
					stateListener.onVideoEnded();
				}
			}
		}, VIDEO_LENGTH_MILLIS - position);
		if (playbackListener != null) {
			playbackListener.onPlaying();
		}
	}

	@Override
	public int getCurrentTimeMillis() {
		return playing ? position + (int) (SystemClock.uptimeMillis() - startedAt) : position;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void pause() {
		if (playing) {
			position = getCurrentTimeMillis();
			playing = false;
			handler.removeCallbacksAndMessages(null);
			statusView.setText("Paused " + videoId);
			if (playbackListener != null) {
				playbackListener.onPaused();
			}
		}
	}

	@Override
	public void setPlayerStyle(PlayerStyle style) {
		// Only the default style shows controls.
		fullscreenButton.setVisibility(style == PlayerStyle.DEFAULT ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		stateListener = listener;
	}

	@Override
	public void setPlaybackEventListener(PlaybackEventListener listener) {
		playbackListener = listener;
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {
		fullscreenListener = listener;
	}
}
