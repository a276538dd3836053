/*
 * Shows the play queue as a list, with close, repeat-control and settings buttons that each have a
 * click listener and a long-click listener given the button's label string. Other code pushes the
 * queue in through setTracks, which stores the current track and replaces the adapter's items. The
 * adapter and listeners read back the current track and a shared menu factory through the static
 * accessors. The menu factory is built on first request and flagged to show the queue option.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.R;
import com.draravel.tube.model.Track;

import java.util.List;

import unnamed.ListSpacingDecoration;
import unnamed.PlayQueueAdapter;
import unnamed.PlayQueueCloseListener;
import unnamed.PlayQueueControlListener;
import unnamed.PlayQueueMenuListener;
import unnamed.ToastLongClickListener;
import unnamed.TrackMenuFactory;

/**
 * The fragment for displaying play queue.
 */
public class PlayQueueFragment extends ContentFragment {

	private PlayQueueAdapter adapter;
	private TrackMenuFactory menuFactory;

	private Track currentTrack;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_queue, container, false);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new ListSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.padding_item_horizontal)));

		adapter = new PlayQueueAdapter(this);
		recyclerView.setAdapter(adapter);

		View close = view.findViewById(R.id.btn_close);
		close.setOnClickListener(new PlayQueueCloseListener(this));
		close.setOnLongClickListener(new ToastLongClickListener(this, R.string.close));

		View control = view.findViewById(R.id.control);
		control.setOnClickListener(new PlayQueueControlListener(this));
		control.setOnLongClickListener(new ToastLongClickListener(this, R.string.repeat));

		View option = view.findViewById(R.id.option);
		option.setOnClickListener(new PlayQueueMenuListener(this));
		option.setOnLongClickListener(new ToastLongClickListener(this, R.string.settings));

		return view;
	}

	/**
	 * Set the play queue tracks and current track.
	 */
	public void setTracks(@NonNull List<Track> tracks, @Nullable Track track) {
		// Stored before the adapter is notified, so rows rebound by notifyDataSetChanged already
		// see the new current track through getCurrentTrack.
		this.currentTrack = track;

		// adapter is assigned only in onCreateView, so setTracks needs the view to have been
		// created first.
		adapter.setItems(tracks);
		adapter.notifyDataSetChanged();
	}

	private TrackMenuFactory ensureMenuFactory() {
		// Built on the first request and then reused, so every caller of getMenuFactory gets the
		// same instance, with showQueueOption set once when it is created.
		if (menuFactory == null) {
			menuFactory = new TrackMenuFactory();
			menuFactory.showQueueOption = true;
		}
		return menuFactory;
	}

	public static TrackMenuFactory getMenuFactory(PlayQueueFragment fragment) {
		return fragment.ensureMenuFactory();
	}

	public static Track getCurrentTrack(PlayQueueFragment fragment) {
		return fragment.currentTrack;
	}
}
