/*
 * Shows an artist's albums as a paged grid. The artist id and name are read from the arguments in
 * onCreateView, before the base view is built. Both page fetchers pass them to the client: the
 * first page with no page URL, and each later page with the URL handed back by the previous one.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Album;

import java.util.List;

import unnamed.CardClickListeners;
import unnamed.AlbumListeners;
import unnamed.SpotifyClient;

public class ArtistAlbumsFragment extends GridFragment<Album> {
    private String artistId;
    private String artistName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();

        artistName = args.getString("name");
        artistId = args.getString("id");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Pair<List<Album>, String> fetchFirstPage() {
        return SpotifyClient.getInstance().fetchArtistAlbums(artistName, artistId, null, null, -1);
    }

    @Override
    protected Pair<List<Album>, String> fetchPage(String url) {
        return SpotifyClient.getInstance().fetchArtistAlbums(artistName, artistId, url, null, -1);
    }

    @Override
    protected CardClickListeners<Album> createCardListeners() {
        // Card clicks are handled by a new album listener set.
        return new AlbumListeners();
    }
}
