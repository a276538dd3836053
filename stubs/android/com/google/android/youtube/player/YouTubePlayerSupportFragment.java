// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (see
// YouTubePlayer.java): a support fragment whose view is a text line telling the player's state and
// a fullscreen button (shown in the DEFAULT style), with a StandInPlayer behind it. initialize
// reports success once the view exists.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

	private YouTubePlayer player;
	private YouTubePlayer.OnInitializedListener listener;

	public static YouTubePlayerSupportFragment newInstance() {
		return new YouTubePlayerSupportFragment();
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		this.listener = listener;
		if (player != null) {
			listener.onInitializationSuccess(this, player, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(Color.BLACK);
		TextView status = new TextView(inflater.getContext());
		status.setTextColor(Color.WHITE);
		view.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		Button fullscreen = new Button(inflater.getContext());
		fullscreen.setText("Fullscreen");
		view.addView(fullscreen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
		player = new StandInPlayer(status, fullscreen);
		if (listener != null) {
			listener.onInitializationSuccess(this, player, false);
		}
		return view;
	}
}
