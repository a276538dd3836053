/*
 * Drives the album detail screen. The album arrives either as a full parcelable under "data" or
 * only as an id and name, and onCreateView records which case applies in hasAlbumData. Once the
 * view exists, a load task runs on a shared thread pool. That task and the other helper classes
 * reach the lists, views, adapter and album through the static accessors, so this fragment's
 * fields are the state they share. The options menu depends on whether album is set, whether it is
 * already in the library, and whether url is set.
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
import com.draravel.tube.model.Track;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.NativeView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThreadPools;
import unnamed.ImageLoader;
import unnamed.AlbumLibrary;
import unnamed.AlbumRefreshListener;
import unnamed.AlbumLoadTask;
import unnamed.AlbumPlayAllClickListener;
import unnamed.AlbumFragmentCoverCallback;
import unnamed.AlbumRecyclerAdapter;

public class AlbumFragment extends DetailFragment {
    /**
     * Final, so every getter call returns the same list instance for the fragment's whole
     * lifetime.
     */
    private final List<Album> albums = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();
    private NativeView adView;
    private CardsView<Album> cardsView;
    private TracksView tracksView;
    private ImageView coverView;
    private TextView nameView, infoView, songCountView;
    /**
     * Link for the open-externally menu action; it is set from outside through setUrl, and the
     * menu item is added only when it is non-empty.
     */
    private String url;
    private String albumId;
    private String albumName;
    /**
     * True only when a complete Album came in the arguments, not just an id and a name.
     */
    private boolean hasAlbumData;
    private Album album;
    private AlbumRecyclerAdapter adapter;

    // Accessors used by the helper classes of this screen
    public static Album setAlbum(AlbumFragment fragment, Album album) {
        fragment.album = album;
        return album;
    }

    public static CardsView setCardsView(AlbumFragment fragment, CardsView cardsView) {
        fragment.cardsView = cardsView;
        return cardsView;
    }

    public static TracksView setTracksView(AlbumFragment fragment, TracksView tracksView) {
        fragment.tracksView = tracksView;
        return tracksView;
    }

    public static AlbumRecyclerAdapter getAdapter(AlbumFragment fragment) {
        return fragment.adapter;
    }

    public static String setUrl(AlbumFragment fragment, String url) {
        fragment.url = url;
        return url;
    }

    public static String getAlbumId(AlbumFragment fragment) {
        return fragment.albumId;
    }

    public static String setAlbumName(AlbumFragment fragment, String albumName) {
        fragment.albumName = albumName;
        return albumName;
    }

    public static Album getAlbum(AlbumFragment fragment) {
        return fragment.album;
    }

    public static String setAlbumId(AlbumFragment fragment, String albumId) {
        fragment.albumId = albumId;
        return albumId;
    }

    public static List getTracks(AlbumFragment fragment) {
        return fragment.tracks;
    }

    public static List getAlbums(AlbumFragment fragment) {
        return fragment.albums;
    }

    public static TextView getSongCountView(AlbumFragment fragment) {
        return fragment.songCountView;
    }

    public static boolean hasAlbumData(AlbumFragment fragment) {
        return fragment.hasAlbumData;
    }

    public static TextView getNameView(AlbumFragment fragment) {
        return fragment.nameView;
    }

    public static TextView getInfoView(AlbumFragment fragment) {
        return fragment.infoView;
    }

    public static ImageView getCoverView(AlbumFragment fragment) {
        return fragment.coverView;
    }

    public static TracksView getTracksView(AlbumFragment fragment) {
        return fragment.tracksView;
    }

    public static CardsView getCardsView(AlbumFragment fragment) {
        return fragment.cardsView;
    }

    public static NativeView getAdView(AlbumFragment fragment) {
        return fragment.adView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it already exists before onCreateView runs; its ready listener
        // receives this fragment.
        adView = new NativeView(getActivity());
        adView.setAdReadyListener(new AlbumRefreshListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A parcelable album takes precedence and supplies the id and name; the separate "id" and
        // "name" arguments are read only when it is absent.
        album = arguments.getParcelable("data");
        if (album == null) {
            albumName = arguments.getString("name");
            albumId = arguments.getString("id");
        } else {
            albumId = album.id;
            albumName = album.name;
            hasAlbumData = true;
        }
        // bindHeader writes albumName into the name view and reads album, so both are settled
        // before delegating here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, on the shared executor; the task needs no
        // parameters, so an empty array is passed.
        new AlbumLoadTask(this).executeOnExecutor(ThreadPools.executor, new Void[0]);
    }

    @Override
    public String getName() {
        // Prefers the album's name, which replaces the argument name once album is set through
        // setAlbum; otherwise it falls back to the name from the arguments.
        return album == null ? albumName : album.name;
    }

    @Override
    protected void setupFab(FloatingActionButton fab) {
        fab.setOnClickListener(new AlbumPlayAllClickListener(this));
    }

    /**
     * Keeps the header views for the helpers' getters, then fills in what is known now: the name
     * always, and the artist and cover only when a full album was given.
     */
    @Override
    protected void bindHeader(ImageView coverView, TextView nameView, TextView infoView, TextView songCountView) {
        this.nameView = nameView;
        this.infoView = infoView;
        this.songCountView = songCountView;
        this.coverView = coverView;

        this.nameView.setText(albumName);
        if (album != null) {
            this.infoView.setText(album.artistName);
            ImageLoader.load(coverView, new AlbumFragmentCoverCallback(this), album.imageUrl, -1);
        }
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built with this fragment and null; helpers reach it through getAdapter.
        adapter = new AlbumRecyclerAdapter(this, null);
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
        if (cardsView != null) {
            cardsView.applyConfiguration(newConfig);
        }
        if (adView != null) {
            adView.applyConfiguration(newConfig);
            // After the ad view is reconfigured, existing rows are rebound; this is skipped when
            // there is no adapter or it holds no items.
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is added while album is null, so a screen opened with only an id and a name
        // shows no actions until album is set.
        if (album != null) {
            // Exactly one of remove or save is offered, chosen by whether albumId is already in
            // the library database.
            if (AlbumLibrary.albumExists(getDatabase(), albumId)) {
                MenuItem item = menu.add(Menu.NONE, R.id.action_remove_from_library, Menu.NONE, R.string.action_remove_from_library);
                item.setIcon(R.drawable.ic_library_remove);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItem item = menu.add(Menu.NONE, R.id.action_save_to_library, Menu.NONE, R.string.action_save_to_library);
                item.setIcon(R.drawable.ic_library_add);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Go-to-artist needs album.artistId and album.artistName, which is why it is only
            // offered inside this branch.
            MenuItem item = menu.add(Menu.NONE, R.id.action_go_to_artist, Menu.NONE, R.string.action_go_to_artist);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            if (!TextUtils.isEmpty(url)) {
                MenuItem spotifyAction = menu.add(Menu.NONE, R.id.action_open_in_spotify, Menu.NONE, R.string.action_open_in_spotify);
                spotifyAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each library change calls refreshOptionsMenu, so the save/remove item is rebuilt to
        // match the new membership.
        if (item.getItemId() == R.id.action_remove_from_library) {
            AlbumLibrary.deleteAlbum(getDatabase(), albumId);
            Toast.makeText(getActivity(), R.string.removed_from_library, Toast.LENGTH_SHORT).show();
            refreshOptionsMenu();
        } else if (item.getItemId() == R.id.action_save_to_library) {
            // Saving stores the whole album object, while removal goes by albumId alone.
            AlbumLibrary.insertAlbum(getDatabase(), album);
            Toast.makeText(getActivity(), R.string.saved_to_library, Toast.LENGTH_SHORT).show();
            refreshOptionsMenu();

        } else if (item.getItemId() == R.id.action_go_to_artist) {
            // The artist screen gets only an id and a name, so it takes its no-parcelable path and
            // leaves hasArtistData false.
            ArtistFragment fragment = new ArtistFragment();
            Bundle args = new Bundle();
            args.putString("id", album.artistId);
            args.putString("name", album.artistName);
            fragment.setArguments(args);
            navigateTo(null, fragment);
        } else if (item.getItemId() == R.id.action_open_in_spotify) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        // Returns true for every item, including any not matched above.
        return true;
    }
}
