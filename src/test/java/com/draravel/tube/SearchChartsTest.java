/*
 * Drives MainActivity under Robolectric against StubServer, with native graphics and a 360×640 dp
 * screen. It checks the charts screen, the full chart list and its paging, and the combined search
 * screen with each kind's more list. It also checks the no-results state for an empty and a failed
 * search. Expected chart texts aren't written into the tests: chartRows, chartNames and chartIds
 * read them from the chart CSV files the server serves. texts then collects what the view tree
 * shows for comparison. Each test gets a fresh activity, and waitFor polls the main looper in 20
 * ms steps until asynchronous loads appear.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravel.tube.fragment.ChartFragment;
import com.draravel.tube.fragment.ChartsFragment;
import com.draravel.tube.fragment.SearchAlbumFragment;
import com.draravel.tube.fragment.SearchArtistFragment;
import com.draravel.tube.fragment.SearchFragment;
import com.draravel.tube.fragment.SearchTrackFragment;
import com.draravel.tube.view.TracksView;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import unnamed.HttpHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchChartsTest {

	private MainActivity activity;

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void startApp() {
		// A new activity per test, taken through its full start-up by setup().
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void chartsShowTheirSectionsForACountryAndForGlobal() throws Exception {
		// The preference is committed before openCharts, so the charts screen reads the country
		// when it loads.
		for (String country : new String[] {"gb", "global"}) {
			// commit() writes synchronously, so the value is in place before the screen opens.
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("country", country).commit();
			LinearLayout container = openCharts();
			// Sections in the order the task adds them: title and the chart it is built from.
			Object[][] sections = {{R.string.top, "regional", "daily"}, {R.string.newTracks, "viral", "daily"},
					{R.string.recentTop, "regional", "weekly"}, {R.string.popular, "viral", "weekly"}};
			// Each heading must equal its string resource and its first ten item titles the first
			// ten names of the matching chart, in order; the failure message names the country and
			// section index.
			for (int i = 0; i < sections.length; i++) {
				TracksView section = (TracksView) container.getChildAt(i);
				assertEquals(activity.getString((Integer) sections[i][0]), texts(section, R.id.title).get(0));
				List<String> chart = chartNames((String) sections[i][1], country, (String) sections[i][2]);
				assertEquals(country + " " + i, chart.subList(0, 10), texts(section, R.id.item_title));
			}
		}
	}

	@Test
	public void moreOpensTheWholeChartAndPagesThroughLongOnes() throws Exception {
		// The expected names come from the global daily chart, so a fresh activity is expected to
		// use global.
		openCharts().getChildAt(0).findViewById(R.id.more).performClick();
		ChartFragment chart = (ChartFragment) activity.getCurrentFragment();
		assertEquals(activity.getString(R.string.top), MainActivity.getToolbar(activity).getTitle());
		RecyclerView list = chart.getView().findViewById(R.id.recycler_view);
		List<String> names = chartNames("regional", "global", "daily");
		// After the first batch arrives, the whole chart must be listed, not just part of it.
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		assertEquals(names.size(), list.getAdapter().getItemCount());

		// 60 ids come in pages of 50: scrolling to the end loads the next page until none is left.
		ArrayList<String> ids = new ArrayList<>();
		// Repeats the chart's ids until at least 60 are gathered; e.g. with 25 ids per download
		// three rounds give 75, cut to 60 below.
		while (ids.size() < 60) {
			ids.addAll(chartIds("regional", "global", "daily"));
		}
		ChartFragment longChart = new ChartFragment();
		Bundle args = new Bundle();
		// ChartFragment reads its track ids from the "data" argument.
		args.putStringArrayList("data", new ArrayList<>(ids.subList(0, 60)));
		longChart.setArguments(args);
		activity.showFragment("long", longChart);
		RecyclerView longList = longChart.getView().findViewById(R.id.recycler_view);
		// The first page gives 50 rows, a scroll to the end adds the last 10, and a further scroll
		// must load nothing, so the count stays 60.
		for (int expected : new int[] {50, 60, 60}) {
			waitFor(() -> longList.getAdapter().getItemCount() >= expected);
			assertEquals(expected, longList.getAdapter().getItemCount());
			longList.scrollBy(0, 100000);
		}
		// Row 59 holds id 59 of the repeated list, which came from chart row 59 mod the chart
		// length; e.g. for 25 entries that is names.get(9).
		TextView last = longList.findViewHolderForAdapterPosition(59).itemView.findViewById(R.id.music_item_name);
		assertEquals(names.get(59 % names.size()), last.getText().toString());
	}

	@Test
	public void searchFindsTracksAlbumsAndArtistsAndEachMoreOpensItsList() throws Exception {
		// Clears earlier recorded hits so the last entry read below is the one this search sent.
		Tracker.SENT.clear();
		SearchFragment search = search("mara");
		RecyclerView list = search.getView().findViewById(R.id.recycler_view);
		// Three rows, one for each kind view checked below.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		assertTrue(texts(SearchFragment.getTracksView(search), R.id.item_title).contains("Midnight Call"));
		// Sorted first, so the albums' order in the view doesn't matter.
		assertEquals(Arrays.asList("Afterglow", "Midnight Call", "Pulse"),
				sorted(texts(SearchFragment.getAlbumsView(search), R.id.item_title)));
		assertEquals(Arrays.asList("Mara Quinn"), texts(SearchFragment.getArtistsView(search), R.id.item_title));
		assertEquals(View.GONE, search.getView().findViewById(R.id.empty_view).getVisibility());
		// The last hit carries category "search", the query as action and the per-kind counts as
		// label; 8, 3 and 1 match the full lists opened below.
		Map<String, String> event = Tracker.SENT.get(Tracker.SENT.size() - 1);
		assertEquals(Arrays.asList("search", "mara", "tracks: 8, albums: 3, artists: 1"),
				Arrays.asList(event.get("&ec"), event.get("&ea"), event.get("&el")));

		// Each "more" opens the full list of its kind, titled with the query.
		Object[][] mores = {{SearchFragment.getTracksView(search), SearchTrackFragment.class, 8},
				{SearchFragment.getAlbumsView(search), SearchAlbumFragment.class, 3},
				{SearchFragment.getArtistsView(search), SearchArtistFragment.class, 1}};
		// Each more must open its kind's fragment, titled from more_tracks with the quoted query
		// for all three kinds, and fill it to the expected count; back then returns to the search
		// for the next kind.
		for (Object[] more : mores) {
			((View) more[0]).findViewById(R.id.more).performClick();
			assertEquals(more[1], activity.getCurrentFragment().getClass());
			assertEquals(activity.getString(R.string.more_tracks, "\"mara\""), MainActivity.getToolbar(activity).getTitle());
			View content = activity.getCurrentFragment().getView();
			// The full lists use either a recycler_view or a list_view id, so both are tried.
			RecyclerView items = (RecyclerView) (content.findViewById(R.id.recycler_view) != null
					? content.findViewById(R.id.recycler_view) : content.findViewById(R.id.list_view));
			waitFor(() -> items.getAdapter().getItemCount() == (Integer) more[2]);
			activity.onBackPressed();
		}
	}

	@Test
	public void aSearchWithoutMatchesShowsTheNoResultsText() throws Exception {
		assertNoResults(search("zzzqx"));
	}

	@Test
	@Config(shadows = FailingGet.class)
	public void aFailedSearchShowsTheNoResultsText() throws Exception {
		assertNoResults(search("mara"));
	}

	/** Every GET fails as HttpHelper reports it: no content. */
	@Implements(HttpHelper.class)
	public static class FailingGet {
		@Implementation
		protected static String get(String url, Map<String, String> params, Map<String, String> headers) {
			return null;
		}
	}

	private static void assertNoResults(SearchFragment search) throws Exception {
		TextView status = search.getView().findViewById(R.id.empty_view);
		View progress = search.getView().findViewById(R.id.progress_view);
		// Waits until the empty text shows and the progress view is gone; both a search with no
		// matches and a failed one must end in this state.
		waitFor(() -> status.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE);
		assertEquals(search.getString(R.string.no_results), status.getText().toString());
		assertEquals(0, ((RecyclerView) search.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
	}

	private LinearLayout openCharts() throws Exception {
		NavigationView navigation = activity.findViewById(R.id.nav_view);
		// Goes through the activity's navigation callback rather than a drawer click.
		activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.charts));
		ChartsFragment charts = (ChartsFragment) activity.getCurrentFragment();
		LinearLayout container = charts.getView().findViewById(R.id.container);
		// At least four sections must be added; the hidden empty view shows the load didn't fail.
		waitFor(() -> container.getChildCount() >= 4);
		assertEquals(View.GONE, charts.getView().findViewById(R.id.empty_view).getVisibility());
		return container;
	}

	private SearchFragment search(String query) throws Exception {
		// Runs queued main-looper tasks first, so pending toolbar work finishes before its search
		// action is read.
		ShadowLooper.idleMainLooper();
		SearchView searchView = (SearchView) MainActivity.getToolbar(activity).getMenu().findItem(R.id.action_search).getActionView();
		// The second argument submits the query, which opens the search and sets the toolbar title
		// to the quoted query.
		searchView.setQuery(query, true);
		assertEquals(activity.getString(R.string.search_for, "\"" + query + "\""), MainActivity.getToolbar(activity).getTitle());
		return (SearchFragment) activity.getCurrentFragment();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 20 s deadline with 20 ms sleeps, and each round advances the main looper's clock by 20
		// ms so delayed tasks also come due.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** The texts of the views with the given id under the view, in layout order. */
	private static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<>();
		// The view itself is checked before its children, giving depth-first layout order; a
		// matching view that isn't a TextView adds nothing, but its children are still searched.
		if (view.getId() == id && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return texts;
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<>(list);
		// sort(null) uses the strings' natural order; the copy leaves the caller's list as it was.
		copy.sort(null);
		return copy;
	}

	/** The rows of a chart CSV as the stand-in server gives them: column 2 is the name, the last the URL. */
	private static List<String[]> chartRows(String kind, String country, String period) throws Exception {
		List<String[]> rows = new ArrayList<>();
		try (InputStream in = new URL("https://spotifycharts.com/" + kind + "/" + country + "/" + period + "/latest/download").openStream()) {
			String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
			for (int i = 1; i < lines.length; i++) {
				// Splits on commas followed by an even number of quotes up to the line's end, i.e.
				// commas outside quoted fields, so a quoted name holding a comma stays one column.
				rows.add(lines[i].split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"));
			}
		}
		return rows;
	}

	private static List<String> chartNames(String kind, String country, String period) throws Exception {
		List<String> names = new ArrayList<>();
		for (String[] row : chartRows(kind, country, period)) {
			// Strips the field's outer quotes and turns doubled quotes into one, CSV's escaping;
			// e.g. "Say ""Hi""" becomes Say "Hi".
			names.add(row[1].replaceAll("^\"|\"$", "").replace("\"\"", "\""));
		}
		return names;
	}

	private static List<String> chartIds(String kind, String country, String period) throws Exception {
		List<String> ids = new ArrayList<>();
		for (String[] row : chartRows(kind, country, period)) {
			// The id is the URL's last path segment; e.g. a URL ending in /track/abc gives abc.
			ids.add(row[row.length - 1].substring(row[row.length - 1].lastIndexOf('/') + 1));
		}
		return ids;
	}
}
