/*
 * Abstract base for detail screens whose body is a paged grid of tracks. setupRecyclerView, which
 * overrides the parent's hook, attaches the grid layout, spacing, TracksAdapter and
 * TracksScrollListener, and onViewCreated starts a TracksLoadTask. Subclasses supply the first and
 * later pages through getInitialPage and loadPage, and can override onTracksLoaded, an empty hook
 * that PlaylistFragment uses to fill its header. The track list, next-page URL, loading flag,
 * adapter, layout manager and menu factory are shared with helper classes through the static
 * accessors.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.model.Track;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.FabClickListener;
import unnamed.GridSpacingDecoration;
import unnamed.ThreadPools;
import unnamed.TracksAdapter;
import unnamed.TracksLoadTask;
import unnamed.TracksScrollListener;
import unnamed.TrackMenuFactory;

public abstract class TracksFragment extends DetailFragment {

	/**
	 * Final, so helpers that reach it through getTracks change its contents rather than replacing
	 * it.
	 */
	private final List<Track> tracks = new ArrayList<>();

	private boolean loading;
	private final Track currentTrack = null;
	private TracksAdapter adapter;

	private TrackMenuFactory menuFactory;

	private GridLayoutManager layoutManager;
	private String nextPageUrl;

	public static List<Track> getTracks(TracksFragment fragment) {
		return fragment.tracks;
	}

	public static TracksAdapter getAdapter(TracksFragment fragment) {
		return fragment.adapter;
	}

	public static GridLayoutManager getLayoutManager(TracksFragment fragment) {
		return fragment.layoutManager;
	}

	public static String getNextPageUrl(TracksFragment fragment) {
		return fragment.nextPageUrl;
	}

	public static void setNextPageUrl(TracksFragment fragment, String nextPageUrl) {
		fragment.nextPageUrl = nextPageUrl;
	}

	public static boolean isLoading(TracksFragment fragment) {
		return fragment.loading;
	}

	public static void setLoading(TracksFragment fragment, boolean loading) {
		fragment.loading = loading;
	}

	public static TrackMenuFactory getMenuFactory(TracksFragment fragment) {
		return fragment.ensureMenuFactory();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each view creation starts one TracksLoadTask for this fragment on the shared executor.
		new TracksLoadTask(this).executeOnExecutor(ThreadPools.executor);
	}

	@Override
	protected void setupFab(FloatingActionButton fab) {
		fab.setOnClickListener(new FabClickListener(this));
	}

	/**
	 * Empty here; PlaylistFragment overrides it, calling super first, to update its counts and
	 * menu.
	 */
	public void onTracksLoaded() {
	}

	public abstract Pair<List<Track>, String> getInitialPage();

	public abstract Pair<List<Track>, String> loadPage(String nextLink);

	/**
	 * Built through createMenuFactory so a subclass override takes effect. It is built only once.
	 */
	private TrackMenuFactory ensureMenuFactory() {
		if (menuFactory == null) {
			menuFactory = createMenuFactory();
		}
		return menuFactory;
	}

	/**
	 * Create the track menu factory for this fragment. The default
	 * implementation creates a default track menu factory. Subclass could override
	 * this and return a track menu factory with different menu items.
	 */
	protected TrackMenuFactory createMenuFactory() {
		return new TrackMenuFactory();
	}

	@Override
	protected final void setupRecyclerView(RecyclerView recyclerView) {
		layoutManager = new GridLayoutManager(getActivity(), AppUtils.getGridSpan(getResources().getConfiguration()));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.padding_item_horizontal)));
		adapter = new TracksAdapter(this);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new TracksScrollListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// layoutManager exists only after setupRecyclerView has run. For example, if the span
		// stays at 2, no layout is requested; if it goes from 2 to 4, the span is updated and a
		// layout is requested.
		int span = layoutManager.getSpanCount();
		int newSpan = AppUtils.getGridSpan(newConfig);
		if (newSpan != span) {
			layoutManager.setSpanCount(newSpan);
			layoutManager.requestLayout();
		}
	}
}
