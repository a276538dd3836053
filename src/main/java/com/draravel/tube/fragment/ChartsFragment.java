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

/**
 * Charts screen. A ChartsLoadTask fills the chart sections off the main thread, and the ad view is
 * created before any view exists.
 */
public class ChartsFragment extends ContentFragment {

    private LinearLayout container;
    private View progressView;
    private TextView statusText;

    private List<Track> topTracks;
    private List<Track> recentTracks;

    private ArrayList<String> topNames;
    private ArrayList<String> recentNames;
    private ArrayList<String> newNames;
    private ArrayList<String> popularNames;

    private TracksView topTracksView;
    private TracksView recentTracksView;
    private TracksView newTracksView;
    private TracksView popularTracksView;
    private NativeView adView;
    private List<Track> topTrackItems;
    private List<Track> recentTrackItems;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance rather than per view, so the same ad view outlives view
        // recreation. Its ready listener is handed this fragment.
        this.adView = new NativeView(getActivity());
        this.adView.setAdReadyListener(new ChartsHeaderListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130968606, container, false);

        this.container = (LinearLayout) rootView.findViewById(R.id.container);
        this.progressView = rootView.findViewById(R.id.progress_container);
        this.statusText = (TextView) rootView.findViewById(R.id.empty_view);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadCharts();
    }

    /**
     * Each call starts a new task on the shared executor and nothing cancels an earlier one, so
     * loads may overlap.
     */
    private void loadCharts() {
        new ChartsLoadTask(this).executeOnExecutor(ThreadPools.executor);
    }

    @Override
    protected void onCountryChanged() {
        // A country change reloads every chart section.
        loadCharts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each section view stays null until that section is built, so each one is checked on its
        // own.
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

        // The ad view is taken out of the container before it is reconfigured.
        if (adView != null) {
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

    public static ArrayList<String> getTopNames(ChartsFragment fragment) {
        return fragment.topNames;
    }

    public static void setTopNames(ChartsFragment fragment, ArrayList<String> names) {
        fragment.topNames = names;
    }

    public static TracksView getTopTracksView(ChartsFragment fragment) {
        return fragment.topTracksView;
    }

    public static void setTopTracksView(ChartsFragment fragment, TracksView view) {
        fragment.topTracksView = view;
    }

    public static ArrayList<String> getRecentNames(ChartsFragment fragment) {
        return fragment.recentNames;
    }

    public static void setRecentNames(ChartsFragment fragment, ArrayList<String> names) {
        fragment.recentNames = names;
    }

    public static TracksView getRecentTracksView(ChartsFragment fragment) {
        return fragment.recentTracksView;
    }

    public static void setRecentTracksView(ChartsFragment fragment, TracksView view) {
        fragment.recentTracksView = view;
    }

    public static ArrayList<String> getNewNames(ChartsFragment fragment) {
        return fragment.newNames;
    }

    public static void setNewNames(ChartsFragment fragment, ArrayList<String> names) {
        fragment.newNames = names;
    }

    public static TracksView getNewTracksView(ChartsFragment fragment) {
        return fragment.newTracksView;
    }

    public static void setNewTracksView(ChartsFragment fragment, TracksView view) {
        fragment.newTracksView = view;
    }

    public static ArrayList<String> getPopularNames(ChartsFragment fragment) {
        return fragment.popularNames;
    }

    public static void setPopularNames(ChartsFragment fragment, ArrayList<String> names) {
        fragment.popularNames = names;
    }

    public static TracksView getPopularTracksView(ChartsFragment fragment) {
        return fragment.popularTracksView;
    }

    public static void setPopularTracksView(ChartsFragment fragment, TracksView view) {
        fragment.popularTracksView = view;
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

    public static List<Track> getTopTrackItems(ChartsFragment fragment) {
        return fragment.topTrackItems;
    }

    public static void setTopTrackItems(ChartsFragment fragment, List<Track> tracks) {
        fragment.topTrackItems = tracks;
    }

    public static List<Track> getRecentTrackItems(ChartsFragment fragment) {
        return fragment.recentTrackItems;
    }

    public static void setRecentTrackItems(ChartsFragment fragment, List<Track> tracks) {
        fragment.recentTrackItems = tracks;
    }
}
