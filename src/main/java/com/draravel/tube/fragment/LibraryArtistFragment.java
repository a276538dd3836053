/*
 * Library grid of artists whose card listeners have allowRemove set to true. The cards come from
 * LibraryCardFragment's arguments.
 */
package com.draravel.tube.fragment;

import com.draravel.tube.model.Artist;

import unnamed.ArtistListeners;
import unnamed.CardClickListeners;

public class LibraryArtistFragment extends LibraryCardFragment<Artist> {

    @Override
    protected CardClickListeners<Artist> createCardListeners() {
        ArtistListeners listeners = new ArtistListeners();
        listeners.allowRemove = true;
        return listeners;
    }
}
