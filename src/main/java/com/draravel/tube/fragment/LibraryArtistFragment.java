package com.draravel.tube.fragment;

import com.draravel.tube.model.Artist;

import unnamed.ArtistListeners;
import unnamed.CardClickListeners;

public class LibraryArtistFragment extends LibraryCardFragment<Artist> {

    @Override
    protected CardClickListeners<Artist> createDataSource() {
        // Artists can be removed from this library screen.
        ArtistListeners ds = new ArtistListeners();
        ds.allowRemove = true;
        return ds;
    }
}
