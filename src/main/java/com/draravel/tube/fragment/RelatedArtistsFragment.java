/*
 * Shows a grid of artists passed in whole through the "data" argument list: the first page is that
 * list with a null next link, and fetchPage returns null because there is nothing further to
 * fetch.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Artist;

import java.util.List;

import unnamed.ArtistListeners;
import unnamed.CardClickListeners;

public class RelatedArtistsFragment extends GridFragment<Artist> {

	private List<Artist> artists;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Assigned before calling super, so the list is in place before the parent's view setup
		// runs.
		this.artists = getArguments().getParcelableArrayList("data");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Pair<List<Artist>, String> fetchFirstPage() {
		return new Pair<List<Artist>, String>(artists, null);
	}

	@Override
	protected Pair<List<Artist>, String> fetchPage(String nextLink) {
		return null;
	}

	@Override
	protected CardClickListeners<Artist> createCardListeners() {
		return new ArtistListeners();
	}

}
