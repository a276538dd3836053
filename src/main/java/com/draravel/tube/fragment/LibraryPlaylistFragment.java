/*
 * Library grid of playlists that uses a PlaylistListener with menuEnabled set to true.
 * FeaturedPlaylistsFragment uses the listener without that setting.
 */
package com.draravel.tube.fragment;

import com.draravel.tube.model.Playlist;

import unnamed.CardClickListeners;
import unnamed.PlaylistListener;

public class LibraryPlaylistFragment extends LibraryCardFragment<Playlist> {

    @Override
    protected CardClickListeners<Playlist> createCardListeners() {
        PlaylistListener listeners = new PlaylistListener();
        listeners.menuEnabled = true;
        return listeners;
    }
}
