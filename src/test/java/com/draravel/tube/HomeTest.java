/*
 * Drives MainActivity under Robolectric against the catalogue served by StubServer and checks
 * three things: the home list of sections, the grids that a section's "more" link or a category
 * item opens, and the empty text shown when the chosen country has no items. Each test builds a
 * fresh activity through openHome, which stores it in the activity field that tile and the
 * assertions then read. Loads finish asynchronously, so waitFor polls them: it sleeps and advances
 * the main looper until a condition holds or 20 seconds pass.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.tube.fragment.CategoryFragment;
import com.draravel.tube.fragment.NewReleasesFragment;
import com.draravel.tube.view.TileView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.SpotifyClient;

/** Home sections and the grids they open, against the stand-in server's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {

	/**
	 * Set by openHome at the start of each test; it is null until then, so every test must call
	 * openHome before reading it.
	 */
	private MainActivity activity;

	@BeforeClass
	public static void startServer() {
		// Started once for the class, before any test builds an activity, so the home requests get
		// answers.
		StubServer.start();
	}

	/** The client is a process-wide singleton: each test's app gets its own, reading that app's country. */
	@Before
	@After
	public void forgetClient() throws Exception {
		// Reflection clears the private static field, so the next use builds a new client; running
		// before and after each test keeps one test's client from carrying over.
		Field instance = SpotifyClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The first argument is null because the field is static.
		instance.set(null, null);
	}

	@Test
	public void homeShowsTheThreeSectionsWithTheirItems() throws Exception {
		RecyclerView home = openHome();
		// Each row pairs a section's title with the text expected on that section's first item, in
		// home's order.
		String[][] sections = {{activity.getString(R.string.new_releases), "Pulse"},
				{activity.getString(R.string.featured_playlists), "Morning Boost"},
				{activity.getString(R.string.browse), "Top Lists"}};
		for (int i = 0; i < sections.length; i++) {
			TileView tile = tile(home, i);
			assertEquals(sections[i][0], ((TextView) tile.findViewById(R.id.title)).getText().toString());
			// The section's own items live in a nested list inside the tile.
			RecyclerView items = tile.findViewById(R.id.container);
			// Home asks for 15 items a section; the catalogue has 22 new releases, 5 featured playlists, 5 categories.
			assertEquals(i == 0 ? 15 : 5, items.getAdapter().getItemCount());
			// texts returns the visible texts in layout order, so index 0 is the first item's
			// title.
			assertEquals(sections[i][1], texts(items.getChildAt(0)).get(0));
			// The cover turns from the placeholder to the picture of the image host (faded in, or from the memory cache).
			ImageView cover = items.getChildAt(0).findViewById(R.id.cover);
			waitFor(() -> cover.getDrawable() instanceof TransitionDrawable || cover.getDrawable() instanceof BitmapDrawable);
			// Only a section with more items than shown offers "more".
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, tile.findViewById(R.id.more).getVisibility());
		}
		// Once the sections have loaded, the current fragment keeps its empty view hidden.
		assertEquals(View.GONE, activity.getCurrentFragment().getView().findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void moreOpensTheGridAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		// Section 0 is new releases, the only section whose "more" link is visible.
		tile(openHome(), 0).findViewById(R.id.more).performClick();
		assertTrue(activity.getCurrentFragment() instanceof NewReleasesFragment);
		assertEquals(activity.getString(R.string.new_releases), String.valueOf(MainActivity.getToolbar(activity).getTitle()));

		RecyclerView grid = activity.findViewById(R.id.list_view);
		// The first page holds 20 of the 22 releases; waiting for a laid-out child as well gives
		// the scroll below something to move.
		waitFor(() -> grid.getAdapter().getItemCount() == 20 && grid.getChildCount() > 0);
		// Scrolling far past the end reaches the last row, which asks for the next page: 20 + 2
		// gives the 22 awaited next.
		grid.scrollBy(0, 100000);
		waitFor(() -> grid.getAdapter().getItemCount() == 22);
		// Index 21 is the last of 22 items; scrolling there makes its holder exist before it is
		// read.
		grid.scrollToPosition(21);
		waitFor(() -> grid.findViewHolderForAdapterPosition(21) != null);
		// The oldest of the 22 new releases ends the second page.
		assertEquals("Midnight Call", texts(grid.findViewHolderForAdapterPosition(21).itemView).get(0));
		// Without a next link, further scrolling loads nothing.
		grid.scrollBy(0, -500);
		// After stepping back up, this second scroll to the end would ask for another page if one
		// existed; idling the main looper runs what the scroll posted before the count is checked.
		grid.scrollBy(0, 100000);
		ShadowLooper.idleMainLooper();
		assertEquals(22, grid.getAdapter().getItemCount());
	}

	@Test
	public void aCategoryOpensItsPlaylists() throws Exception {
		// Position 2 is the browse section; its first item is the Top Lists category, as the
		// toolbar title confirms after the click.
		RecyclerView categories = tile(openHome(), 2).findViewById(R.id.container);
		categories.getChildAt(0).performClick();
		assertTrue(activity.getCurrentFragment() instanceof CategoryFragment);
		assertEquals("Top Lists", String.valueOf(MainActivity.getToolbar(activity).getTitle()));

		RecyclerView grid = activity.findViewById(R.id.list_view);
		// Waiting until three rows are laid out ensures that every holder read below is non-null.
		waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			titles.add(texts(grid.findViewHolderForAdapterPosition(i).itemView).get(0));
		}
		assertEquals(Arrays.asList("Morning Boost", "Dance Floor Fillers", "Indie Folk Forest"), titles);
	}

	@Test
	public void anEmptyAnswerShowsTheEmptyText() throws Exception {
		RecyclerView home = openHome();
		// The catalogue has nothing for Japan: refreshing home there replaces the sections by the empty text.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("country", "jp").commit();
		// clickMenuItem returns true only when the activity handled the refresh item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		View empty = activity.getCurrentFragment().getView().findViewById(R.id.empty_view);
		// Requiring that the first home row is no longer a TileView ensures the old sections are
		// gone, not just that the empty text appeared.
		waitFor(() -> empty.getVisibility() == View.VISIBLE && !(home.getChildAt(0) instanceof TileView));
		assertEquals(activity.getString(R.string.no_items), ((TextView) empty).getText().toString());

		// So do the grids.
		NavigationView drawer = activity.findViewById(R.id.nav_view);
		// The categories grid is opened from the drawer while the country is still jp.
		drawer.getMenu().performIdentifierAction(R.id.categories, 0);
		View gridEmpty = activity.getCurrentFragment().getView().findViewById(R.id.empty_view);
		waitFor(() -> gridEmpty.getVisibility() == View.VISIBLE);
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter().getItemCount());
	}

	/**
	 * Builds and sets up a new MainActivity, stores it in activity, and waits until home holds at
	 * least three sections and one of them is laid out.
	 */
	private RecyclerView openHome() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView home = activity.findViewById(R.id.recycler_view);
		waitFor(() -> home.getAdapter().getItemCount() >= 3 && home.getChildCount() > 0);
		return home;
	}

	/** The laid out section at the position of the home list. */
	private static TileView tile(RecyclerView home, int position) throws Exception {
		// The holder appears only after later layout passes, so both the holder and at least one
		// item inside the section are awaited before the cast.
		home.scrollToPosition(position);
		waitFor(() -> home.findViewHolderForAdapterPosition(position) != null
				&& ((RecyclerView) home.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container)).getChildCount() > 0);
		return (TileView) home.findViewHolderForAdapterPosition(position).itemView;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms of wall time and advances the main looper's clock by 20 ms each round,
		// so delayed posts also run; after 20 seconds the assertion fails with "timed out". If
		// done already holds, it returns without idling.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** The shown texts under the view, in layout order. */
	private static List<String> texts(View view) {
		// Walks depth-first: a visible TextView adds its text, then each child of a ViewGroup
		// follows in child order. Only the view's own visibility is checked, so texts under a
		// hidden parent still count. For example, an item with a visible title and a GONE subtitle
		// yields just the title.
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
