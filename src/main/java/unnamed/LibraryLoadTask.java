/*
 * Loads the library's tracks, albums, artists and playlists from the fragment's database in the
 * background. It then shows short previews of each in cached section views. Results first go into
 * this task's own lists, and showLibrary copies them into the fragment's lists on the main thread.
 * Each non-empty kind gets a section with a preview, a "more" button when it holds more items than
 * the preview, and a listener that opens the full list. The "more" listeners keep this task and
 * read the fragment through it.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.LibraryMainFragment;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Playlist;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.List;

public class LibraryLoadTask extends AsyncTask<Void, Void, Void> {

	final LibraryMainFragment fragment;
	final boolean showProgress;
	/**
	 * Buffers owned by this task, filled in the background and copied to the fragment in
	 * showLibrary.
	 */
	private final List<Track> loadedTracks = new ArrayList<>();
	private final List<Album> loadedAlbums = new ArrayList<>();
	private final List<Artist> loadedArtists = new ArrayList<>();
	private final List<Playlist> loadedPlaylists = new ArrayList<>();

	public LibraryLoadTask(LibraryMainFragment fragment, boolean showProgress) {
		this.fragment = fragment;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress && LibraryMainFragment.getLoadingView(fragment) != null) {
			LibraryMainFragment.getLoadingView(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// Each list is filled on the background thread into this task's own list; a null result
		// leaves it empty. The fragment's lists, which the adapter reads, are replaced only on the
		// main thread, in showLibrary.
		List<Track> tracks = TrackStore.loadTracks(fragment.getDatabase());
		if (tracks != null) {
			loadedTracks.addAll(tracks);
		}
		List<Album> albums = AlbumLibrary.getAllAlbums(fragment.getDatabase());
		if (albums != null) {
			loadedAlbums.addAll(albums);
		}
		List<Artist> artists = ArtistLibrary.getAllArtists(fragment.getDatabase());
		if (artists != null) {
			loadedArtists.addAll(artists);
		}

		List<Playlist> playlists = PlaylistStore.loadPlaylists(fragment.getDatabase());
		if (playlists != null) {
			loadedPlaylists.addAll(playlists);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		showLibrary(aVoid);
	}

	/**
	 * The fragment's lists are replaced before the activity check, so they hold the new data even
	 * when the views are left alone.
	 */
	protected void showLibrary(Void result) {
		LibraryMainFragment.getTracks(fragment).clear();
		LibraryMainFragment.getTracks(fragment).addAll(loadedTracks);
		LibraryMainFragment.getAlbums(fragment).clear();
		LibraryMainFragment.getAlbums(fragment).addAll(loadedAlbums);
		LibraryMainFragment.getArtists(fragment).clear();
		LibraryMainFragment.getArtists(fragment).addAll(loadedArtists);
		LibraryMainFragment.getPlaylists(fragment).clear();
		LibraryMainFragment.getPlaylists(fragment).addAll(loadedPlaylists);

		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		if (LibraryMainFragment.getLoadingView(fragment) != null) {
			LibraryMainFragment.getLoadingView(fragment).setVisibility(View.GONE);
		}

		if (!LibraryMainFragment.getTracks(fragment).isEmpty()) {
			if (LibraryMainFragment.getTracksView(fragment) == null) {
				LibraryMainFragment.setTracksView(fragment, new TracksView(fragment.getActivity()));
				LibraryMainFragment.getTracksView(fragment).setTitle(R.string.track);
			}
			// Tracks preview ten items, and the button shows only above ten. For example, 12
			// tracks show 10 with the button, while exactly 10 show all without it.
			List<Track> tracks = AppUtils.takeFirst(LibraryMainFragment.getTracks(fragment), 10);
			LibraryMainFragment.getTracksView(fragment).setTracks(tracks);
			LibraryMainFragment.getTracksView(fragment).setMoreButtonVisible(LibraryMainFragment.getTracks(fragment).size() > 10);
			LibraryMainFragment.getTracksView(fragment).setOnMoreClicked(new LibraryTracksMoreListener(LibraryLoadTask.this));
		}
		if (!LibraryMainFragment.getAlbums(fragment).isEmpty()) {
			if (LibraryMainFragment.getAlbumsView(fragment) == null) {
				LibraryMainFragment.setAlbumsView(fragment, new CardsView(fragment.getActivity()));
				LibraryMainFragment.getAlbumsView(fragment).setTitle(R.string.album);
			}
			// Albums, artists and playlists preview six cards each, with the same rule for the
			// "more" button.
			List<Album> cards = AppUtils.takeFirst(LibraryMainFragment.getAlbums(fragment), 6);
			AlbumListeners listeners = new AlbumListeners();
			// Album cards in the library allow removal, and artist cards below do too.
			listeners.allowRemove = true;
			LibraryMainFragment.getAlbumsView(fragment).setCards(cards, listeners);
			LibraryMainFragment.getAlbumsView(fragment).setMoreButtonVisible(LibraryMainFragment.getAlbums(fragment).size() > 6);
			LibraryMainFragment.getAlbumsView(fragment).setOnMoreClicked(new LibraryAlbumsMoreListener(LibraryLoadTask.this));
		}
		if (!LibraryMainFragment.getArtists(fragment).isEmpty()) {
			if (LibraryMainFragment.getArtistsView(fragment) == null) {
				LibraryMainFragment.setArtistsView(fragment, new CardsView(fragment.getActivity()));
				LibraryMainFragment.getArtistsView(fragment).setTitle(R.string.artist);
			}
			List<Artist> cards = AppUtils.takeFirst(LibraryMainFragment.getArtists(fragment), 6);
			ArtistListeners listeners = new ArtistListeners();
			listeners.allowRemove = true;
			LibraryMainFragment.getArtistsView(fragment).setCards(cards, listeners);
			LibraryMainFragment.getArtistsView(fragment).setMoreButtonVisible(LibraryMainFragment.getArtists(fragment).size() > 6);
			LibraryMainFragment.getArtistsView(fragment).setOnMoreClicked(new LibraryArtistsMoreListener(LibraryLoadTask.this));
		}
		if (!LibraryMainFragment.getPlaylists(fragment).isEmpty()) {
			if (LibraryMainFragment.getPlaylistsView(fragment) == null) {
				LibraryMainFragment.setPlaylistsView(fragment, new CardsView(fragment.getActivity()));
				LibraryMainFragment.getPlaylistsView(fragment).setTitle(R.string.playlists);
			}
			List<Playlist> cards = AppUtils.takeFirst(LibraryMainFragment.getPlaylists(fragment), 6);
			PlaylistListener listeners = new PlaylistListener();
			// Playlist cards turn on their menu.
			listeners.menuEnabled = true;
			LibraryMainFragment.getPlaylistsView(fragment).setCards(cards, listeners);
			LibraryMainFragment.getPlaylistsView(fragment).setMoreButtonVisible(LibraryMainFragment.getPlaylists(fragment).size() > 6);
			LibraryMainFragment.getPlaylistsView(fragment).setOnMoreClicked(new LibraryPlaylistsMoreListener(LibraryLoadTask.this));
		}

		// The section views are created or updated above, and the adapter is notified afterwards.
		LibraryMainFragment.getAdapter(fragment).notifyDataSetChanged();

		// The empty text depends on the adapter's item count, not on the four lists directly.
		LibraryMainFragment.getEmptyText(fragment).setVisibility(LibraryMainFragment.getAdapter(fragment).getItemCount() > 0 ? View.GONE : View.VISIBLE);

		LibraryMainFragment.setLoaded(fragment, true);
	}

}
