/*
 * Calls SpotifyClient, ChartsFetcher and ImageLoader directly, without an activity, against
 * StubServer. It covers browse sections and their items, paging by the next link, search by name,
 * and chart ids that fall back to global for an unknown country. It also checks that a stored
 * token survives a failed token request and that a second image load is answered from the memory
 * cache. client() calls init with the application before each getInstance, and the client it
 * returns is shared across calls.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.util.Pair;
import android.widget.ImageView;

import com.draravel.tube.model.Album;
import com.draravel.tube.model.Playlist;
import com.draravel.tube.model.Track;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import unnamed.BitmapTarget;
import unnamed.BrowseSection;
import unnamed.ChartsFetcher;
import unnamed.HttpHelper;
import unnamed.ImageLoader;
import unnamed.SearchResults;
import unnamed.SpotifyClient;

/** SpotifyClient, ChartsFetcher and ImageLoader against the stand-in server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/**
	 * The new-release albums endpoint, the first page in the paging test.
	 */
	private static final String NEW_RELEASES = "https://api.spotify.com/v1/browse/new-releases";

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	private static SpotifyClient client() {
		SpotifyClient.init(RuntimeEnvironment.getApplication());
		return SpotifyClient.getInstance();
	}

	private static List<String> ids(List<Album> albums) {
		List<String> ids = new ArrayList<>();
		for (Album album : albums) {
			ids.add(album.id);
		}
		return ids;
	}

	@Test
	public void browseSectionsComeBackWithTheirItems() {
		Context context = RuntimeEnvironment.getApplication();
		List<BrowseSection> sections = client().getBrowseSections();

		// Three sections in fixed order: new releases, featured playlists, then browse; none may
		// be empty.
		assertEquals(3, sections.size());
		assertEquals(context.getString(R.string.new_releases), sections.get(0).title);
		assertEquals(context.getString(R.string.featured_playlists), sections.get(1).title);
		assertEquals(context.getString(R.string.browse), sections.get(2).title);
		for (BrowseSection section : sections) {
			assertFalse(section.title, section.items.isEmpty());
		}
		// New releases are completed by a second request for the full albums, which name the artist.
		Album album = (Album) sections.get(0).items.get(0);
		assertNotNull(album.name);
		assertNotNull(album.artistName);
		// The first featured playlist must report a positive total.
		assertTrue(((Playlist) sections.get(1).items.get(0)).total > 0);
	}

	@Test
	public void secondPageFollowsTheNextLink() {
		// Asks for 2 albums with the third argument true; second holds the next link.
		Pair<List<Album>, String> first = client().fetchAlbums(NEW_RELEASES, 2, true);
		assertEquals(2, first.first.size());
		assertNotNull(first.second);

		// The next link is fetched as given, with -1 and false; both pages together must equal one
		// 4-album request, so the link continues exactly where the first page stopped.
		Pair<List<Album>, String> second = client().fetchAlbums(first.second, -1, false);
		List<String> both = ids(first.first);
		both.addAll(ids(second.first));
		assertEquals(ids(client().fetchAlbums(NEW_RELEASES, 4, true).first), both);
	}

	@Test
	public void searchFindsAnItemByName() {
		// One query returns artists, tracks and albums together.
		SearchResults results = client().search("nova static");

		assertEquals("Nova Static", results.artists.get(0).name);
		assertFalse(results.tracks.isEmpty());
		for (Track track : results.tracks) {
			assertEquals("Nova Static", track.artist);
		}
		assertFalse(results.albums.isEmpty());
		assertEquals("Nova Static", results.albums.get(0).artistName);
		// An empty query gives null rather than an empty result.
		assertNull(client().search(""));
	}

	@Test
	public void chartGivesTrackIdsAndUnknownCountryFallsBackToGlobal() {
		List<String> global = ChartsFetcher.fetchRegionalDaily("global");
		List<String> germany = ChartsFetcher.fetchRegionalDaily("de");

		assertFalse(germany.isEmpty());
		// Germany's daily chart must differ from global's, so a known country gets its own list.
		assertNotEquals(global, germany);
		List<Track> tracks = client().fetchTracksByIds(germany);
		// Each chart id resolves to one track, in order: the first track's id equals the first
		// chart id.
		assertEquals(germany.size(), tracks.size());
		assertEquals(germany.get(0), tracks.get(0).id);

		// For the unknown code "zz" both the regional and the viral fetch return global's list.
		assertEquals(global, ChartsFetcher.fetchRegionalDaily("zz"));
		assertEquals(ChartsFetcher.fetchViralWeekly("global"), ChartsFetcher.fetchViralWeekly("zz"));
	}

	/** The token request fails as HttpHelper reports any failure: with null. */
	@Implements(HttpHelper.class)
	public static class ShadowFailingPost {
		@Implementation
		protected static String post(String url, Map<String, String> params, Map<String, String> headers) {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowFailingPost.class)
	public void failedTokenRequestKeepsTheStoredTokenAndTheServiceRefuses() throws Exception {
		// A client left by another test would read that test's stored token.
		new HomeTest().forgetClient();
		Context context = RuntimeEnvironment.getApplication();
		// An expiry of 0 marks the stored token as out of date, so the client asks for a new one,
		// which the shadow makes fail.
		context.getSharedPreferences("spotify", Context.MODE_PRIVATE).edit()
				.putString("token", "BQexpired").putLong("expired", 0).commit();

		// The request goes without a token, which the service refuses with 401.
		assertNull(client().fetchArtist("ar1NovaStatic", null));
		// The failed refresh must leave the stored token in the "spotify" preferences unchanged.
		assertEquals("BQexpired", context.getSharedPreferences("spotify", Context.MODE_PRIVATE).getString("token", null));
	}

	@Test
	public void imageLoadsFromTheImageHostAndThenFromMemory() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		// ImageLoader is initialized with the application before any load.
		ImageLoader.init(context);
		// An image no other test loads, so the first load cannot come from the memory cache.
		String url = "https://i.scdn.co/image/webtest0001";
		ImageView first = new ImageView(context);
		// A one-element array lets the anonymous target hand the bitmap back to the test.
		final Bitmap[] delivered = new Bitmap[1];
		ImageLoader.load(first, new BitmapTarget() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				delivered[0] = bitmap;
			}
		}, url, -1);
		// Up to 200 rounds of 25 ms of real and simulated time, about 5 s, until the target
		// receives the bitmap.
		for (int i = 0; i < 200 && delivered[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
		}

		assertNotNull(delivered[0]);
		// A load from the network puts a TransitionDrawable on the view, whereas the cached load
		// below puts a plain BitmapDrawable.
		assertTrue(first.getDrawable() instanceof TransitionDrawable);
		// The memory cache key matches Picasso's, so the next load is answered at once.
		ImageView second = new ImageView(context);
		// No target and no waiting: the drawable must already be set when load returns, holding
		// the same bitmap.
		ImageLoader.load(second, null, url, -1);
		assertEquals(delivered[0], ((BitmapDrawable) second.getDrawable()).getBitmap());
	}
}
