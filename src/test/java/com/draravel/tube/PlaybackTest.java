/*
 * Drives MainActivity under Robolectric, with StubServer running, to check how tracks get played.
 * It covers tapping or queueing a track, playing a video found by search or read from
 * SearchHistoryStore, falling back through alternative video ids, editing the queue from popup
 * menus, and growing and shrinking the player panel. Each test gets a fresh activity and its
 * TrackQueue. Results stored ahead of time skip the search. waitUntil then drains the main looper
 * until the queue's current track, its item and the player match. Menus open through a
 * TrackMenuFactory listener and pick reads Robolectric's latest popup, so openMenu must come
 * before pick.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.draravel.tube.fragment.PlayQueueFragment;
import com.draravel.tube.model.Track;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.PlayQueueAdapter;
import unnamed.PlayQueueViewHolder;
import unnamed.PlaybackSource;
import unnamed.SearchHistoryStore;
import unnamed.TrackMenuFactory;
import unnamed.TrackQueue;
import unnamed.TrackStore;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/**
	 * Rebuilt before each test by startActivity, so no test sees another test's activity.
	 */
	private MainActivity activity;
	/**
	 * The queue owned by the activity; tests both drive it and read its current track and item.
	 */
	private TrackQueue queue;

	/**
	 * Runs once for the class, ahead of every activity the tests build.
	 */
	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void startActivity() {
		// setup() takes the activity through its whole start-up lifecycle, so its views and
		// fragments exist when the test begins.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		queue = activity.getTrackQueue();
	}

	private static Track track(String id, String name, String artist, int duration) {
		// Passes null as the second constructor argument, names the album "Album " plus the name
		// and prefixes the id with "al" and "ar"; e.g. id "s1" gives "als1" and "ars1".
		return new Track(id, null, name, "Album " + name, artist, duration, "al" + id, "ar" + id);
	}

	/** A track whose video is stored as already found, so no search runs for it. */
	private Track stored(String id, String video, String... alternatives) {
		// Stored tracks differ only by id, e.g. "s1" becomes "Song s1"; artist and the 200000
		// duration are shared.
		Track track = track(id, "Song " + id, "Nobody Known", 200000);
		// Must run before the track is opened or queued, so the result is already in the
		// activity's database when playback looks it up.
		SearchHistoryStore.saveSearchResult(activity.getDatabaseHelper(), new PlaybackSource(track, video, alternatives));
		return track;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 15 s of wall-clock time; the check comes before each sleep,
		// so a condition already true returns at once, and a false one past the deadline fails
		// with "timed out".
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			// Runs the tasks queued on the main looper, so work handed back to the main thread can
			// change the condition.
			ShadowLooper.idleMainLooper();
		}
	}

	private void waitForVideo(Track track, String videoId) throws InterruptedException {
		// The track is compared by identity, so a different Track object with the same id doesn't
		// satisfy the wait; the player must also report playing.
		waitUntil(() -> queue.getCurrentTrack() == track && queue.getCurrentItem() != null
				&& videoId.equals(queue.getCurrentItem().videoId) && MainActivity.getPlayer(activity).isPlaying());
	}

	private PlayQueueFragment queueScreen() {
		return (PlayQueueFragment) activity.getSupportFragmentManager().findFragmentById(R.id.play_queue);
	}

	private List<Track> queueShown() {
		// Rows are read back from the queue screen's adapter in position order, so the checks see
		// what the list shows rather than the queue's own state.
		RecyclerView list = queueScreen().getView().findViewById(R.id.recycler_view);
		PlayQueueAdapter adapter = (PlayQueueAdapter) list.getAdapter();
		List<Track> tracks = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			tracks.add((Track) adapter.getItem(i));
		}
		return tracks;
	}

	/** Opens the track's popup menu through the given factory's menu button listener. */
	private Menu openMenu(TrackMenuFactory factory, Track track) {
		// R.id.content is passed as the clicked view; the menu returned is the one Robolectric
		// recorded as last shown.
		factory.getMenuListener(track).onClick(activity.findViewById(R.id.content));
		return ShadowPopupMenu.getLatestPopupMenu().getMenu();
	}

	private void pick(int itemId) {
		// Acts on the most recently shown popup, so it must follow the call that showed it; the
		// item listener is called directly with the item of the given id.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	@Test
	public void tappedTrackIsSearchedPlayedStoredAndTheQueueMovesOnAtItsEnd() throws Exception {
		Track harbor = track("tr01GlassHarbor", "Glass Harbor", "Nova Static", 214000);
		// Over 20 minutes: only the long video of the stand-in's list matches.
		Track suite = track("tr22LongRoadNorth", "Long Road North (Live Suite)", "Kestrel Drive", 1265000);

		// Tapping opens and plays this track; the add-to-queue pick then appends the suite after
		// it, giving the two-row queue checked below.
		new TrackMenuFactory().getOpenListener(harbor).onClick(activity.findViewById(R.id.content));
		openMenu(new TrackMenuFactory(), suite);
		pick(R.id.popup_add_queue);

		waitForVideo(harbor, "nSgHarb0r01");
		assertEquals(View.VISIBLE, MainActivity.getPlayerLayout(activity).getVisibility());
		assertEquals(Arrays.asList(harbor, suite), queueShown());
		assertSame(harbor, PlayQueueFragment.getCurrentTrack(queueScreen()));
		// The search's outcome is now in the history store: the chosen video and its alternatives
		// in order.
		PlaybackSource found = SearchHistoryStore.findSearchResult(activity.getDatabaseHelper(), harbor);
		assertEquals("nSgHarb0r01", found.videoId);
		assertEquals("nSgHarb0rLy", found.alternativeIds[0]);

		// After 30 s of simulated main-looper time the queue is expected to have moved on to the
		// suite.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		waitForVideo(suite, "kDl0ngR0adN");
		assertSame(suite, PlayQueueFragment.getCurrentTrack(queueScreen()));
	}

	@Test
	public void storedResultPlaysWithoutSearch() throws Exception {
		// The search finds nothing for this track; only the stored video can play.
		Track track = stored("s1", "storedVid", "storedAlt");
		// Same tap path as above; the wait passes only if the stored video id is what plays.
		new TrackMenuFactory().getOpenListener(track).onClick(activity.findViewById(R.id.content));
		waitForVideo(track, "storedVid");
	}

	@Test
	public void unplayableVideoTriesTheAlternativesThenTheNextTrack() throws Exception {
		// The stand-in player refuses ids starting with "x".
		Track first = stored("u1", "xFirst", "xFirstAlt");
		Track second = stored("u2", "xSecond", "okSecond");
		// setPlaylist alone starts playback here, with no tap or menu.
		queue.setPlaylist(Arrays.asList(first, second));

		// Both ids of the first track and the second's main id are refused, so this passes only
		// once playback has gone through xFirst and xFirstAlt to the second track's alternative.
		waitForVideo(second, "okSecond");
		// The history now names the working alternative for the second track, while the first
		// track, with no playable id, keeps its original video.
		assertEquals("okSecond", SearchHistoryStore.findSearchResult(activity.getDatabaseHelper(), second).videoId);
		assertEquals("xFirst", SearchHistoryStore.findSearchResult(activity.getDatabaseHelper(), first).videoId);
	}

	@Test
	public void menuActionsChangeTheQueueAsWritten() throws Exception {
		Track a = stored("a", "vA");
		Track b = stored("b", "vB");
		Track c = stored("c", "vC");
		// a plays first; c is outside the queue, as a row of a plain list would be.
		queue.setPlaylist(Arrays.asList(a, b));
		waitForVideo(a, "vA");

		// A list's menu offers adding, not removing.
		Menu menu = openMenu(new TrackMenuFactory(), c);
		assertTrue(menu.findItem(R.id.popup_add_queue).isVisible());
		assertFalse(menu.findItem(R.id.popup_remove_queue).isVisible());
		// Play next inserts c right after the current track a, ahead of b.
		pick(R.id.popup_play_next);
		assertEquals(Arrays.asList(a, c, b), queueShown());
		openMenu(new TrackMenuFactory(), a);
		// Adding a track already in the queue appends a new Track object with the same id, so a
		// appears twice as distinct entries.
		pick(R.id.popup_add_queue);
		List<Track> shown = queueShown();
		assertEquals(Arrays.asList(a, c, b), shown.subList(0, 3));
		assertNotSame(a, shown.get(3));
		assertEquals(a.id, shown.get(3).id);

		// The queue's own menu removes, but not the current track.
		TrackMenuFactory queueMenu = PlayQueueFragment.getMenuFactory(queueScreen());
		assertFalse(openMenu(queueMenu, a).findItem(R.id.popup_remove_queue).isVisible());
		menu = openMenu(queueMenu, b);
		assertFalse(menu.findItem(R.id.popup_add_queue).isVisible());
		assertTrue(menu.findItem(R.id.popup_remove_queue).isVisible());
		// Removing b keeps the order of the rest, with the second copy of a still last.
		pick(R.id.popup_remove_queue);
		assertEquals(Arrays.asList(a, c, shown.get(3)), queueShown());

		// pick acts on the popup still recorded from b's menu, so subscribe applies to b;
		// afterwards b's id is in TrackStore and its menu hides subscribe.
		pick(R.id.popup_subscribe);
		assertTrue(TrackStore.hasTrack(activity.getDatabaseHelper(), b.id));
		assertFalse(openMenu(queueMenu, b).findItem(R.id.popup_subscribe).isVisible());

		// Tapping a row of the queue jumps to it; the control button keeps only it.
		RecyclerView list = queueScreen().getView().findViewById(R.id.recycler_view);
		PlayQueueAdapter adapter = (PlayQueueAdapter) list.getAdapter();
		// A row is built and bound to position 1, which holds c, by hand; clicking its overflow
		// button is what moves playback to c.
		PlayQueueViewHolder row = (PlayQueueViewHolder) adapter.createViewHolder(list, 0);
		adapter.bindItemAt(row, 1);
		row.overflowButton.performClick();
		waitForVideo(c, "vC");
		// The control button then drops every row but the current one, leaving only c.
		queueScreen().getView().findViewById(R.id.control).performClick();
		assertEquals(Arrays.asList(c), queueShown());
	}

	@Test
	public void panelOpensOnTapFillsTheScreenInLandscapeAndShrinksOnBack() throws Exception {
		Track track = stored("p", "vP");
		new TrackMenuFactory().getOpenListener(track).onClick(activity.findViewById(R.id.content));
		waitForVideo(track, "vP");
		View queueView = MainActivity.getPlayerView(activity);
		// A tapped track shows the player but leaves this view gone until the panel is maximized.
		assertEquals(View.GONE, queueView.getVisibility());

		// Tapping the player layout maximizes it; one simulated second of main-looper time lets
		// the change settle before the checks.
		MainActivity.getPlayerLayout(activity).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(MainActivity.isMaximized(activity));
		assertEquals(View.VISIBLE, queueView.getVisibility());

		// A copy of the current configuration with only the orientation changed goes straight to
		// onConfigurationChanged, so the activity isn't recreated.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(landscape);
		// While maximized, landscape sets FLAG_FULLSCREEN on the window; portrait clears it once
		// pending main-looper tasks run.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
		activity.onConfigurationChanged(landscape);
		ShadowLooper.idleMainLooper();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Back shrinks the panel instead of leaving, and playback keeps going.
		activity.onBackPressed();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(MainActivity.isMaximized(activity));
		assertEquals(View.GONE, queueView.getVisibility());
		assertTrue(MainActivity.getPlayer(activity).isPlaying());
	}
}
