package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Artist;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArtistListeners;
import unnamed.CardClickListeners;
import unnamed.SpotifyClient;

public class SearchArtistFragment extends GridFragment<Artist> {

	private String query;

	private List<Artist> artists = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();

		// Cleared first so that recreating the view does not add the argument artists a second
		// time.
		artists.clear();
		ArrayList<Artist> initialArtists = args.getParcelableArrayList("data");
		query = args.getString("text");

		// A missing "data" list leaves the first page empty.
		if (initialArtists != null) {
			artists.addAll(initialArtists);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Pair<List<Artist>, String> fetchFirstPage() {
		// The search text fills the next-link slot of the first page.
		return new Pair<List<Artist>, String>(artists, query);
	}

	@Override
	protected Pair<List<Artist>, String> fetchPage(String nextLink) {
		return SpotifyClient.getInstance().fetchArtists(nextLink);
	}

	@Override
	protected CardClickListeners<Artist> createDataSource() {
		return new ArtistListeners();
	}

	@Override
	public boolean showsAds() {
		return false;
	}
}
