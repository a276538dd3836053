/*
 * Abstract base for screens that list tracks in a grid whose column count follows the device
 * configuration. onViewCreated calls loadTracks(true), which runs a TrackListLoadTask on the
 * shared executor, and subclasses supply the pages through getInitialPage and loadPage. loadTracks
 * is also the final entry point that subclasses can call to load again. The load task, adapter and
 * TrackListScrollListener reach the track list, next-page URL, loading flag and views through the
 * static accessors, so these fields are state shared with those helpers.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Track;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GridSpacingDecoration;
import unnamed.ThreadPools;
import unnamed.TrackListAdapter;
import unnamed.TrackListLoadTask;
import unnamed.TrackListScrollListener;
import unnamed.TrackMenuFactory;

/**
 * The fragment that display a list of tracks.
 */
public abstract class TrackListFragment extends ContentFragment {

	/**
	 * Final and handed out by getTracks, so helpers change its contents instead of replacing it.
	 */
	private final List<Track> tracks = new ArrayList<>();

	private boolean loading;
	private final Track currentTrack = null;

	private String nextPageUrl;

	private RecyclerView recyclerView;
	private TrackListAdapter adapter;
	private GridLayoutManager layoutManager;

	private View progressView;
	private TextView emptyView;

	private TrackMenuFactory menuFactory;

	private boolean dataLoaded = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_track_list, container, false);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

		// The starting span comes from the current configuration, and onConfigurationChanged keeps
		// it in step afterwards.
		layoutManager = new GridLayoutManager(getActivity(), AppUtils.getGridSpan(getResources().getConfiguration()));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.padding_item_horizontal)));
		adapter = new TrackListAdapter(this);
		recyclerView.setAdapter(adapter);

		progressView = view.findViewById(R.id.progress_view);

		emptyView = (TextView) view.findViewById(R.id.empty_view);

		recyclerView.addOnScrollListener(new TrackListScrollListener(this));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The true flag is passed into TrackListLoadTask to mark this as the first load.
		loadTracks(true);
	}

	protected final void loadTracks(boolean initialLoad) {
		new TrackListLoadTask(this, initialLoad).executeOnExecutor(ThreadPools.executor);
	}

	/**
	 * Shows the empty view only when the adapter has no rows, and does nothing while emptyView is
	 * still null.
	 */
	public final void updateEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(hasItems() ? View.GONE : View.VISIBLE);
		}
	}

	protected abstract Pair<List<Track>, String> getInitialPage();

	protected abstract Pair<List<Track>, String> loadPage(String nextLink);

	/**
	 * Created on the first call and reused for every later caller.
	 */
	public TrackMenuFactory getMenuFactory() {
		if (menuFactory == null) {
			menuFactory = new TrackMenuFactory();
		}
		return menuFactory;
	}

	public boolean hasItems() {
		// Counts the adapter's rows, not the tracks list, so it is false before an adapter is
		// attached or while the adapter reports 0 items.
		return recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Needs onCreateView to have run, since layoutManager is assigned there. For example, if
		// the span goes from 2 to 3, the span is updated and a layout is requested; if it stays at
		// 2, nothing happens.
		int span = layoutManager.getSpanCount();
		int newSpan = AppUtils.getGridSpan(newConfig);
		if (newSpan != span) {
			layoutManager.setSpanCount(newSpan);
			layoutManager.requestLayout();
		}
	}

	// Accessors used by the load tasks, the adapter and the scroll listener
	public static Pair<List<Track>, String> getInitialPage(TrackListFragment fragment) {
		return fragment.getInitialPage();
	}

	public static Pair<List<Track>, String> loadPage(TrackListFragment fragment, String nextLink) {
		return fragment.loadPage(nextLink);
	}

	public static List<Track> getTracks(TrackListFragment fragment) {
		return fragment.tracks;
	}

	public static TrackListAdapter getAdapter(TrackListFragment fragment) {
		return fragment.adapter;
	}

	public static GridLayoutManager getLayoutManager(TrackListFragment fragment) {
		return fragment.layoutManager;
	}

	public static View getProgressView(TrackListFragment fragment) {
		return fragment.progressView;
	}

	public static String getNextPageUrl(TrackListFragment fragment) {
		return fragment.nextPageUrl;
	}

	public static void setNextPageUrl(TrackListFragment fragment, String nextPageUrl) {
		fragment.nextPageUrl = nextPageUrl;
	}

	public static boolean isLoading(TrackListFragment fragment) {
		return fragment.loading;
	}

	public static void setLoading(TrackListFragment fragment, boolean loading) {
		fragment.loading = loading;
	}

	public static void setDataLoaded(TrackListFragment fragment, boolean dataLoaded) {
		fragment.dataLoaded = dataLoaded;
	}
}
