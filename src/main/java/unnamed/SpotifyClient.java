/*
 * Wraps the Spotify Web API and turns its JSON into the app's Album, Artist, Category, Playlist
 * and Track models. Each method that sends a request first calls refreshToken, which keeps an
 * access token and its expiry in a private preferences file, then builds a Bearer header from the
 * shared token field and issues a GET through HttpHelper. Paged calls return a Pair of parsed
 * items and the response's next link, and callers pass that link back as the url to load the
 * following page. The "country" setting from the default preferences decides the country or market
 * argument. Parse and listener failures are logged to Crashlytics and come back as null rather
 * than thrown, and the single instance exists only after init has been called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.draravel.tube.R;
import com.draravel.tube.fragment.CategoriesFragment;
import com.draravel.tube.fragment.FeaturedPlaylistsFragment;
import com.draravel.tube.fragment.NewReleasesFragment;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Category;
import com.draravel.tube.model.Playlist;
import com.draravel.tube.model.Track;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide client; callers get it through init and getInstance rather than a public
 * constructor.
 */
public final class SpotifyClient {

    /**
     * Volatile so that a thread reading the instance sees a fully built client once init has
     * stored it.
     */
    private static volatile SpotifyClient instance;

    /**
     * The application context, not the caller's, so the long-lived singleton does not hold on to
     * an Activity or other short-lived Context; used here only to read string resources.
     */
    private final Context appContext;

    /**
     * Private store for the cached access token under "token" and its expiry time in epoch
     * milliseconds under "expired".
     */
    private final SharedPreferences spotifyPrefs;
    /**
     * Holds the user's "country" choice, where the value "global" means no country or market
     * restriction.
     */
    private final SharedPreferences defaultPrefs;

    /**
     * Current access token, rewritten by each refreshToken call and read right after it to build
     * the Authorization header; null when no token could be obtained, in which case requests go
     * out without that header.
     */
    private volatile String token;

    private SpotifyClient(Context context) {
        this.appContext = context.getApplicationContext();
        this.spotifyPrefs = context.getSharedPreferences("spotify", Context.MODE_PRIVATE);
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Creates the client only on the first call, so later calls with another Context are ignored;
     * must run before getInstance is used.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SpotifyClient(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static synchronized SpotifyClient getInstance() {
        return instance;
    }

    /**
     * Builds the browse screen from three requests made one after another on the calling thread:
     * new releases, featured playlists and categories, 15 items each. A section is added only when
     * its request succeeded and returned at least one item, so the list can be empty but is never
     * null.
     */
    public List<BrowseSection> getBrowseSections() {
        List<BrowseSection> result = new ArrayList<>();

        // true adds the country argument, so the sections follow the user's country setting.
        Pair<List<Album>, String> newReleases = fetchAlbums("https://api.spotify.com/v1/browse/new-releases", 15, true);
        if (newReleases != null && !newReleases.first.isEmpty()) {
            // The third argument says whether more items exist: true only when the response
            // carried a non-empty next link. The fragment class is the screen that shows the full
            // list.
            result.add(new BrowseSection(appContext.getString(R.string.new_releases), new ArrayList<>(newReleases.first), !TextUtils.isEmpty(newReleases.second),
                    NewReleasesFragment.class));
        }

        Pair<List<Playlist>, String> featuredPlaylists = fetchPlaylists("https://api.spotify.com/v1/browse/featured-playlists", 15, true);
        if (featuredPlaylists != null && !featuredPlaylists.first.isEmpty()) {
            result.add(new BrowseSection(appContext.getString(R.string.featured_playlists), new ArrayList<>(featuredPlaylists.first), !TextUtils.isEmpty(featuredPlaylists.second),
                    FeaturedPlaylistsFragment.class));
        }

        Pair<List<Category>, String> categories = fetchCategories("https://api.spotify.com/v1/browse/categories", 15, true);
        if (categories != null && !categories.first.isEmpty()) {
            result.add(new BrowseSection(appContext.getString(R.string.browse), new ArrayList<>(categories.first), !TextUtils.isEmpty(categories.second),
                    CategoriesFragment.class));
        }

        return result;
    }

    /**
     * Loads one page of albums from url; pageSize -1 leaves the limit argument out. The response
     * may either wrap the page in an "albums" object, as new releases does, or be the page itself.
     * Building each Album takes a second request made inside parseAlbums.
     */
    public Pair<List<Album>, String> fetchAlbums(String url, int pageSize, boolean withCountry) {

        Pair<List<Album>, String> ret = null;

        if (!TextUtils.isEmpty(url)) {

            // Must come before the header is built, because the header reads the token field that
            // this call sets.
            refreshToken();

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            Map<String, String> args = new StringMap<>();
            if (pageSize != -1) {
                args.put("limit", Integer.toString(pageSize));
            }

            // With the default "global" no country argument is sent; for example a setting of "de"
            // adds country=de to the query.
            if (withCountry) {
                String country = defaultPrefs.getString("country", "global");

                if (!TextUtils.equals(country, "global")) {
                    args.put("country", country);
                }
            }

            String content = HttpHelper.get(url, args, headers);
            if (content != null) {
                try {
                    JSONObject json = new JSONObject(content);
                    json = json.has("albums") ? json.getJSONObject("albums") : json;
                    // The same headers are reused for the follow-up request that fetches the full
                    // album objects.
                    ret = parseAlbums(json, headers);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }


    /**
     * Loads one page of categories. Each item needs a name, id and an icons array; a missing field
     * aborts the whole page and yields null.
     */
    public Pair<List<Category>, String> fetchCategories(String url, int pageSize, boolean withCountry) {

        Pair<List<Category>, String> ret = null;

        if (!TextUtils.isEmpty(url)) {

            refreshToken();

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            Map<String, String> args = new StringMap<>();
            if (pageSize != -1) {
                args.put("limit", Integer.toString(pageSize));
            }

            if (withCountry) {
                String country = defaultPrefs.getString("country", "global");

                if (!TextUtils.equals(country, "global")) {
                    args.put("country", country);
                }
            }

            String content = HttpHelper.get(url, args, headers);
            if (content != null) {
                try {
                    JSONObject categories = new JSONObject(content).getJSONObject("categories");

                    JSONArray items = categories.getJSONArray("items");

                    int count = items.length();

                    List<Category> cList = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        JSONObject category = items.getJSONObject(i);

                        String name = category.getString("name");
                        String id = category.getString("id");

                        // Uses the first icon's url when any exist; the category gets a null
                        // picture when the icons array is empty.
                        String pic = null;
                        JSONArray icons = category.getJSONArray("icons");
                        if (icons.length() > 0) {
                            pic = icons.getJSONObject(0).getString("url");
                        }

                        cList.add(new Category(id, pic, name));
                    }

                    // A JSON null or absent next means this is the last page, and the Pair carries
                    // null.
                    String next = null;
                    if (!categories.isNull("next")) {
                        next = categories.getString("next");
                    }
                    ret = new Pair<>(cList, next);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * Same request building as fetchAlbums, but the page is always read from the "playlists"
     * wrapper; an empty url returns null before any token refresh.
     */
    public Pair<List<Playlist>, String> fetchPlaylists(String url, int pageSize, boolean withCountry) {

        Pair<List<Playlist>, String> ret = null;

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        refreshToken();

        Map<String, String> headers = new StringMap<>();
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }

        Map<String, String> args = new StringMap<>();
        if (pageSize != -1) {
            args.put("limit", Integer.toString(pageSize));
        }

        if (withCountry) {
            String country = defaultPrefs.getString("country", "global");

            if (!TextUtils.equals(country, "global")) {
                args.put("country", country);
            }
        }

        String content = HttpHelper.get(url, args, headers);
        if (content != null) {
            try {
                JSONObject playlists = new JSONObject(content).getJSONObject("playlists");

                JSONArray items = playlists.getJSONArray("items");

                int count = items.length();

                List<Playlist> list = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    JSONObject playlist = items.getJSONObject(i);

                    String playlistName = playlist.getString("name");

                    JSONObject tracks = playlist.getJSONObject("tracks");
                    // The playlist's track count comes from the nested tracks.total, not from the
                    // items, which this response does not list.
                    int total = tracks.getInt("total");

                    String pic = null;
                    JSONArray images = playlist.getJSONArray("images");
                    if (images.length() > 0) {
                        pic = images.getJSONObject(0).getString("url");
                    }

                    String listId = playlist.getString("id");

                    JSONObject owner = playlist.getJSONObject("owner");
                    String userId = null;

                    if (owner != null) {
                        userId = owner.getString("id");
                    }

                    // The owner's id is kept so the playlist can later be addressed under that
                    // user.
                    list.add(new Playlist(listId, pic, playlistName, userId, total));
                }

                String next = null;
                if (!playlists.isNull("next")) {
                    next = playlists.getString("next");
                }
                ret = new Pair<>(list, next);
            } catch (Throwable e) {
                Crashlytics.logException(e);
            }
        }

        return ret;
    }

    /**
     * Loads one page of items whose track sits under a "track" key, and sends no limit argument.
     * The listener sees the whole response before it is unwrapped, so it can read fields outside
     * "tracks", such as a playlist's name.
     */
    public Pair<List<Track>, String> fetchTrackList(String url, JsonResponseListener listener) {

        Pair<List<Track>, String> ret = null;

        if (!TextUtils.isEmpty(url)) {
            refreshToken();

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            String content = HttpHelper.get(url, null, headers);
            if (content != null) {
                try {
                    JSONObject result = new JSONObject(content);

                    if (listener != null) {
                        listener.process(result);
                    }

                    // Some responses nest the paging object under "tracks" and others are the
                    // paging object itself; both shapes end up as result.
                    if (result.has("tracks")) {
                        result = result.getJSONObject("tracks");
                    }

                    JSONArray items = result.getJSONArray("items");

                    int len = items.length();

                    List<Track> list = new ArrayList<>();

                    for (int i = 0; i < len; i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Items with a missing or JSON null track are skipped, so the list can be
                        // shorter than items.
                        if (item != null && item.has("track") && !item.isNull("track")) {
                            JSONObject track = item.getJSONObject("track");
                            list.add(parseTrack(track));
                        }
                    }

                    // Read after the items loop, so a parse error in any item loses the next link
                    // along with the page.
                    String nextLink = null;
                    if (!result.isNull("next")) {
                        nextLink = result.getString("next");
                    }

                    ret = new Pair<>(list, nextLink);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * Fetches several tracks in one request by id. A null or empty collection sends nothing and
     * returns null.
     */
    public List<Track> fetchTracksByIds(Collection<String> trackIds) {

        List<Track> ret = null;

        if (trackIds != null && !trackIds.isEmpty()) {

            refreshToken();

            // Joins ids with commas and no spaces, for example ["a1", "b2"] becomes "a1,b2", which
            // MessageFormat then puts in place of {0}.
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String id : trackIds) {
                if (!first) {
                    builder.append(",");
                }
                builder.append(id);
                first = false;
            }

            String url = MessageFormat.format("https://api.spotify.com/v1/tracks/?ids={0}", builder.toString());

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            String content = HttpHelper.get(url, null, headers);
            if (content != null) {
                try {
                    JSONArray tracks = new JSONObject(content).getJSONArray("tracks");

                    int count = tracks.length();

                    ret = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        Track track = parseTrack(tracks.getJSONObject(i));
                        ret.add(track);
                    }
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                    // ret was assigned before the loop, so it is reset here to drop a partial list
                    // when one track fails to parse.
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Like fetchTrackList, but the items are track objects themselves, and the listener gets the
     * object already unwrapped from "tracks". pageSize -1 sends no limit argument.
     */
    public Pair<List<Track>, String> fetchTrackPage(String url, JsonResponseListener listener, int pageSize) {

        Pair<List<Track>, String> ret = null;

        if (!TextUtils.isEmpty(url)) {
            refreshToken();

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            Map<String, String> args = new StringMap<>();
            if (pageSize != -1) {
                args.put("limit", Integer.toString(pageSize));
            }

            String content = HttpHelper.get(url, args, headers);
            if (content != null) {
                try {
                    JSONObject result = new JSONObject(content);

                    if (result.has("tracks")) {
                        result = result.getJSONObject("tracks");
                    }

                    if (listener != null) {
                        listener.process(result);
                    }

                    String nextLink = null;
                    if (!result.isNull("next")) {
                        nextLink = result.getString("next");
                    }

                    JSONArray items = result.getJSONArray("items");

                    int len = items.length();
                    List<Track> list = new ArrayList<>();

                    for (int i = 0; i < len; i++) {
                        // Each item goes to parseTrack directly; an item without "album" yields a
                        // Track with null album name, id and picture.
                        JSONObject track = items.getJSONObject(i);
                        list.add(parseTrack(track));
                    }

                    ret = new Pair<>(list, nextLink);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * Collects every track of an album by following next links until none is left, then stamps
     * album data on each. Returns null only for a null album.
     */
    public List<Track> getAlbumTracks(Album album) {
        if (album == null) {
            return null;
        }

        List<Track> trackList = new ArrayList<>();

        String url = MessageFormat.format("https://api.spotify.com/v1/albums/{0}/tracks", album.id);

        // The first page asks for 50 tracks; later pages pass -1 so no limit argument is added to
        // the next link.
        Pair<List<Track>, String> pair = fetchTrackPage(url, null, 50);
        if (pair != null) {
            if (pair.first != null) {
                trackList.addAll(pair.first);
            }

            // Stops when a page has no next link or a page request fails; a failed page ends the
            // loop and the tracks collected so far are still returned.
            while (pair != null && pair.second != null) {
                pair = fetchTrackPage(pair.second, null, -1);
                if (pair != null && pair.first != null) {
                    trackList.addAll(pair.first);
                }
            }
        }

        // The tracks parsed by fetchTrackPage may carry no album data, so each one is given this
        // album's name, id and image.
        for (Track track : trackList) {
            track.album = album.name;
            track.albumId = album.id;
            track.imageUrl = album.imageUrl;
        }

        return trackList;
    }

    /**
     * Loads one artist by id. The listener sees the raw object before parseArtist, and a
     * JSONException it throws is caught below, leaving the result null.
     */
    public Artist fetchArtist(String artistId, JsonResponseListener listener) {
        Artist ret = null;

        if (!TextUtils.isEmpty(artistId)) {
            refreshToken();

            String url = MessageFormat.format("https://api.spotify.com/v1/artists/{0}", artistId);

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            String content = HttpHelper.get(url, null, headers);
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    if (listener != null) {
                        listener.process(jsonObject);
                    }

                    ret = parseArtist(jsonObject);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * Loads one album by id and builds it from its own fields. The listener runs before parsing,
     * so it still runs when parsing later fails.
     */
    public Album fetchAlbum(String id, JsonResponseListener listener) {
        Album ret = null;

        if (!TextUtils.isEmpty(id)) {

            refreshToken();

            String url = MessageFormat.format("https://api.spotify.com/v1/albums/{0}", id);

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            String content = HttpHelper.get(url, null, headers);
            if (content != null) {
                try {
                    JSONObject json = new JSONObject(content);

                    if (listener != null) {
                        listener.process(json);
                    }

                    String albumName = json.getString("name");
                    String albumId = json.getString("id");

                    String pic = null;
                    JSONArray images = json.getJSONArray("images");
                    if (images.length() > 0) {
                        pic = images.getJSONObject(0).getString("url");
                    }

                    // Only the first listed artist is kept; with an empty artists array both stay
                    // null.
                    String artistName = null;
                    String artistId = null;

                    JSONArray artists = json.getJSONArray("artists");
                    if (artists.length() > 0) {
                        JSONObject artist = artists.getJSONObject(0);

                        artistName = artist.getString("name");
                        artistId = artist.getString("id");
                    }

                    ret = new Album(albumId, pic, albumName, artistName, artistId);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * Loads an artist's top tracks in one unpaged request and returns null on any failure, not a
     * partial list.
     */
    public List<Track> getArtistTopTracks(Artist artist) {
        List<Track> ret = null;

        if (artist != null && !TextUtils.isEmpty(artist.id)) {

            refreshToken();

            String url = MessageFormat.format("https://api.spotify.com/v1/artists/{0}/top-tracks", artist.id);

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            Map<String, String> args = new StringMap<>();

            String country = defaultPrefs.getString("country", "global");

            // This request always sends a country, so the "global" setting is sent as "us"; any
            // other setting is passed as it is.
            args.put("country", TextUtils.equals("global", country) ? "us" : country);

            String content = HttpHelper.get(url, args, headers);
            if (content != null) {
                try {
                    JSONArray tracks = new JSONObject(content).getJSONArray("tracks");

                    int count = tracks.length();

                    ret = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        Track track = parseTrack(tracks.getJSONObject(i));
                        ret.add(track);
                    }
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Loads a page of an artist's albums. A null albumUrl builds the first page's address from
     * artistId, and later pages pass the next link instead. artistName must be non-null and
     * artistId non-empty or nothing is sent.
     */
    public Pair<List<Album>, String> fetchArtistAlbums(String artistName, String artistId, String albumUrl,
                                                       JsonResponseListener listener, int pageSize) {

        Pair<List<Album>, String> ret = null;

        if (artistName != null && !TextUtils.isEmpty(artistId)) {

            refreshToken();

            if (albumUrl == null) {
                albumUrl = MessageFormat.format("https://api.spotify.com/v1/artists/{0}/albums", artistId);
            }

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            Map<String, String> args = new StringMap<>();
            if (pageSize != -1) {
                args.put("limit", Integer.toString(pageSize));
            }

            // This endpoint takes the setting as "market" rather than "country"; "global" leaves
            // it out.
            String country = defaultPrefs.getString("country", "global");
            if (!TextUtils.equals("global", country)) {
                args.put("market", country);
            }

            String content = HttpHelper.get(albumUrl, args, headers);
            if (content != null) {

                try {
                    List<Album> albums = new ArrayList<>();
                    JSONObject json = new JSONObject(content);

                    if (listener != null) {
                        listener.process(json);
                    }

                    JSONArray items = json.getJSONArray("items");

                    String nextLink = null;
                    if (!json.isNull("next")) {
                        nextLink = json.getString("next");
                    }

                    int len = items.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject albumObject = items.getJSONObject(i);

                        String albumName = albumObject.getString("name");
                        String albumId = albumObject.getString("id");

                        String pic = null;
                        JSONArray images = albumObject.getJSONArray("images");
                        if (images.length() > 0) {
                            pic = images.getJSONObject(0).getString("url");
                        }

                        // Each album gets the artistName and artistId passed in, not any artist
                        // data from the response.
                        albums.add(new Album(albumId, pic, albumName, artistName, artistId));
                    }

                    ret = new Pair<>(albums, nextLink);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * Loads the related artists in one request; the list is created before parsing and reset to
     * null on any failure.
     */
    public List<Artist> getRelatedArtists(Artist artist) {

        List<Artist> ret = null;

        if (artist != null && !TextUtils.isEmpty(artist.id)) {
            refreshToken();

            String url = MessageFormat.format("https://api.spotify.com/v1/artists/{0}/related-artists", artist.id);

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            String content = HttpHelper.get(url, null, headers);
            if (content != null) {
                try {
                    ret = new ArrayList<>();
                    JSONObject json = new JSONObject(content);
                    JSONArray artists = json.getJSONArray("artists");

                    int count = artists.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject artistObject = artists.getJSONObject(i);

                        ret.add(parseArtist(artistObject));
                    }
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Loads a page of artists from url with no limit argument. The response may nest the page
     * under "artists" or be the page itself.
     */
    public Pair<List<Artist>, String> fetchArtists(String url) {

        Pair<List<Artist>, String> ret = null;

        if (!TextUtils.isEmpty(url)) {
            refreshToken();

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            String content = HttpHelper.get(url, null, headers);
            if (content != null) {

                try {
                    List<Artist> artists = new ArrayList<>();
                    JSONObject json = new JSONObject(content);
                    if (json.has("artists")) {
                        json = json.getJSONObject("artists");
                    }

                    JSONArray items = json.getJSONArray("items");

                    int len = items.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject artistObject = items.getJSONObject(i);
                        Artist artist = parseArtist(artistObject);
                        artists.add(artist);
                    }

                    String nextLink = null;
                    if (!json.isNull("next")) {
                        nextLink = json.getString("next");
                    }

                    ret = new Pair<>(artists, nextLink);
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return ret;

    }

    /**
     * Runs one search for tracks, artists and albums with up to 20 of each. Any failure in any of
     * the three parts sets the whole result to null. Each type keeps its own next link so it can
     * be paged on its own.
     */
    public SearchResults search(String query) {

        SearchResults result = null;

        if (!TextUtils.isEmpty(query)) {

            refreshToken();

            Map<String, String> headers = new StringMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }

            Map<String, String> args = new StringMap<>();
            args.put("q", query);
            args.put("type", "track,artist,album");
            int pageSize = 20;
            args.put("limit", Integer.toString(pageSize));

            String content = HttpHelper.get("https://api.spotify.com/v1/search", args, headers);
            if (content != null) {
                try {
                    result = new SearchResults();
                    JSONObject searchResults = new JSONObject(content);

                    // artists first
                    JSONObject artists = searchResults.getJSONObject("artists");
                    JSONArray items = artists.getJSONArray("items");

                    int count = items.length();
                    for (int i = 0; i < count; i++) {
                        Artist artist = parseArtist(items.getJSONObject(i));
                        result.artists.add(artist);
                    }

                    result.artistsNextUrl = artists.isNull("next") ? null : artists.getString("next");

                    // tracks
                    JSONObject tracks = searchResults.getJSONObject("tracks");
                    items = tracks.getJSONArray("items");

                    count = items.length();
                    for (int i = 0; i < count; i++) {
                        Track track = parseTrack(items.getJSONObject(i));
                        result.tracks.add(track);
                    }

                    result.tracksNextUrl = tracks.isNull("next") ? null : tracks.getString("next");

                    // albums
                    JSONObject albums = searchResults.getJSONObject("albums");

                    // Album items in search results are expanded through a second request; if that
                    // request returns nothing, albums stays empty and albumsNextUrl is not set.
                    Pair<List<Album>, String> pair = parseAlbums(albums, headers);
                    if (pair != null) {
                        if (pair.first != null) {
                            result.albums.addAll(pair.first);
                        }
                        result.albumsNextUrl = pair.second;
                    }
                } catch (Throwable e) {
                    Crashlytics.logException(e);
                    // Discards the partly filled result, so callers see either all three parts or
                    // none.
                    result = null;
                }
            }
        }

        return result;
    }

    /**
     * Turns one page of album items into full Album objects with a second request that asks for
     * all the page's ids at once. For example items with ids a1 and b2 lead to one request with
     * ids=a1,b2. Returns null when that request yields no content. The next link comes from the
     * original page, not from the second response.
     */
    private Pair<List<Album>, String> parseAlbums(JSONObject albums, Map<String, String> headers) throws JSONException {

        Pair<List<Album>, String> ret = null;

        JSONArray items = albums.getJSONArray("items");

        String nextLink = null;
        if (!albums.isNull("next")) {
            nextLink = albums.getString("next");
        }

        int len = items.length();

        // Commas go between ids only, which the length check on the builder ensures.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < len; i++) {
            JSONObject albumObject = items.getJSONObject(i);

            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(albumObject.getString("id"));
        }

        Map<String, String> args = new StringMap<>();
        args.put("ids", builder.toString());

        // Sent with the headers of the request that gave this page.
        String content = HttpHelper.get("https://api.spotify.com/v1/albums", args, headers);
        // Albums are built from the second response, so their order and count follow its "albums"
        // array.
        if (content != null) {
            List<Album> list = new ArrayList<>();
            JSONObject json = new JSONObject(content);
            JSONArray albumArray = json.getJSONArray("albums");

            int count = albumArray.length();

            for (int i = 0; i < count; i++) {
                JSONObject albumObject = albumArray.getJSONObject(i);

                String albumName = albumObject.getString("name");
                String id = albumObject.getString("id");

                String pic = null;
                JSONArray images = albumObject.getJSONArray("images");
                if (images.length() > 0) {
                    pic = images.getJSONObject(0).getString("url");
                }

                String artistName = null;
                String artistId = null;
                JSONArray artists = albumObject.getJSONArray("artists");
                if (artists.length() > 0) {
                    JSONObject artistObject = artists.getJSONObject(0);
                    artistName = artistObject.getString("name");
                    artistId = artistObject.getString("id");
                }

                Album album = new Album(id, pic, albumName, artistName, artistId);
                list.add(album);
            }

            ret = new Pair<>(list, nextLink);
        }

        return ret;
    }

    /**
     * Builds a Track from a track object; the name, id, artists and duration_ms fields are
     * required and a missing one throws JSONException to the caller.
     */
    private Track parseTrack(JSONObject track) throws JSONException {
        String trackName = track.getString("name");
        String trackId = track.getString("id");

        String albumName = null;
        String albumId = null;
        String pic = null;
        if (track.has("album")) {
            JSONObject album = track.getJSONObject("album");
            albumName = album.getString("name");
            albumId = album.getString("id");

            // With exactly three images the second is used; with any other non-zero count, the
            // first.
            JSONArray images = album.getJSONArray("images");
            if (images.length() == 3) // album image
            {
                pic = images.getJSONObject(1).getString("url");
            } else if (images.length() > 0) {
                pic = images.getJSONObject(0).getString("url");
            }

        }

        String artistName = null;
        String artistId = null;
        JSONArray artists = track.getJSONArray("artists");
        if (artists.length() > 0) {
            JSONObject artist = artists.getJSONObject(0);

            artistName = artist.getString("name");
            artistId = artist.getString("id");
        }

        // Duration stays in milliseconds as the response gives it.
        int duration = track.getInt("duration_ms");

        return new Track(trackId, pic, trackName, albumName, artistName, duration, albumId, artistId);
    }

    /**
     * Builds an Artist from an artist object, using the first image when there is one. A missing
     * name, id, images or followers field throws JSONException.
     */
    private Artist parseArtist(JSONObject artistObject) throws JSONException {

        String name = artistObject.getString("name");
        String artistId = artistObject.getString("id");
        String artistPicture = null;
        JSONArray images = artistObject.getJSONArray("images");
        if (images.length() > 0) {
            artistPicture = images.getJSONObject(0).getString("url");
        }

        // The follower count is the nested followers.total.
        int followers = artistObject.getJSONObject("followers").getInt("total");

        return new Artist(artistId, name, artistPicture, followers);
    }

    /**
     * Ensures the token field holds a usable token, fetching a new one when needed. It is
     * synchronized so that concurrent callers do not request tokens at the same time, and the
     * result is stored both in the field and in spotifyPrefs.
     */
    private synchronized void refreshToken() {

        // The cached token is loaded first, so a token from an earlier run is reused while it is
        // still valid.
        token = spotifyPrefs.getString("token", null);

        long tokenExpiry = spotifyPrefs.getLong("expired", 0);
        long now = System.currentTimeMillis();

        // Refreshes when no token is stored or 60 seconds or less remain. For example, a token
        // stored with expired = now + 3,600,000 is kept until 3,540,000 ms from its creation; a
        // missing "expired" reads as 0 and always forces a refresh.
        if (token == null || tokenExpiry - now <= 60000) // 60 seconds
        {
            Map<String, String> args = new StringMap<>();
            args.put("grant_type", "client_credentials");

            Map<String, String> headers = new StringMap<>();
            // Client-credentials grant: the app's id and secret are sent Base64-encoded, without
            // line breaks, in a Basic Authorization header.
            headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP));

            String content = HttpHelper.post("https://accounts.spotify.com/api/token", args, headers);

            // A labeled block: a successful parse breaks out of it early, and every other path
            // falls through to the line that clears the token.
            tokenLoop:
            {
                if (content != null) {
                    try {
                        JSONObject json = new JSONObject(content);

                        String accessToken = json.getString("access_token");
                        long seconds = json.getLong("expires_in");

                        // An expires_in of zero or less is treated as a failure, and such a token
                        // is neither used nor stored.
                        if (accessToken != null && seconds > 0) {
                            token = accessToken;
                            // Stores the absolute expiry in milliseconds, for example expires_in
                            // 3600 gives now + 3,600,000.
                            spotifyPrefs.edit().putString("token", token).putLong("expired",
                                    seconds * 1000 + now).apply();
                            break tokenLoop;
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Reached on no response, a parse error or an invalid token; any token loaded from
                // preferences is discarded, so the next request is sent without an Authorization
                // header.
                token = null;
            }
        }

    }
}
