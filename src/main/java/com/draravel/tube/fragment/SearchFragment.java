/*
 * Shows results for the search query passed in the "data" argument, in a single vertical list.
 * onViewCreated starts a SearchLoadTask on the shared executor. The task, the SearchAdapter and
 * the "more" listeners share the query, results, progress view and status view through the static
 * accessors, and use the setters to attach the tracks, albums and artists views.
 * onConfigurationChanged passes the new configuration to whichever of those three views has been
 * set and skips any that are still null.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.TracksView;

import unnamed.SearchAdapter;
import unnamed.SearchLoadTask;
import unnamed.SearchResults;
import unnamed.ThreadPools;

/**
 * The fragment for search result.
 */
public class SearchFragment extends ContentFragment {
	private View progressView;
	private TextView statusView;

	private String query;

	private SearchAdapter adapter;

	/**
	 * Null until some helper calls setResults; getResults returns whatever was stored last.
	 */
	private SearchResults results;

	/**
	 * All three start null and are filled in only through the static setters, which is why
	 * onConfigurationChanged checks each one.
	 */
	private TracksView tracksView;
	private CardsView<Album> albumsView;
	private CardsView<Artist> artistsView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		query = getArguments().getString("data");

		View view = inflater.inflate(R.layout.fragment_music_cards, container, false);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new SearchAdapter(this);
		recyclerView.setAdapter(adapter);

		statusView = (TextView) view.findViewById(R.id.empty_view);
		// The empty view shows the no-results message when the search finds nothing or fails.
		statusView.setText(R.string.no_results);

		progressView = view.findViewById(R.id.progress_view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Started only after onCreateView has assigned the adapter and views that the accessors
		// return; each view creation starts a new search task.
		new SearchLoadTask(this).executeOnExecutor(ThreadPools.executor);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (tracksView != null) {
			tracksView.applyConfiguration(newConfig);
		}
		if (albumsView != null) {
			albumsView.applyConfiguration(newConfig);
		}
		if (artistsView != null) {
			artistsView.applyConfiguration(newConfig);
		}
	}

	@Override
	public boolean showsAds() {
		return false;
	}

	// Accessors used by SearchLoadTask, SearchAdapter and the "more" listeners
	public static String getQuery(SearchFragment fragment) {
		return fragment.query;
	}

	public static SearchResults getResults(SearchFragment fragment) {
		return fragment.results;
	}

	public static void setResults(SearchFragment fragment, SearchResults results) {
		fragment.results = results;
	}

	public static SearchAdapter getAdapter(SearchFragment fragment) {
		return fragment.adapter;
	}

	public static View getProgressView(SearchFragment fragment) {
		return fragment.progressView;
	}

	public static TextView getStatusView(SearchFragment fragment) {
		return fragment.statusView;
	}

	public static TracksView getTracksView(SearchFragment fragment) {
		return fragment.tracksView;
	}

	public static void setTracksView(SearchFragment fragment, TracksView tracksView) {
		fragment.tracksView = tracksView;
	}

	public static CardsView<Album> getAlbumsView(SearchFragment fragment) {
		return fragment.albumsView;
	}

	public static void setAlbumsView(SearchFragment fragment, CardsView<Album> albumsView) {
		fragment.albumsView = albumsView;
	}

	public static CardsView<Artist> getArtistsView(SearchFragment fragment) {
		return fragment.artistsView;
	}

	public static void setArtistsView(SearchFragment fragment, CardsView<Artist> artistsView) {
		fragment.artistsView = artistsView;
	}
}
