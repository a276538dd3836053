/*
 * Grid of featured playlists fetched through SpotifyClient. The first page requests the
 * featured-playlists endpoint with 50 and true. Later pages follow the given URL with -1 and
 * false. A country change reloads from the first page.
 */
package com.draravel.tube.fragment;

import android.util.Pair;

import com.draravel.tube.model.Playlist;

import java.util.List;

import unnamed.CardClickListeners;
import unnamed.PlaylistListener;
import unnamed.SpotifyClient;

public class FeaturedPlaylistsFragment extends GridFragment<Playlist> {

    @Override
    public Pair<List<Playlist>, String> fetchFirstPage() {
        return SpotifyClient.getInstance().fetchPlaylists("https://api.spotify.com/v1/browse/featured-playlists", 50, true);
    }

    @Override
    public Pair<List<Playlist>, String> fetchPage(String url) {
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
