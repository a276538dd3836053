/*
 * Shows a grid of new-release albums: the first page comes from the new-releases endpoint with a
 * requested size of 20, later pages follow the next link returned by the previous page, and a
 * country change reloads from the first page.
 */
package com.draravel.tube.fragment;

import android.util.Pair;

import com.draravel.tube.R;
import com.draravel.tube.model.Album;

import java.util.List;

import unnamed.AlbumListeners;
import unnamed.CardClickListeners;
import unnamed.SpotifyClient;

public class NewReleasesFragment extends GridFragment<Album> {
	@Override
	protected Pair<List<Album>, String> fetchFirstPage() {
		return SpotifyClient.getInstance().fetchAlbums("https://api.spotify.com/v1/browse/new-releases", 20, true);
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
	public int getDrawerItemId() {
		return R.id.new_releases;
	}

	@Override
	protected void onCountryChanged() {
		loadFirstPage();
	}
}
