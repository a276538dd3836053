/*
 * Continues an album search from results that were already fetched: onCreateView copies the "data"
 * albums and the "text" next-page URL out of the arguments, fetchFirstPage hands them back without
 * a network call, and fetchPage loads further pages through fetchAlbums. Ads are turned off for
 * this screen.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Album;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumListeners;
import unnamed.CardClickListeners;
import unnamed.SpotifyClient;

public class SearchAlbumFragment extends GridFragment<Album> {

	private String nextPageUrl;

	private List<Album> albums = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();

		// Cleared before refilling so that a second onCreateView on the same instance does not
		// append the albums again; for example, 10 albums and a recreated view still give 10, not
		// 20.
		albums.clear();
		ArrayList<Album> initialAlbums = args.getParcelableArrayList("data");
		nextPageUrl = args.getString("text");

		// A missing "data" list leaves the first page empty, while nextPageUrl can still be set
		// from "text".
		if (initialAlbums != null) {
			albums.addAll(initialAlbums);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Pair<List<Album>, String> fetchFirstPage() {
		// The search's next link is the first page's next link.
		return new Pair<List<Album>, String>(albums, nextPageUrl);
	}

	@Override
	protected Pair<List<Album>, String> fetchPage(String nextLink) {
		return SpotifyClient.getInstance().fetchAlbums(nextLink, -1, false);
	}

	@Override
	protected CardClickListeners<Album> createCardListeners() {
		return new AlbumListeners();
	}

	@Override
	public boolean showsAds() {
		return false;
	}
}
