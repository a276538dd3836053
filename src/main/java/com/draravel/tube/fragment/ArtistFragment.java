/*
 * Drives the artist detail screen. The artist arrives either as a full parcelable under "data" or
 * only as an id and name. A load task on the shared thread pool is started once the view exists
 * and again on every country change. That task and the other helpers reach the tracks, albums and
 * artists lists, the sub-views, the header views and the adapter through the static accessors, so
 * these fields are their shared state. The options menu is built only once artist is set; it
 * offers save or remove, plus an external link when url is non-empty.
 */
package com.draravel.tube.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draravel.tube.R;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.NativeView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThreadPools;
import unnamed.ImageLoader;
import unnamed.ArtistLibrary;
import unnamed.ArtistDataChangeListener;
import unnamed.ArtistLoadTask;
import unnamed.ArtistPlayAllClickListener;
import unnamed.ArtistCoverCallback;
import unnamed.ArtistRecyclerAdapter;

public class ArtistFragment extends DetailFragment {
    /**
     * The lists are final, so each getter returns the same instance for the fragment's lifetime;
     * getArtists exposes the concrete ArrayList type.
     */
    private final ArrayList<Artist> artists = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    /**
     * True only when a complete Artist came in the arguments.
     */
    private boolean hasArtistData;
    private String artistId;
    private String artistName;
    private Artist artist;
    private ImageView coverView;
    private NativeView adView;
    private TextView nameView, infoView, followersView;
    private TracksView tracksView;
    private CardsView<Album> albumsView;
    private CardsView<Artist> artistsView;
    private ArtistRecyclerAdapter adapter;
    /**
     * External link for the menu; it is set through setUrl and checked for emptiness when the menu
     * is built.
     */
    private String url;

    // Accessors used by the helper classes of this screen
    public static Artist setArtist(ArtistFragment fragment, Artist artist) {
        fragment.artist = artist;
        return artist;
    }

    public static CardsView setAlbumsView(ArtistFragment fragment, CardsView albumsView) {
        fragment.albumsView = albumsView;
        return albumsView;
    }

    public static TracksView setTracksView(ArtistFragment fragment, TracksView tracksView) {
        fragment.tracksView = tracksView;
        return tracksView;
    }

    public static ArtistRecyclerAdapter getAdapter(ArtistFragment fragment) {
        return fragment.adapter;
    }

    public static String setUrl(ArtistFragment fragment, String url) {
        fragment.url = url;
        return url;
    }

    public static CardsView setArtistsView(ArtistFragment fragment, CardsView artistsView) {
        fragment.artistsView = artistsView;
        return artistsView;
    }

    public static String getArtistId(ArtistFragment fragment) {
        return fragment.artistId;
    }

    public static String setArtistName(ArtistFragment fragment, String artistName) {
        fragment.artistName = artistName;
        return artistName;
    }

    public static Artist getArtist(ArtistFragment fragment) {
        return fragment.artist;
    }

    public static List getTracks(ArtistFragment fragment) {
        return fragment.tracks;
    }

    public static List getAlbums(ArtistFragment fragment) {
        return fragment.albums;
    }

    public static ArrayList getArtists(ArtistFragment fragment) {
        return fragment.artists;
    }

    public static ImageView getCoverView(ArtistFragment fragment) {
        return fragment.coverView;
    }

    public static boolean hasArtistData(ArtistFragment fragment) {
        return fragment.hasArtistData;
    }

    public static TextView getNameView(ArtistFragment fragment) {
        return fragment.nameView;
    }

    public static TextView getInfoView(ArtistFragment fragment) {
        return fragment.infoView;
    }

    public static TextView getFollowersView(ArtistFragment fragment) {
        return fragment.followersView;
    }

    public static TracksView getTracksView(ArtistFragment fragment) {
        return fragment.tracksView;
    }

    public static CardsView getAlbumsView(ArtistFragment fragment) {
        return fragment.albumsView;
    }

    public static CardsView getArtistsView(ArtistFragment fragment) {
        return fragment.artistsView;
    }

    public static NativeView getAdView(ArtistFragment fragment) {
        return fragment.adView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so it exists before any view does; its ready listener receives this
        // fragment.
        adView = new NativeView(getActivity());
        adView.setAdReadyListener(new ArtistDataChangeListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        // A parcelable artist takes precedence; the separate "id" and "name" arguments are read
        // only when it is absent.
        artist = arguments.getParcelable("data");

        if (artist == null) {
            artistId = arguments.getString("id");
            artistName = arguments.getString("name");
        } else {
            artistId = artist.id;
            artistName = artist.name;
            hasArtistData = true;
        }

        // bindHeader reads artistName and artist, so both are settled before delegating to the
        // base view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists; onCountryChanged goes through the same method, so a
        // country change fetches everything again.
        loadArtistData();
    }

    private void loadArtistData() {
        new ArtistLoadTask(this).executeOnExecutor(ThreadPools.executor, new Void[0]);
    }

    @Override
    protected void onCountryChanged() {
        loadArtistData();
    }

    @Override
    public String getName() {
        // Prefers the name of the artist object, whether it came from the parcelable or was set
        // later, over the name from the arguments.
        return artist != null ? artist.name : artistName;
    }

    @Override
    protected void setupFab(FloatingActionButton fab) {
        fab.setOnClickListener(new ArtistPlayAllClickListener(this));
    }

    @Override
    protected boolean hasContent() {
        // Content counts as present only when at least one track has loaded; albums or artists on
        // their own do not count.
        return tracks.size() > 0;
    }

    /**
     * The fourth view here is the followers line, the slot the album screen uses for its song
     * count.
     */
    @Override
    protected void bindHeader(ImageView coverView, TextView nameView, TextView infoView, TextView followersView) {
        this.coverView = coverView;
        this.nameView = nameView;
        this.infoView = infoView;
        this.followersView = followersView;

        // Only the name is filled at once; the cover loads only when a full artist is present, and
        // the info and followers views are not touched here.
        this.nameView.setText(artistName);
        if (artist != null) {
            ImageLoader.load(this.coverView, new ArtistCoverCallback(this), artist.getImageUrl(), -1);
        }
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Helpers reach this adapter through getAdapter.
        adapter = new ArtistRecyclerAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each sub-view is installed later through its setter, so any of them may still be null
        // and is checked first.
        if (tracksView != null) {
            tracksView.applyConfiguration(newConfig);
        }
        if (albumsView != null) {
            albumsView.applyConfiguration(newConfig);
        }
        if (artistsView != null) {
            artistsView.applyConfiguration(newConfig);
        }
        if (adView != null) {
            adView.applyConfiguration(newConfig);
            // Existing rows are rebound after the ad view is reconfigured, unless the adapter is
            // missing or empty.
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With only an id and a name, nothing is added until artist is set through setArtist.
        if (artist != null) {
            // Exactly one of save or remove is offered, depending on whether artistId is already
            // stored in the library database.
            if (ArtistLibrary.artistExists(getDatabase(), artistId)) {
                MenuItem item = menu.add(Menu.NONE, R.id.action_remove_from_library, Menu.NONE, R.string.action_remove_from_library);
                item.setIcon(R.drawable.ic_library_remove);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItem item = menu.add(Menu.NONE, R.id.action_save_to_library, Menu.NONE, R.string.action_save_to_library);
                item.setIcon(R.drawable.ic_library_add);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Unlike the album screen there is no go-to item, only the external link, and that
            // only when url is non-empty.
            if (!TextUtils.isEmpty(url)) {
                MenuItem spotifyAction = menu.add(Menu.NONE, R.id.action_open_in_spotify, Menu.NONE, R.string.action_open_in_spotify);
                spotifyAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_remove_from_library) {
            // Removal goes by artistId while saving stores the whole artist; both refresh the menu
            // so the toggle flips.
            ArtistLibrary.deleteArtist(getDatabase(), artistId);
            Toast.makeText(getActivity(), R.string.removed_from_library, Toast.LENGTH_SHORT).show();
            refreshOptionsMenu();
        } else if (item.getItemId() == R.id.action_save_to_library) {
            ArtistLibrary.insertArtist(getDatabase(), artist);
            Toast.makeText(getActivity(), R.string.saved_to_library, Toast.LENGTH_SHORT).show();
            refreshOptionsMenu();
        } else if (item.getItemId() == R.id.action_open_in_spotify) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        // Reports every item as handled, including any not matched above.
        return true;
    }

}
