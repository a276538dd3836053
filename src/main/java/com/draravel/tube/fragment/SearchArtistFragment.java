/*
 * Continues an artist search in the same way: the arguments carry the already-fetched artists
 * under "data" and the next-page URL under "text". The first page returns these without fetching,
 * later pages come from fetchArtists, and no ads are shown.
 */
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

	private String nextPageUrl;

	private List<Artist> artists = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();

		// Cleared first so that recreating the view on the same instance does not double the list;
		// 8 artists stay 8 after a second onCreateView.
		artists.clear();
		ArrayList<Artist> initialArtists = args.getParcelableArrayList("data");
		nextPageUrl = args.getString("text");

		// Without a "data" list the first page is empty, but a "text" URL still allows fetching
		// the next page.
		if (initialArtists != null) {
			artists.addAll(initialArtists);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Pair<List<Artist>, String> fetchFirstPage() {
		// The search's next link is the first page's next link.
		return new Pair<List<Artist>, String>(artists, nextPageUrl);
	}

	@Override
	protected Pair<List<Artist>, String> fetchPage(String nextLink) {
		return SpotifyClient.getInstance().fetchArtists(nextLink);
	}

	@Override
	protected CardClickListeners<Artist> createCardListeners() {
		return new ArtistListeners();
	}

	@Override
	public boolean showsAds() {
		return false;
	}
}
