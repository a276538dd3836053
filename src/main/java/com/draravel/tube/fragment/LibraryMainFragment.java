/*
 * Shows the library in one vertical list with sections for tracks, albums, artists and playlists,
 * each backed by its own list and drawn by its own section view. onViewCreated starts a
 * LibraryLoadTask with true, and refresh starts one with false, both on ThreadPools.executor. The
 * lists, section views, adapter and loaded flag are private, so the task, the LibraryMainAdapter
 * and the LibraryDataListener attached to the ad view can reach them only through the static
 * accessors. On a configuration change, each built section and the ad view get the new
 * configuration, and the adapter rebinds if it holds items.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Playlist;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.NativeView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;

import unnamed.LibraryDataListener;
import unnamed.LibraryLoadTask;
import unnamed.LibraryMainAdapter;
import unnamed.Refreshable;
import unnamed.ThreadPools;

public class LibraryMainFragment extends ContentFragment implements Refreshable {


    /**
     * Final lists. The getters hand out these same instances, so whatever fills them through the
     * accessors changes the lists the fragment holds.
     */
    private final ArrayList<Track> tracks = new ArrayList<>();
    private final ArrayList<Album> albums = new ArrayList<>();
    private final ArrayList<Artist> artists = new ArrayList<>();
    private final ArrayList<Playlist> playlists = new ArrayList<>();

    private boolean loaded = false;
    private LibraryMainAdapter adapter;

    private TextView emptyText;

    private TracksView tracksView;
    private CardsView<Album> albumsView;
    private CardsView<Artist> artistsView;
    private CardsView<Playlist> playlistsView;

    private NativeView adView;

    private View loadingView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adView = new NativeView(getActivity());
        // Created in onCreate rather than with the view, so the same ad view is kept when the view
        // is created again.
        adView.setAdReadyListener(new LibraryDataListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library_main, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        // A LinearLayoutManager stacks the sections vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built with this fragment and null as its second argument. Each view creation replaces
        // the previous adapter.
        adapter = new LibraryMainAdapter(this, null);
        recyclerView.setAdapter(adapter);

        emptyText = (TextView) rootView.findViewById(R.id.empty_view);
        // The empty text is set to the library-empty string when the view is built.
        emptyText.setText(R.string.library_empty);

        loadingView = rootView.findViewById(R.id.progress_container);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view triggers a load with true; refresh triggers one with false.
        loadLibrary(true);
    }

    @Override
    public void refresh() {
        loadLibrary(false);
    }

    private void loadLibrary(boolean firstPage) {
        new LibraryLoadTask(this, firstPage).executeOnExecutor(ThreadPools.executor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each section view is null until its setter is called, so only sections already built are
        // updated.
        if (tracksView != null) {
            tracksView.applyConfiguration(newConfig);
        }

        if (albumsView != null) {
            albumsView.applyConfiguration(newConfig);
        }

        if (artistsView != null) {
            artistsView.applyConfiguration(newConfig);
        }

        if (playlistsView != null) {
            playlistsView.applyConfiguration(newConfig);
        }

        if (adView != null) {
            adView.applyConfiguration(newConfig);
            // Inside the ad view branch, a full rebind is requested only when the adapter holds at
            // least one item.
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean showsAds() {
        // Overrides ContentFragment's default of true.
        return false;
    }

    public static NativeView getAdView(LibraryMainFragment fragment) {
        return fragment.adView;
    }

    public static LibraryMainAdapter getAdapter(LibraryMainFragment fragment) {
        return fragment.adapter;
    }

    public static ArrayList<Track> getTracks(LibraryMainFragment fragment) {
        return fragment.tracks;
    }

    public static ArrayList<Album> getAlbums(LibraryMainFragment fragment) {
        return fragment.albums;
    }

    public static ArrayList<Artist> getArtists(LibraryMainFragment fragment) {
        return fragment.artists;
    }

    public static ArrayList<Playlist> getPlaylists(LibraryMainFragment fragment) {
        return fragment.playlists;
    }

    public static TextView getEmptyText(LibraryMainFragment fragment) {
        return fragment.emptyText;
    }

    public static View getLoadingView(LibraryMainFragment fragment) {
        return fragment.loadingView;
    }

    public static void setLoaded(LibraryMainFragment fragment, boolean loaded) {
        fragment.loaded = loaded;
    }

    public static TracksView getTracksView(LibraryMainFragment fragment) {
        return fragment.tracksView;
    }

    public static void setTracksView(LibraryMainFragment fragment, TracksView view) {
        fragment.tracksView = view;
    }

    public static CardsView<Album> getAlbumsView(LibraryMainFragment fragment) {
        return fragment.albumsView;
    }

    public static void setAlbumsView(LibraryMainFragment fragment, CardsView<Album> view) {
        fragment.albumsView = view;
    }

    public static CardsView<Artist> getArtistsView(LibraryMainFragment fragment) {
        return fragment.artistsView;
    }

    public static void setArtistsView(LibraryMainFragment fragment, CardsView<Artist> view) {
        fragment.artistsView = view;
    }

    public static CardsView<Playlist> getPlaylistsView(LibraryMainFragment fragment) {
        return fragment.playlistsView;
    }

    public static void setPlaylistsView(LibraryMainFragment fragment, CardsView<Playlist> view) {
        fragment.playlistsView = view;
    }
}
