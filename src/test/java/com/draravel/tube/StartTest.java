/*
 * Builds MainActivity under Robolectric with StubServer running and checks drawer navigation and
 * the country choice. Drawer items swap the current fragment and set its item checked. A toolbar
 * search pushes a fragment onto the back stack, which the toolbar's navigation button pops.
 * Picking a country from the toolbar popup stores its code in the default preferences and records
 * an analytics event; it shows the progress view only when the code changes. Helpers press the
 * toolbar's image buttons, poll until a view is gone and pick a popup item by position.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.draravel.tube.fragment.AboutFragment;
import com.draravel.tube.fragment.ChartsFragment;
import com.draravel.tube.fragment.LibraryMainFragment;
import com.draravel.tube.fragment.MainFragment;
import com.draravel.tube.fragment.SearchFragment;

import com.google.android.gms.analytics.Tracker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

/** The start: drawer tabs, back stack, toolbar search and the country menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Test
	public void drawerTabsShowTheirScreensAndBackReturns() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new activity opens on the home fragment, titled Home.
		assertTrue(activity.getCurrentFragment() instanceof MainFragment);
		assertEquals("Home", String.valueOf(activity.getTitle()));

		Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
		// Six drawer items; the next steps call onNavigationItemSelected directly rather than
		// clicking the drawer.
		assertEquals(6, drawer.size());
		activity.onNavigationItemSelected(drawer.findItem(R.id.charts));
		assertTrue(activity.getCurrentFragment() instanceof ChartsFragment);
		activity.onNavigationItemSelected(drawer.findItem(R.id.about));
		assertTrue(activity.getCurrentFragment() instanceof AboutFragment);
		assertTrue(drawer.findItem(R.id.about).isChecked());
		activity.onNavigationItemSelected(drawer.findItem(R.id.library));
		assertTrue(drawer.findItem(R.id.library).isChecked());

		// A search opens on top of the tab; the toolbar's back arrow returns to it.
		SearchView search = (SearchView) MainActivity.getToolbar(activity).getMenu().findItem(R.id.action_search).getActionView();
		search.setQuery("nova", true);
		assertTrue(activity.getCurrentFragment() instanceof SearchFragment);
		assertEquals("Search for \"nova\"", String.valueOf(activity.getTitle()));
		// Two entries: the library tab and the search on top of it.
		assertEquals(2, MainActivity.getBackStack(activity).size());
		// The back arrow returns to the library tab, the last one selected, not to home.
		clickNavigation(MainActivity.getToolbar(activity));
		assertTrue(activity.getCurrentFragment() instanceof LibraryMainFragment);
		assertEquals("Library", String.valueOf(activity.getTitle()));
		// At a tab's root the same button leaves the back stack as it is (it opens the drawer).
		clickNavigation(MainActivity.getToolbar(activity));
		// One entry left, the tab's root, which the button doesn't pop.
		assertEquals(1, MainActivity.getBackStack(activity).size());
		assertTrue(activity.getCurrentFragment() instanceof LibraryMainFragment);
	}

	@Test
	public void countryChangeStoresItsCodeAndReloadsOnlyOnChange() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Charts are opened first so a country change has a load to redo, shown by the progress
		// container.
		activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.charts));
		View progress = activity.findViewById(R.id.progress_container);
		// The first load is waited out before clearing the record, so only events from the picks
		// below are counted.
		waitForGone(progress);
		Tracker.SENT.clear();

		// Popup item 1 is expected to be the United States with code "us"; item 0 is global.
		pickCountry(activity, 1);
		assertEquals("change_country", Tracker.SENT.get(0).get("&ea"));
		assertEquals("us", PreferenceManager.getDefaultSharedPreferences(activity).getString("country", null));
		assertEquals("United States", String.valueOf(MainActivity.getToolbar(activity).getMenu().findItem(R.id.action_country).getTitle()));
		// A new country starts a reload, so the progress view is visible at once.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitForGone(progress);

		// Picking the same country again reloads nothing and records no second event; SENT still
		// holds one hit.
		pickCountry(activity, 1);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(1, Tracker.SENT.size());
		// Switching back to item 0 writes "global" and reloads again.
		pickCountry(activity, 0);
		assertEquals("global", PreferenceManager.getDefaultSharedPreferences(activity).getString("country", null));
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitForGone(progress);
	}

	private static void clickNavigation(ViewGroup toolbar) {
		// Clicks every ImageButton directly under the toolbar; the navigation button is one of
		// them, so it is pressed without its id, along with any other such button.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
	}

	private static void waitForGone(View view) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, running main-looper tasks each round; it fails
		// only after the loop, on the final check.
		for (int i = 0; i < 200 && view.getVisibility() != View.GONE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, view.getVisibility());
	}

	private static void pickCountry(MainActivity activity, int index) {
		// Opens the country popup through onOptionsItemSelected and clicks the item at the given
		// position, so the menu's item order decides which country an index picks.
		activity.onOptionsItemSelected(MainActivity.getToolbar(activity).getMenu().findItem(R.id.action_country));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
	}
}
