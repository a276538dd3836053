/*
 * Tests the on-device library at two levels. First, the static store classes are called directly
 * on a LibraryDbHelper database for tracks, albums, artists, playlists and saved video search
 * results. Then the library screen of MainActivity is checked, filled either through the save
 * actions of the detail screens or by writing to the same helper, whose rows the screen tests
 * expect to see on screen. A new helper is opened before each test and closed after it. The screen
 * tests wait by idling the main looper until a condition holds, and they reach fragment state
 * through static accessors such as LibraryMainFragment.getTracksView.
 */
package com.draravel.tube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.draravel.tube.fragment.AlbumFragment;
import com.draravel.tube.fragment.ArtistFragment;
import com.draravel.tube.fragment.ContentFragment;
import com.draravel.tube.fragment.GridFragment;
import com.draravel.tube.fragment.LibraryAlbumFragment;
import com.draravel.tube.fragment.LibraryMainFragment;
import com.draravel.tube.fragment.LibraryTrackFragment;
import com.draravel.tube.fragment.PlaylistFragment;
import com.draravel.tube.fragment.TrackListFragment;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Playlist;
import com.draravel.tube.model.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AlbumLibrary;
import unnamed.ArtistLibrary;
import unnamed.LibraryDbHelper;
import unnamed.PlaybackSource;
import unnamed.PlaylistStore;
import unnamed.SearchHistoryStore;
import unnamed.TrackStore;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
// Real bitmaps, so the palette of the cards' images can be computed.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

	@BeforeClass
	public static void startServer() {
		// Started once for the class so that the detail screens opened by the screen tests can
		// load their data.
		StubServer.start();
	}

	/**
	 * A new helper for each test, closed in closeDb; every store method takes it as its first
	 * argument.
	 */
	private LibraryDbHelper db;

	@Before
	public void openDb() {
		db = new LibraryDbHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeDb() {
		db.close();
	}

	private static Track track(String id, String name) {
		// Every field derives from the id, so the assertions can predict each column: track("t1",
		// n) has image img-t1, album album-t1, albumId albt1, artist artist-t1, artistId artt1 and
		// duration 215000.
		return new Track(id, "img-" + id, name, "album-" + id, "artist-" + id, 215000, "alb" + id, "art" + id);
	}

	@Test
	public void tracksAreSavedOnceListedByNameAndRemoved() {
		TrackStore.saveTrack(db, track("t2", "Zebra"));
		TrackStore.saveTrack(db, track("t1", "Apple's"));
		// Saving t1 a second time leaves the first row in place: the list below has two tracks,
		// and t1 keeps the name Apple's with its apostrophe intact.
		TrackStore.saveTrack(db, track("t1", "Changed"));

		// The list is ordered so that Apple's (t1) comes before Zebra (t2), even though t2 was
		// saved first.
		List<Track> tracks = TrackStore.loadTracks(db);
		assertEquals(2, tracks.size());
		Track first = tracks.get(0);
		assertEquals("t1", first.id);
		assertEquals("Apple's", first.name);
		assertEquals("img-t1", first.imageUrl);
		assertEquals("album-t1", first.album);
		assertEquals("albt1", first.albumId);
		assertEquals("artist-t1", first.artist);
		assertEquals("artt1", first.artistId);
		assertEquals(215000, first.duration);
		assertEquals("t2", tracks.get(1).id);

		assertTrue(TrackStore.hasTrack(db, "t1"));
		TrackStore.deleteTrack(db, "t1");
		assertFalse(TrackStore.hasTrack(db, "t1"));
		assertEquals(1, TrackStore.loadTracks(db).size());
	}

	@Test
	public void albumsArtistsAndPlaylistsAreSavedListedAndRemoved() {
		AlbumLibrary.insertAlbum(db, new Album("a2", "imgA2", "Beta", "Artist B", "ar2"));
		// a1 is inserted second but comes first in the list loaded below.
		AlbumLibrary.insertAlbum(db, new Album("a1", "imgA1", "Alpha", "Artist A", "ar1"));
		List<Album> albums = AlbumLibrary.getAllAlbums(db);
		assertEquals(2, albums.size());
		Album album = albums.get(0);
		assertEquals("a1", album.id);
		assertEquals("imgA1", album.imageUrl);
		assertEquals("Alpha", album.name);
		assertEquals("Artist A", album.artistName);
		assertEquals("ar1", album.artistId);
		AlbumLibrary.deleteAlbum(db, "a1");
		assertFalse(AlbumLibrary.albumExists(db, "a1"));
		assertTrue(AlbumLibrary.albumExists(db, "a2"));

		ArtistLibrary.insertArtist(db, new Artist("r1", "Singer", "imgR1", 1200));
		// A second insert with the same id keeps the first row's name, and the follower count is
		// not kept: loading gives -1 instead of 1200.
		ArtistLibrary.insertArtist(db, new Artist("r1", "Again", "imgR1", 5));
		List<Artist> artists = ArtistLibrary.getAllArtists(db);
		assertEquals(1, artists.size());
		assertEquals("Singer", artists.get(0).name);
		assertEquals("imgR1", artists.get(0).imageUrl);
		assertEquals(-1, artists.get(0).followers);
		ArtistLibrary.deleteArtist(db, "r1");
		assertTrue(ArtistLibrary.getAllArtists(db).isEmpty());

		PlaylistStore.savePlaylist(db, new Playlist("p1", "imgP1", "Mix", "owner1", 30));
		List<Playlist> playlists = PlaylistStore.loadPlaylists(db);
		assertEquals(1, playlists.size());
		Playlist playlist = playlists.get(0);
		assertEquals("p1", playlist.id);
		assertEquals("imgP1", playlist.imageUrl);
		assertEquals("Mix", playlist.name);
		assertEquals("owner1", playlist.userId);
		assertTrue(PlaylistStore.hasPlaylist(db, "p1"));
		PlaylistStore.deletePlaylist(db, "p1");
		assertFalse(PlaylistStore.hasPlaylist(db, "p1"));
	}

	@Test
	public void videoSearchResultIsStoredAndReadBackForTheSameTrack() {
		Track played = track("t1", "Don't Stop");
		// The source ties the played track to a chosen video id and its alternative ids.
		SearchHistoryStore.saveSearchResult(db, new PlaybackSource(played, "vid0", new String[]{"vid1", "vid2"}));

		// Another object of the same name and artist (say, from a later search) finds it.
		PlaybackSource found = SearchHistoryStore.findSearchResult(db, played.copy());
		assertEquals("vid0", found.videoId);
		assertArrayEquals(new String[]{"vid1", "vid2"}, found.alternativeIds);
		// A track with another name and artist finds nothing.
		assertNull(SearchHistoryStore.findSearchResult(db, track("t9", "Other")));

		// The player switched to an alternative: the stored video follows, the candidates stay.
		found.videoId = "vid2";
		// The order matters here: the update sets vid2 first, and the later save of the same track
		// with null candidates must not clear the stored candidates.
		SearchHistoryStore.updateSearchResult(db, found);
		SearchHistoryStore.saveSearchResult(db, new PlaybackSource(played, "vid2", null));
		found = SearchHistoryStore.findSearchResult(db, played);
		assertEquals("vid2", found.videoId);
		assertArrayEquals(new String[]{"vid1", "vid2"}, found.alternativeIds);

		SearchHistoryStore.saveSearchResult(db, new PlaybackSource(track("t3", "Solo"), "only", new String[0]));
		// An empty candidate array is read back as null, not as an empty array.
		assertNull(SearchHistoryStore.findSearchResult(db, track("t3", "Solo")).alternativeIds);
	}

	// The library screen

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Idles once before the first check so that work already posted runs; then polls every 20
		// ms, running queued main-looper tasks, and fails with "timed out" after 20 seconds.
		long deadline = System.currentTimeMillis() + 20000;
		ShadowLooper.idleMainLooper();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private static LibraryMainFragment openLibrary(MainActivity activity) throws InterruptedException {
		NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
		// Calls the activity's drawer handler directly with the library item, then waits for the
		// screen to finish loading.
		activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.library));
		return waitForLibrary(activity);
	}

	private static LibraryMainFragment waitForLibrary(MainActivity activity) throws InterruptedException {
		// The fragment is read at once, so this must run after the navigation that shows it;
		// loading is over when its progress container is GONE.
		LibraryMainFragment library = (LibraryMainFragment) activity.getCurrentFragment();
		waitFor(() -> library.getView().findViewById(R.id.progress_container).getVisibility() == View.GONE);
		return library;
	}

	/** Opens a detail screen, waits for its save action and taps it. */
	private static void saveThrough(MainActivity activity, ContentFragment screen, int saveId) throws InterruptedException {
		// The save item is not in the toolbar menu right away, so it is awaited before the tap.
		activity.showFragment(null, screen);
		Menu menu = MainActivity.getToolbar(activity).getMenu();
		waitFor(() -> menu.findItem(saveId) != null);
		// performIdentifierAction returns true only when the item's action was handled.
		assertTrue(menu.performIdentifierAction(saveId, 0));
	}

	private static Bundle args(String key, String id) {
		Bundle args = new Bundle();
		args.putString(key, id);
		return args;
	}

	/**
	 * Collects, depth-first in child order, the text of each visible view with the given id; such
	 * a view is cast to TextView, so the id must belong to TextViews.
	 */
	private static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<>();
		if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return texts;
	}

	@Test
	public void libraryListsWhatTheAlbumArtistAndPlaylistScreensSaved() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlbumFragment album = new AlbumFragment();
		// These ids must exist in the catalogue that StubServer serves, since the screens load
		// from it before saving.
		album.setArguments(args("id", "al1GlassHarbor"));
		saveThrough(activity, album, R.id.action_save_to_library);
		ArtistFragment artist = new ArtistFragment();
		artist.setArguments(args("id", "ar3MaraQuinn"));
		saveThrough(activity, artist, R.id.action_save_to_library);
		PlaylistFragment playlist = new PlaylistFragment();
		Bundle data = new Bundle();
		// The playlist screen takes a whole Playlist object under the data key instead of an id.
		data.putParcelable("data", new Playlist("pl1MorningBoost", "https://i.scdn.co/image/f2a6c8e014b3d957", "Morning Boost", "spotify", 8));
		playlist.setArguments(data);
		saveThrough(activity, playlist, R.id.save_playlist);
		// The track goes straight into the database without passing through any screen.
		TrackStore.saveTrack(db, track("t1", "Solo"));

		LibraryMainFragment library = openLibrary(activity);
		RecyclerView list = (RecyclerView) library.getView().findViewById(R.id.list_view);
		// Sections in the adapter's order: tracks, playlists, artists, albums.
		assertEquals(4, list.getAdapter().getItemCount());
		assertEquals(LibraryMainFragment.getTracksView(library), list.getChildAt(0));
		assertEquals(LibraryMainFragment.getPlaylistsView(library), list.getChildAt(1));
		assertEquals(List.of("Tracks"), texts(list.getChildAt(0), R.id.title));
		assertEquals(List.of("Playlists"), texts(list.getChildAt(1), R.id.title));
		assertEquals(List.of("Solo"), texts(LibraryMainFragment.getTracksView(library), R.id.item_title));
		assertEquals(List.of("Morning Boost"), texts(LibraryMainFragment.getPlaylistsView(library), R.id.item_title));
		assertEquals(List.of("Mara Quinn"), texts(LibraryMainFragment.getArtistsView(library), R.id.item_title));
		assertEquals(List.of("Glass Harbor"), texts(LibraryMainFragment.getAlbumsView(library), R.id.item_title));
		// The saved album's artist name comes from the album data loaded on its screen, not from
		// the artist saved above.
		assertEquals("Nova Static", AlbumLibrary.getAllAlbums(db).get(0).artistName);
		assertEquals(View.GONE, library.getView().findViewById(R.id.empty_view).getVisibility());

		// The album removed on its screen, opened from its card, is gone on the way back.
		View card = LibraryMainFragment.getAlbumsView(library).findViewById(R.id.item_title);
		// Walks up from the album's title to the enclosing CardView, whose click opens the album
		// screen.
		while (!(card instanceof CardView)) {
			card = (View) card.getParent();
		}
		card.performClick();
		Menu menu = MainActivity.getToolbar(activity).getMenu();
		waitFor(() -> menu.findItem(R.id.action_remove_from_library) != null);
		assertTrue(menu.performIdentifierAction(R.id.action_remove_from_library, 0));
		// Going back must reload the library: with the only album gone, its section disappears and
		// four sections become three.
		activity.onBackPressed();
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		assertFalse(texts(list, R.id.item_title).contains("Glass Harbor"));
	}

	@Test
	public void moreListsAllAndRemovingRefreshesTheLibrary() throws Exception {
		// Eleven tracks (t10 to t20) and seven albums exceed what the library shows per section;
		// the counts below are 10 tracks and 6 albums.
		for (int i = 10; i < 21; i++) {
			TrackStore.saveTrack(db, track("t" + i, "Track " + i));
		}
		for (int i = 1; i <= 7; i++) {
			AlbumLibrary.insertAlbum(db, new Album("a" + i, "https://i.scdn.co/image/a" + i, "Album " + i, "Band", "b1"));
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LibraryMainFragment library = openLibrary(activity);
		assertEquals(10, texts(LibraryMainFragment.getTracksView(library), R.id.item_title).size());
		assertEquals(6, texts(LibraryMainFragment.getAlbumsView(library), R.id.item_title).size());

		LibraryMainFragment.getTracksView(library).findViewById(R.id.more).performClick();
		LibraryTrackFragment tracks = (LibraryTrackFragment) activity.getCurrentFragment();
		// The full list holds all 11 tracks.
		waitFor(() -> TrackListFragment.getTracks(tracks).size() == 11);
		// Back on the library its sections come back.
		activity.onBackPressed();
		// library is read again from the activity after going back.
		library = waitForLibrary(activity);
		assertEquals(10, texts(LibraryMainFragment.getTracksView(library), R.id.item_title).size());

		LibraryMainFragment.getAlbumsView(library).findViewById(R.id.more).performClick();
		LibraryAlbumFragment albums = (LibraryAlbumFragment) activity.getCurrentFragment();
		waitFor(() -> GridFragment.getItems(albums).size() == 7);
		activity.onBackPressed();
		library = waitForLibrary(activity);

		// Removing an album through its card's menu reloads the library: six albums, no "more".
		View more = LibraryMainFragment.getAlbumsView(library).findViewById(R.id.more);
		// With seven albums, the section offers "more".
		assertEquals(View.VISIBLE, more.getVisibility());
		LibraryMainFragment.getAlbumsView(library).findViewById(R.id.menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Fires the remove item of the popup opened from the first menu button in the albums
		// section, which belongs to a1, as the last assertion confirms.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_remove));
		LibraryMainFragment shown = library;
		// The reload reads the database off the main thread; the list that the adapter reads
		// changes only on the main thread.
		Thread.sleep(500);
		// Half a second after the click, the fragment's album list still holds seven, because the
		// reloaded rows are applied only when the main looper runs.
		assertEquals(7, LibraryMainFragment.getAlbums(shown).size());
		waitFor(() -> LibraryMainFragment.getAlbums(shown).size() == 6);
		// more was fetched before the removal and is now GONE, so the section view was updated in
		// place.
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(6, texts(LibraryMainFragment.getAlbumsView(library), R.id.item_title).size());
		assertFalse(AlbumLibrary.albumExists(db, "a1"));
	}

	@Test
	public void emptyLibraryShowsItsText() throws Exception {
		// Nothing is saved in this test, so the library has no sections.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LibraryMainFragment library = openLibrary(activity);
		TextView empty = (TextView) library.getView().findViewById(R.id.empty_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(activity.getString(R.string.library_empty), empty.getText().toString());
		assertEquals(0, ((RecyclerView) library.getView().findViewById(R.id.list_view)).getAdapter().getItemCount());
	}
}
