// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player),
// which no registry serves. Only the members the app calls. The player (StandInPlayer) plays
// nothing: on loadVideo it reports, posted on the main looper, onLoading, onLoaded(videoId),
// onVideoStarted, and onVideoEnded once StandInPlayer.VIDEO_LENGTH_MILLIS of playing time have
// passed on the main looper's clock.
// Rule for errors: a video id starting with "x" is not playable; loading it reports onLoading and
// then onError(ErrorReason.NOT_PLAYABLE) instead of onLoaded.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	int getCurrentTimeMillis();

	boolean isPlaying();

	void pause();

	void setPlayerStyle(PlayerStyle style);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setOnFullscreenListener(OnFullscreenListener listener);

	enum PlayerStyle {
		DEFAULT, CHROMELESS
	}

	enum ErrorReason {
		NOT_PLAYABLE
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
	}
}
