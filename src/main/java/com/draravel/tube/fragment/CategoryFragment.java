/*
 * Shows the playlists of one category as a paged grid. The category parcelable is read from the
 * arguments in onCreateView. Its id is placed into the playlists path to request a first page of
 * 50, later pages follow the returned URL, and a country change restarts from the first page.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Category;
import com.draravel.tube.model.Playlist;

import java.text.MessageFormat;
import java.util.List;

import unnamed.CardClickListeners;
import unnamed.PlaylistListener;
import unnamed.SpotifyClient;

public class CategoryFragment extends GridFragment<Playlist> {
    private Category category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        category = getArguments().getParcelable("data");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Pair<List<Playlist>, String> fetchFirstPage() {
        // MessageFormat inserts the id into the path template; when no category was given, the id
        // passed in is null.
        String id = category != null ? category.id : null;
        String url = MessageFormat.format("https://api.spotify.com/v1/browse/categories/{0}/playlists", id);
        return SpotifyClient.getInstance().fetchPlaylists(url, 50, true);
    }

    @Override
    protected Pair<List<Playlist>, String> fetchPage(String url) {
        return SpotifyClient.getInstance().fetchPlaylists(url, -1, false);
    }

    @Override
    protected void onCountryChanged() {
        loadFirstPage();
    }


    @Override
    protected CardClickListeners<Playlist> createCardListeners() {
        return new PlaylistListener();
    }

}
