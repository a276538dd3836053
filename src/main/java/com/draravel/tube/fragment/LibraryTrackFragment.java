/*
 * Track list counterpart of LibraryCardFragment. Tracks come from the "data" argument, the first
 * page is that list paired with a null next-page string, and loadPage yields null.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Track;

import java.util.ArrayList;
import java.util.List;

import unnamed.Refreshable;

public class LibraryTrackFragment extends TrackListFragment implements Refreshable {

    private List<Track> tracks = new ArrayList<Track>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Cleared, then refilled on each view creation, so recreating the view keeps a single
        // copy. getArguments must not be null here.
        tracks.clear();
        ArrayList<Track> initialTracks = args.getParcelableArrayList("data");
        if (initialTracks != null) {
            tracks.addAll(initialTracks);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Pair<List<Track>, String> getInitialPage() {
        return new Pair<List<Track>, String>(tracks, null);
    }

    @Override
    protected Pair<List<Track>, String> loadPage(String nextPageUrl) {
        return null;
    }

    @Override
    public void refresh() {
        // Reruns TrackListFragment's load with false. It reuses the tracks already read from the
        // arguments rather than reading them again.
        loadTracks(false);
    }

}
