package com.draravel.tube.fragment;

import com.draravel.tube.model.Album;

import unnamed.AlbumListeners;
import unnamed.CardClickListeners;

public class LibraryAlbumFragment extends LibraryCardFragment<Album> {

    @Override
    protected CardClickListeners<Album> createDataSource() {
        // Albums can be removed from this library screen.
        AlbumListeners ds = new AlbumListeners();
        ds.allowRemove = true;
        return ds;
    }
}
