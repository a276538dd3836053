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
    public void b(final Bundle savedInstanceState) {
        super.b(savedInstanceState);

        // Built once per fragment instance rather than per view, so the same ad view outlives view
        // recreation. Its ready listener is handed this fragment.
        this.adView = new NativeView(i());
        this.adView.setAdReadyListener(new ChartsHeaderListener(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130968606, container, false);

        this.container = (LinearLayout) rootView.findViewById(R.id.container);
        this.progressView = rootView.findViewById(R.id.progress_container);
        this.statusText = (TextView) rootView.findViewById(R.id.empty_view);

        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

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

}
