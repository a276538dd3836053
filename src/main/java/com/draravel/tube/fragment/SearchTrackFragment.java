/*
 * Continues a track search from results that were already fetched: onCreateView copies the "data"
 * tracks and the "text" next-page URL out of the arguments, getInitialPage returns them without a
 * network call, and loadPage fetches later pages. When fetching throws, it logs the error and
 * returns an empty page with a null next link. Ads are off here.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Track;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.SpotifyClient;

public class SearchTrackFragment extends TrackListFragment {
	private String nextPageUrl;
	private List<Track> tracks = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		Bundle args = getArguments();

		// Cleared before refilling so that recreating the view on the same instance does not
		// duplicate tracks; 5 tracks stay 5.
		tracks.clear();
		ArrayList<Track> initialTracks = args.getParcelableArrayList("data");
		nextPageUrl = args.getString("text");

		if (initialTracks != null) {
			tracks.addAll(initialTracks);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Pair<List<Track>, String> getInitialPage() {
		// The search's next link is the first page's next link. A missing "data" list makes
		// this page empty.
		return new Pair<List<Track>, String>(tracks, nextPageUrl);
	}

	@Override
	public Pair<List<Track>, String> loadPage(String nextLink) {
		try {
			return SpotifyClient.getInstance().fetchTrackPage(nextLink, null, -1);
		} catch (Throwable e) {
			Logger.logException(e);
		}
		// Reached only after an exception: the result is an empty page with a null next link.
		return new Pair<List<Track>, String>(new ArrayList<Track>(), null);
	}

	@Override
	public boolean showsAds() {
		return false;
	}
}
