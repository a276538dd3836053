/*
 * Shows chart sections of tracks inside a vertical container and loads them with a ChartsLoadTask
 * run on ThreadPools.executor. A load starts each time the view is created and each time
 * ContentFragment reports a changed country. There are four charts (top, recent, new, popular),
 * and each has a list of ids, a list of Track objects and a TracksView. These fields and the
 * container, progress and status views are private, so the load task and the ChartsHeaderListener
 * can reach them only through the static accessors at the end. On a configuration change, every
 * section view already built and the ad view receive the new configuration.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.NativeView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartsHeaderListener;
import unnamed.ChartsLoadTask;
import unnamed.ThreadPools;

public class ChartsFragment extends ContentFragment {

    /**
     * Looked up in onCreateView. All three stay null until then and are handed to other classes
     * through the getters below.
     */
    private LinearLayout container;
    private View progressView;
    private TextView statusText;

    private List<Track> newTracks;
    private List<Track> popularTracks;

    /**
     * Per-chart state for the four charts: ids here, Track lists above and below, and section
     * views. Only the static setters assign these fields, so each stays null until some caller
     * sets it.
     */
    private ArrayList<String> topIds;
    private ArrayList<String> recentIds;
    private ArrayList<String> newIds;
    private ArrayList<String> popularIds;

    private TracksView topTracksView;
    private TracksView recentTracksView;
    private TracksView newTracksView;
    private TracksView popularTracksView;
    /**
     * Assigned only in onCreate, so the same ad view is kept when the fragment's view is destroyed
     * and created again.
     */
    private NativeView adView;
    private List<Track> topTracks;
    private List<Track> recentTracks;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.adView = new NativeView(getActivity());
        // The listener gets this fragment. Because it lives in another class, it can touch the
        // private views only through the static accessors.
        this.adView.setAdReadyListener(new ChartsHeaderListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        View rootView = inflater.inflate(R.layout.fragment_charts, container, false);

        this.container = (LinearLayout) rootView.findViewById(R.id.container);
        this.progressView = rootView.findViewById(R.id.progress_container);
        this.statusText = (TextView) rootView.findViewById(R.id.empty_view);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view creation starts a fresh load, including a return from the back stack.
        loadCharts();
    }

    private void loadCharts() {
        // A new ChartsLoadTask is built on every call, and nothing here cancels one that is
        // already running.
        new ChartsLoadTask(this).executeOnExecutor(ThreadPools.executor);
    }

    @Override
    protected void onCountryChanged() {
        // Runs when ContentFragment.refreshCountry finds a country value different from the last
        // one seen, and reloads every chart.
        loadCharts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each section view is null until the load task sets it, so only sections already built
        // get the new configuration.
        if (topTracksView != null) {
            topTracksView.applyConfiguration(newConfig);
        }

        if (newTracksView != null) {
            newTracksView.applyConfiguration(newConfig);
        }

        if (recentTracksView != null) {
            recentTracksView.applyConfiguration(newConfig);
        }

        if (popularTracksView != null) {
            popularTracksView.applyConfiguration(newConfig);
        }

        if (adView != null) {
            // The ad view is taken out of the container before it takes the new configuration.
            // This method does not add it back.
            if (container != null) {
                container.removeView(adView);
            }

            adView.applyConfiguration(newConfig);
        }
    }

    // Accessors used by ChartsLoadTask and ChartsHeaderListener
    public static LinearLayout getContainer(ChartsFragment fragment) {
        return fragment.container;
    }

    public static View getProgressView(ChartsFragment fragment) {
        return fragment.progressView;
    }

    public static TextView getStatusText(ChartsFragment fragment) {
        return fragment.statusText;
    }

    public static NativeView getAdView(ChartsFragment fragment) {
        return fragment.adView;
    }

    /**
     * Setters replace the stored reference and getters return the stored list itself, so a
     * caller's changes to a returned list show up in the fragment.
     */
    public static ArrayList<String> getTopIds(ChartsFragment fragment) {
        return fragment.topIds;
    }

    public static void setTopIds(ChartsFragment fragment, ArrayList<String> ids) {
        fragment.topIds = ids;
    }

    public static TracksView getTopTracksView(ChartsFragment fragment) {
        return fragment.topTracksView;
    }

    public static void setTopTracksView(ChartsFragment fragment, TracksView view) {
        fragment.topTracksView = view;
    }

    public static ArrayList<String> getRecentIds(ChartsFragment fragment) {
        return fragment.recentIds;
    }

    public static void setRecentIds(ChartsFragment fragment, ArrayList<String> ids) {
        fragment.recentIds = ids;
    }

    public static TracksView getRecentTracksView(ChartsFragment fragment) {
        return fragment.recentTracksView;
    }

    public static void setRecentTracksView(ChartsFragment fragment, TracksView view) {
        fragment.recentTracksView = view;
    }

    public static ArrayList<String> getNewIds(ChartsFragment fragment) {
        return fragment.newIds;
    }

    public static void setNewIds(ChartsFragment fragment, ArrayList<String> ids) {
        fragment.newIds = ids;
    }

    public static TracksView getNewTracksView(ChartsFragment fragment) {
        return fragment.newTracksView;
    }

    public static void setNewTracksView(ChartsFragment fragment, TracksView view) {
        fragment.newTracksView = view;
    }

    public static ArrayList<String> getPopularIds(ChartsFragment fragment) {
        return fragment.popularIds;
    }

    public static void setPopularIds(ChartsFragment fragment, ArrayList<String> ids) {
        fragment.popularIds = ids;
    }

    public static TracksView getPopularTracksView(ChartsFragment fragment) {
        return fragment.popularTracksView;
    }

    public static void setPopularTracksView(ChartsFragment fragment, TracksView view) {
        fragment.popularTracksView = view;
    }

    public static List<Track> getNewTracks(ChartsFragment fragment) {
        return fragment.newTracks;
    }

    public static void setNewTracks(ChartsFragment fragment, List<Track> tracks) {
        fragment.newTracks = tracks;
    }

    public static List<Track> getPopularTracks(ChartsFragment fragment) {
        return fragment.popularTracks;
    }

    public static void setPopularTracks(ChartsFragment fragment, List<Track> tracks) {
        fragment.popularTracks = tracks;
    }

    public static List<Track> getTopTracks(ChartsFragment fragment) {
        return fragment.topTracks;
    }

    public static void setTopTracks(ChartsFragment fragment, List<Track> tracks) {
        fragment.topTracks = tracks;
    }

    public static List<Track> getRecentTracks(ChartsFragment fragment) {
        return fragment.recentTracks;
    }

    public static void setRecentTracks(ChartsFragment fragment, List<Track> tracks) {
        fragment.recentTracks = tracks;
    }
}
