/*
 * Library grid of albums whose card listeners have allowRemove set to true. The cards come from
 * LibraryCardFragment's arguments.
 */
package com.draravel.tube.fragment;

import com.draravel.tube.model.Album;

import unnamed.AlbumListeners;
import unnamed.CardClickListeners;

public class LibraryAlbumFragment extends LibraryCardFragment<Album> {

    @Override
    protected CardClickListeners<Album> createCardListeners() {
        AlbumListeners listeners = new AlbumListeners();
        listeners.allowRemove = true;
        return listeners;
    }
}
