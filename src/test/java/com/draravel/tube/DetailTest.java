/*
 * Robolectric tests of the album, artist and playlist detail screens. Each test starts
 * MainActivity fresh and opens a screen by calling the open listener that AlbumListeners,
 * ArtistListeners or PlaylistListener returns for a fixed model. It then polls with waitFor until
 * the fragment's background load has filled its views. The checks read header texts by view id,
 * gather texts of sub-views, and drive toolbar menu items by id. Their assertions cover the
 * started intents, the track queue, the next fragment shown, and the library and playlist stores
 * in the activity's database.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.fragment.AlbumFragment;
import com.draravel.tube.fragment.ArtistAlbumsFragment;
import com.draravel.tube.fragment.ArtistFragment;
import com.draravel.tube.fragment.ContentFragment;
import com.draravel.tube.fragment.DetailFragment;
import com.draravel.tube.fragment.GridFragment;
import com.draravel.tube.fragment.PlaylistFragment;
import com.draravel.tube.fragment.RelatedArtistsFragment;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Playlist;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AlbumLibrary;
import unnamed.AlbumListeners;
import unnamed.AppUtils;
import unnamed.ArtistLibrary;
import unnamed.ArtistListeners;
import unnamed.PlaylistListener;
import unnamed.PlaylistStore;

/**
 * The album, artist and playlist screens, opened from a card of the stand-in catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {

	/**
	 * Fixed models whose ids, names and counts the assertions below rely on; the opened links are
	 * built from these ids.
	 */
	private static final Album GLASS_HARBOR = new Album("al1GlassHarbor", "https://i.scdn.co/image/6a0e9b3d27c4f185",
			"Glass Harbor", "Nova Static", "ar1NovaStatic");
	private static final Artist NOVA_STATIC = new Artist("ar1NovaStatic", "Nova Static",
			"https://i.scdn.co/image/5f2c9a01d3e4b7aa", 1204331);
	private static final Playlist SYNTH_NIGHTS = new Playlist("pl6SynthNights", "https://i.scdn.co/image/47c0b8f3e6d21a95",
			"Synth Nights", "nightowl", 7);

	/**
	 * Created fresh for each test by startApp.
	 */
	private MainActivity activity;

	/**
	 * Runs once, before any test of the class.
	 */
	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void albumShowsHeaderTracksAndActs() throws Exception {
		// The result is cast to the declared fragment type at this assignment, so a different
		// screen fails with a ClassCastException.
		AlbumFragment fragment = open(new AlbumListeners().getOpenListener(GLASS_HARBOR));
		// Both the items and the tracks view are needed before the texts can be read.
		waitFor(() -> hasItems(fragment) && AlbumFragment.getTracksView(fragment) != null);

		// text1 to text3 hold the title, the artist and the song count.
		assertHeader(fragment, "Glass Harbor", "Nova Static", "4 songs");
		String texts = texts(AlbumFragment.getTracksView(fragment));
		assertTrue(texts, texts.contains("Static Bloom") && texts.contains("Afterimage"));
		// Durations round to the nearest second, carrying into the minutes and hours.
		assertEquals("01:00", AppUtils.formatDuration(59600));
		assertEquals("01:00:00", AppUtils.formatDuration(3599700));
		assertTrue(texts(AlbumFragment.getCardsView(fragment)).contains("More from Nova Static"));
		assertTrue(recycler(fragment).getAdapter().getItemCount() >= 2);

		// Play all puts the album's tracks in the queue.
		fragment.getView().findViewById(R.id.fab).performClick();
		// The queue size matches the 4 songs in the header.
		assertEquals(4, activity.getTrackQueue().getSize());

		menu(R.id.action_open_in_spotify);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The opened link is built from the album id.
		assertEquals("https://open.spotify.com/album/al1GlassHarbor", intent.getDataString());

		// Go to artist makes an ArtistFragment current, and its header names the album's artist.
		menu(R.id.action_go_to_artist);
		ArtistFragment artist = (ArtistFragment) activity.getCurrentFragment();
		waitFor(() -> hasItems(artist));
		assertEquals("Nova Static", ((TextView) artist.getView().findViewById(R.id.text1)).getText().toString());
	}

	@Test
	public void artistShowsHeaderTracksAlbumsAndRelatedArtists() throws Exception {
		ArtistFragment fragment = open(new ArtistListeners().getOpenListener(NOVA_STATIC));
		waitFor(() -> ArtistFragment.getArtistsView(fragment) != null);

		// Followers are shown with grouping separators, so 1204331 appears as 1,204,331.
		assertHeader(fragment, "Nova Static", "2 albums", "1,204,331 followers");
		String tracks = texts(ArtistFragment.getTracksView(fragment));
		assertTrue(tracks, tracks.contains("Glass Harbor") && tracks.contains("Paper Satellites"));
		assertTrue(texts(ArtistFragment.getAlbumsView(fragment)).contains("Neon Relics"));
		assertTrue(texts(ArtistFragment.getArtistsView(fragment)).contains("DJ Solenne"));
		assertTrue(recycler(fragment).getAdapter().getItemCount() >= 3);
	}

	@Test
	public void artistAlbumsAndRelatedArtistsOpenTheirGrids() throws Exception {
		ArtistFragment artist = open(new ArtistListeners().getOpenListener(NOVA_STATIC));
		waitFor(() -> ArtistFragment.getArtistsView(artist) != null);

		// Each section's more view opens its full grid, and each grid must hold two items.
		ArtistFragment.getAlbumsView(artist).findViewById(R.id.more).performClick();
		ArtistAlbumsFragment albums = (ArtistAlbumsFragment) activity.getCurrentFragment();
		waitFor(() -> GridFragment.getItems(albums).size() == 2);
		assertEquals("Neon Relics", ((Album) GridFragment.getItems(albums).get(1)).name);

		// Returns to the artist screen before the second grid is opened.
		MainActivity.popBackStack(activity);
		ArtistFragment.getArtistsView(artist).findViewById(R.id.more).performClick();
		RelatedArtistsFragment related = (RelatedArtistsFragment) activity.getCurrentFragment();
		waitFor(() -> GridFragment.getItems(related).size() == 2);
		assertEquals("The Paper Lanterns", ((Artist) GridFragment.getItems(related).get(1)).name);
	}

	@Test
	public void playlistShowsHeaderAndTracks() throws Exception {
		PlaylistFragment fragment = open(new PlaylistListener().getOpenListener(SYNTH_NIGHTS));
		waitFor(() -> hasItems(fragment));

		assertHeader(fragment, "Synth Nights", "7 songs", "1,289 followers");
		RecyclerView list = recycler(fragment);
		assertEquals(7, list.getAdapter().getItemCount());
		// 720 by 1280 px is the xhdpi size (2x) of 360 by 640 dp. Measuring and laying out the
		// list creates child views whose texts can then be read.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		assertTrue(texts(list).contains("Low Tide Signals"));

		menu(R.id.view_online);
		// The link is built from the owner name and the playlist id.
		assertEquals("https://open.spotify.com/user/nightowl/playlist/pl6SynthNights",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void savingThenRemovingChangesTheLibrary() throws Exception {
		AlbumFragment album = open(new AlbumListeners().getOpenListener(GLASS_HARBOR));
		waitFor(() -> hasItems(album));
		// Each screen's state is checked through its own store in the same database helper.
		saveThenRemove(() -> AlbumLibrary.albumExists(activity.getDatabaseHelper(), GLASS_HARBOR.id),
				R.id.action_save_to_library, R.id.action_remove_from_library);

		ArtistFragment artist = open(new ArtistListeners().getOpenListener(NOVA_STATIC));
		waitFor(() -> hasItems(artist));
		saveThenRemove(() -> ArtistLibrary.artistExists(activity.getDatabaseHelper(), NOVA_STATIC.id),
				R.id.action_save_to_library, R.id.action_remove_from_library);

		PlaylistFragment playlist = open(new PlaylistListener().getOpenListener(SYNTH_NIGHTS));
		waitFor(() -> hasItems(playlist));
		// Playlists use their own menu ids for saving and deleting.
		saveThenRemove(() -> PlaylistStore.hasPlaylist(activity.getDatabaseHelper(), SYNTH_NIGHTS.id),
				R.id.save_playlist, R.id.delete_playlist);
	}

	/** Saves through the screen's menu, which then offers removal, and removes again. */
	private void saveThenRemove(BooleanSupplier saved, int saveId, int removeId) {
		assertFalse(saved.getAsBoolean());
		// Before saving, the remove item must be absent.
		assertNull(menuItem(removeId));
		menu(saveId);
		assertTrue(saved.getAsBoolean());
		// After saving, the save item disappears and the remove item is offered instead.
		assertNull(menuItem(saveId));
		menu(removeId);
		assertFalse(saved.getAsBoolean());
		// After removal, the remove item is gone again.
		assertNull(menuItem(removeId));
	}

	@SuppressWarnings("unchecked")
	private <F extends ContentFragment> F open(View.OnClickListener cardListener) {
		cardListener.onClick(activity.findViewById(R.id.content));
		return (F) activity.getCurrentFragment();
	}

	/**
	 * Idles first so a menu invalidated by the last action is rebuilt before the lookup; returns
	 * null when the item is absent.
	 */
	private Object menuItem(int id) {
		ShadowLooper.idleMainLooper();
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
	}

	private void menu(int id) {
		assertNotNull(menuItem(id));
		// performIdentifierAction returns true only when the item's action was handled.
		assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
		ShadowLooper.idleMainLooper();
	}

	private static boolean hasItems(DetailFragment fragment) {
		// Returns false while the fragment has no view yet, before asking hasItems.
		return fragment.getView() != null && fragment.hasItems();
	}

	private static RecyclerView recycler(DetailFragment fragment) {
		return (RecyclerView) fragment.getView().findViewById(R.id.list_view);
	}

	/**
	 * Compares texts[0] to texts[2] with text1 to text3 in order. Fewer than three texts throws
	 * ArrayIndexOutOfBoundsException, and any extra texts are ignored.
	 */
	private static void assertHeader(DetailFragment fragment, String... texts) {
		int[] ids = {R.id.text1, R.id.text2, R.id.text3};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) fragment.getView().findViewById(ids[i])).getText().toString());
		}
	}

	/**
	 * Has a 20 s wall-clock limit and checks before any idle, so it sleeps at least once whenever
	 * the condition is not already met.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Joins the TextView texts depth first, each followed by a newline, so contains() can match a
	 * whole title or part of one.
	 */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
