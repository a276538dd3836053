/*
 * Shows a chart as a track list built from an ordered list of track ids passed in the arguments,
 * fetched in pages of up to 50 ids. The paging token is simply the decimal index of the next
 * unfetched id. The first page and each later page slice the id list starting at that index.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Track;

import java.util.List;

import unnamed.SpotifyClient;

public class ChartFragment extends TrackListFragment {
    private List<String> trackIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackIds = getArguments().getStringArrayList("data");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Pair<List<Track>, String> getInitialPage() {
        // Returns null when no ids were given. For 120 ids this fetches ids 0 to 50 and returns
        // the token "50".
        if (trackIds != null && !trackIds.isEmpty()) {
            int size = trackIds.size();
            int to = Math.min(50, size);

            List<String> pageIds = trackIds.subList(0, to);
            List<Track> tracks = SpotifyClient.getInstance().fetchTracksByIds(pageIds);
            String next = null;
            if (to < size) {
                next = Integer.toString(to);
            }
            return new Pair<>(tracks, next);
        }
        return null;
    }

    @Override
    protected Pair<List<Track>, String> loadPage(String next) {
        if (trackIds != null && !trackIds.isEmpty()) {
            // Continuing the 120-id example: "50" fetches ids 50 to 100 with the token "100", then
            // "100" fetches ids 100 to 120 and the null token ends paging.
            int from = Integer.parseInt(next);
            int size = trackIds.size();
            int to = Math.min(from + 50, size);

            List<String> pageIds = trackIds.subList(from, to);
            List<Track> tracks = SpotifyClient.getInstance().fetchTracksByIds(pageIds);
            if (to < size) {
                next = Integer.toString(to);
            } else {
                next = null;
            }
            return new Pair<>(tracks, next);
        }

        return null;
    }
}
