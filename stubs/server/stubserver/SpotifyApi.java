// Part of the stand-in web server (see StubServer.java): the Spotify Web API endpoints, computed from the catalogue.
package stubserver;

import static stubserver.Catalogue.obj;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;

import stubserver.Catalogue.*;
import stubserver.StubServer.*;

/** The api.spotify.com/v1 part of StubServer; every answer is built from the catalogue and the request. */
final class SpotifyApi {

    static final String API = "https://api.spotify.com/v1/";
    static final String IMG = "https://i.scdn.co/image/";
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9]+");
    private static final List<String> GROUPS = List.of("album", "single", "compilation", "appears_on");

    private final Catalogue c;

    SpotifyApi(Catalogue c) {
        this.c = c;
    }

    StubServer.Reply handle(Req r) {
        try {
            // Every request must carry a live token issued by this server.
            String auth = r.header("Authorization");
            if (auth == null) {
                throw new HttpError(401, "No token provided");
            } else if (!auth.startsWith("Bearer ")) {
                throw new HttpError(400, "Only valid bearer authentication supported");
            } else if (StubServer.checkToken(auth.substring(7).trim()) != null) {
                throw new HttpError(401, StubServer.checkToken(auth.substring(7).trim()));
            } else if (!"GET".equals(r.method)) {
                throw new HttpError(405, "Method not allowed");
            }
            return StubServer.json(200, route(r));
        } catch (HttpError e) {
            return StubServer.json(e.status, obj("error", obj("status", e.status, "message", e.getMessage())));
        }
    }

    private Object route(Req r) {
        String p = r.path.replaceAll("/+", "/").replaceAll("(.)/$", "$1");
        String[] m;
        if (p.equals("/v1/browse/new-releases")) {
            return obj("albums", newReleases(r));
        } else if (p.equals("/v1/browse/featured-playlists")) {
            return featured(r);
        } else if (p.equals("/v1/browse/categories")) {
            // Only country is read, so the real endpoint's locale parameter, which translates
            // category names, has no effect here.
            String country = country(r, "country");
            return obj("categories", page(r.q, API + "browse/categories", c.categories.values().stream()
                    .filter(k -> Catalogue.available(k.markets(), country)).toList(), this::category, 20, 50));
        } else if ((m = match(p, "/v1/browse/categories/([^/]+)")) != null) {
            return category(category(r, m[1]));
        } else if ((m = match(p, "/v1/browse/categories/([^/]+)/playlists")) != null) {
            return obj("playlists", page(r.q, API + "browse/categories/" + m[1] + "/playlists",
                    category(r, m[1]).playlistIds().stream().map(c.playlists::get).toList(), this::simplePlaylist, 20, 50));
        } else if ((m = match(p, "/v1/users/([^/]+)/playlists/([^/]+)(/tracks)?")) != null
                || (m = match(p, "/v1/playlists/()([^/]+)(/tracks)?")) != null) {
            Playlist pl = lookup(c.playlists, m[2]);
            if (!m[1].isEmpty() && !pl.ownerId().equals(m[1])) {
                throw new HttpError(404, "Not found.");
            }
            return m[3] == null ? fullPlaylist(pl) : playlistTracks(r.q, pl);
        } else if (p.equals("/v1/albums")) {
            return obj("albums", several(r, c.albums, 20, this::fullAlbum));
        } else if ((m = match(p, "/v1/albums/([^/]+)")) != null) {
            return fullAlbum(lookup(c.albums, m[1]));
        } else if ((m = match(p, "/v1/albums/([^/]+)/tracks")) != null) {
            return page(r.q, API + "albums/" + m[1] + "/tracks", lookup(c.albums, m[1]).tracks(), this::simpleTrack, 20, 50);
        } else if ((m = match(p, "/v1/artists/([^/]+)")) != null) {
            return fullArtist(lookup(c.artists, m[1]));
        } else if ((m = match(p, "/v1/artists/([^/]+)/top-tracks")) != null) {
            return obj("tracks", topTracks(r, lookup(c.artists, m[1])));
        } else if ((m = match(p, "/v1/artists/([^/]+)/albums")) != null) {
            return artistAlbums(r, lookup(c.artists, m[1]));
        } else if ((m = match(p, "/v1/artists/([^/]+)/related-artists")) != null) {
            return obj("artists", related(lookup(c.artists, m[1])));
        } else if (p.equals("/v1/tracks")) { // the app asks for "tracks/?ids="
            return obj("tracks", several(r, c.tracks, 50, this::fullTrack));
        } else if ((m = match(p, "/v1/tracks/([^/]+)")) != null) {
            return fullTrack(lookup(c.tracks, m[1]));
        } else if (p.equals("/v1/search")) {
            return search(r);
        }
        throw new HttpError(404, "Service not found");
    }

    private static String[] match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? IntStream.rangeClosed(0, m.groupCount()).mapToObj(m::group).toArray(String[]::new) : null;
    }

    // ---- endpoints -------------------------------------------------------------------------

    /** Albums released within 120 days of the newest one, newest first, available in the country. */
    private Map<String, Object> newReleases(Req r) {
        String country = country(r, "country");
        String newest = c.albums.values().stream().map(Album::releaseDate).max(String::compareTo).orElse("1970-01-01");
        // The real service picks new releases editorially; here the window runs 120 days back from
        // the catalogue's newest release date, not from today, so the list stays filled however
        // old the data gets.
        String cutoff = LocalDate.parse(newest).minusDays(120).toString();
        return page(r.q, API + "browse/new-releases", c.albums.values().stream()
                .filter(al -> al.releaseDate().compareTo(cutoff) >= 0 && Catalogue.available(al.markets(), country))
                .sorted(Comparator.comparing(Album::releaseDate).reversed()).toList(), this::simpleAlbum, 20, 50);
    }

    /** Playlists featured in the country (or GLOBAL); the message depends on timestamp and country. */
    private Map<String, Object> featured(Req r) {
        String country = country(r, "country");
        LocalDateTime when;
        try {
            when = r.q.containsKey("timestamp") ? LocalDateTime.parse(r.q.get("timestamp")) : LocalDateTime.now(ZoneOffset.UTC);
        } catch (DateTimeParseException ex) {
            throw new HttpError(400, "Invalid timestamp");
        }
        String day = when.getDayOfWeek().toString();
        // The real message is written by editors; this one is built, e.g. a Monday timestamp at
        // 09:00 with country=se gives "Monday morning music in SE, coming right up".
        String message = day.charAt(0) + day.substring(1).toLowerCase(Locale.ROOT) + " "
                + (when.getHour() < 12 ? "morning" : when.getHour() < 18 ? "afternoon" : "evening") + " music"
                + (country == null ? "" : " in " + country) + ", coming right up";
        String key = country == null ? "GLOBAL" : country;
        return obj("message", message, "playlists", page(r.q, API + "browse/featured-playlists",
                c.playlists.values().stream().filter(p -> p.featuredIn().contains(key)).toList(), this::simplePlaylist, 20, 50));
    }

    /** Playlist track objects; the limit defaults to and maxes at 100, as on the real service. */
    private Map<String, Object> playlistTracks(Map<String, String> q, Playlist p) {
        // added_at and added_by are made up, not recorded: item i is dated 3·i days before a fixed
        // day, so item 2 is six days older than item 0, and every item is added by the owner.
        return page(q, playlistHref(p) + "/tracks", IntStream.range(0, p.trackIds().size()).boxed().toList(), i -> obj(
                "added_at", LocalDate.of(2017, 3, 1).minusDays(3L * i) + "T08:00:00Z", "added_by", user(p.ownerId(), null),
                "is_local", false, "track", fullTrack(c.tracks.get(p.trackIds().get(i)))), 100, 100);
    }

    /** Up to 10 of the artist's tracks available in the (required) country, most popular first. */
    private List<Object> topTracks(Req r, Artist a) {
        String country = country(r, "country") != null ? country(r, "country") : country(r, "market");
        if (country == null) {
            throw new HttpError(400, "Missing country parameter");
        }
        return c.tracks.values().stream().filter(t -> t.artistIds().contains(a.id()) && c.available(t, country))
                .sorted(Comparator.comparingInt(Track::popularity).reversed()).limit(10).map(this::fullTrack).collect(Collectors.toList());
    }

    /** Grouped album, single, compilation, appears_on; newest first inside a group; market filters. */
    private Map<String, Object> artistAlbums(Req r, Artist a) {
        String market = country(r, "market");
        String param = r.q.getOrDefault("include_groups", r.q.get("album_type"));
        List<String> groups = param == null ? GROUPS : Stream.of(param.toLowerCase(Locale.ROOT).split(",")).map(String::trim).toList();
        if (!GROUPS.containsAll(groups)) {
            throw new HttpError(400, "Invalid include_groups value");
        }
        return page(r.q, API + "artists/" + a.id() + "/albums", c.albums.values().stream()
                .filter(al -> al.artistIds().contains(a.id()) && Catalogue.available(al.markets(), market) && groups.contains(group(al, a)))
                .sorted(Comparator.comparingInt((Album al) -> GROUPS.indexOf(group(al, a)))
                        .thenComparing(Album::releaseDate, Comparator.reverseOrder())).toList(), al -> {
                            Map<String, Object> m = obj("album_group", group(al, a));
                            m.putAll(simpleAlbum(al));
                            return m;
                        }, 20, 50);
    }

    private static String group(Album al, Artist a) {
        return al.artistIds().get(0).equals(a.id()) ? al.type() : "appears_on";
    }

    /** Artists sharing a genre, most shared genres first, then by popularity. */
    private List<Object> related(Artist a) {
        Function<Artist, Integer> shared = o -> (int) o.genres().stream().filter(a.genres()::contains).count();
        // Relatedness is only genre overlap, where the real service uses listening data.
        // reversed() turns the whole comparator, so both keys sort descending: an artist sharing 2
        // genres comes before one sharing 1, whatever their popularity.
        return c.artists.values().stream().filter(o -> o != a && shared.apply(o) > 0)
                .sorted(Comparator.comparing(shared).thenComparingInt(Artist::popularity).reversed())
                .limit(20).map(this::fullArtist).collect(Collectors.toList());
    }

    /** One paging object per requested type, most popular first; next links carry a single type. */
    private Map<String, Object> search(Req r) {
        String query = r.q.getOrDefault("q", r.q.get("query"));
        String types = r.q.get("type");
        if (query == null || query.isBlank()) {
            throw new HttpError(400, "No search query");
        } else if (types == null || types.isBlank()) {
            throw new HttpError(400, "Missing parameter type");
        }
        String market = country(r, "market");
        List<String> terms = words(query);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String type : types.split(",")) {
            Map<String, String> q = new LinkedHashMap<>(r.q);
            q.put("type", type.trim());
            String base = API + "search";
            switch (type.trim()) {
                case "album" -> out.put("albums", page(q, base, c.albums.values().stream()
                        .filter(al -> Catalogue.available(al.markets(), market) && matches(terms, al.name() + " " + artistNames(al.artistIds())))
                        .sorted(Comparator.comparingInt(this::popularity).reversed()).toList(), this::simpleAlbum, 20, 50));
                case "artist" -> out.put("artists", page(q, base, c.artists.values().stream()
                        .filter(a -> matches(terms, a.name()))
                        .sorted(Comparator.comparingInt(Artist::popularity).reversed()).toList(), this::fullArtist, 20, 50));
                case "track" -> out.put("tracks", page(q, base, c.tracks.values().stream()
                        .filter(t -> c.available(t, market) && matches(terms, t.name() + " " + artistNames(t.artistIds()) + " " + c.albums.get(t.albumId()).name()))
                        .sorted(Comparator.comparingInt(Track::popularity).reversed()).toList(), this::fullTrack, 20, 50));
                // The real service also searches playlists and other types; here any type but
                // album, artist or track gets 400.
                default -> throw new HttpError(400, "Bad search type field " + type);
            }
        }
        return out;
    }

    static List<String> words(String s) {
        return Stream.of(s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim().split(" "))
                .filter(w -> !w.isEmpty()).toList();
    }

    /** Every query word must start a word of the text (the item's name, its artists' and album's names). */
    private static boolean matches(List<String> terms, String text) {
        List<String> words = words(text);
        // Matching is plain word-prefix, not the real service's fuzzy search: "dan que" finds
        // "Dancing Queen" but "ancing" finds nothing, and a field filter such as genre:rock
        // becomes the two words genre and rock, both required.
        return !terms.isEmpty() && terms.stream().allMatch(t -> words.stream().anyMatch(w -> w.startsWith(t)));
    }

    private String artistNames(List<String> ids) {
        return ids.stream().map(id -> c.artists.get(id).name()).collect(Collectors.joining(" "));
    }

    private int popularity(Album al) {
        return al.tracks().stream().mapToInt(Track::popularity).max().orElse(0);
    }

    // ---- objects ---------------------------------------------------------------------------

    /** The first size has the bare id as URL, smaller ones "<id>-<size>" (served at that size). */
    static List<Object> images(String id, int... sizes) {
        // Real image URLs are opaque; these are derived from the catalogue's image id, e.g. id ab
        // with sizes 300, 160 and 64 gives IMG + ab, ab-160 and ab-64.
        return IntStream.range(0, sizes.length).mapToObj(i -> (Object) obj("height", sizes[i],
                "url", IMG + id + (i == 0 ? "" : "-" + sizes[i]), "width", sizes[i])).toList();
    }

    private static Map<String, Object> common(String type, String id, String href, String open, String uri) {
        return obj("external_urls", obj("spotify", "https://open.spotify.com/" + open), "href", href, "id", id,
                "type", type, "uri", uri);
    }

    private Map<String, Object> simpleArtist(String id) {
        Map<String, Object> m = common("artist", id, API + "artists/" + id, "artist/" + id, "spotify:artist:" + id);
        m.put("name", c.artists.get(id).name());
        return m;
    }

    private Map<String, Object> fullArtist(Artist a) {
        Map<String, Object> m = simpleArtist(a.id());
        m.putAll(obj("followers", obj("href", null, "total", a.followers()), "genres", a.genres(),
                "images", images(a.image(), 300, 160, 64), "popularity", a.popularity()));
        return m;
    }

    private Map<String, Object> simpleAlbum(Album al) {
        Map<String, Object> m = obj("album_type", al.type(), "artists", al.artistIds().stream().map(this::simpleArtist).toList(),
                "available_markets", al.markets());
        m.putAll(common("album", al.id(), API + "albums/" + al.id(), "album/" + al.id(), "spotify:album:" + al.id()));
        m.putAll(obj("images", images(al.image(), 300, 160, 64), "name", al.name(), "release_date", al.releaseDate(),
                "release_date_precision", "day", "total_tracks", al.tracks().size()));
        return m;
    }

    private Map<String, Object> fullAlbum(Album al) {
        Map<String, Object> m = simpleAlbum(al);
        m.putAll(obj("copyrights", List.of(obj("text", "(C) " + al.releaseDate().substring(0, 4) + " " + al.label(), "type", "C")),
                "external_ids", obj("upc", String.format("%012d", Math.floorMod(al.id().hashCode(), 1_000_000_000_000L))),
                "genres", c.artists.get(al.artistIds().get(0)).genres(), "label", al.label(), "popularity", popularity(al),
                "tracks", page(Map.of(), API + "albums/" + al.id() + "/tracks", al.tracks(), this::simpleTrack, 50, 50)));
        return m;
    }

    private Map<String, Object> simpleTrack(Track t) {
        // disc_number is fixed at 1, so albums that span several discs on the real service come
        // out as one disc.
        Map<String, Object> m = obj("artists", t.artistIds().stream().map(this::simpleArtist).toList(),
                "available_markets", c.albums.get(t.albumId()).markets(), "disc_number", 1, "duration_ms", t.durationMs(),
                "explicit", t.explicit());
        m.putAll(common("track", t.id(), API + "tracks/" + t.id(), "track/" + t.id(), "spotify:track:" + t.id()));
        m.putAll(obj("is_local", false, "name", t.name(), "preview_url",
                t.preview() ? "https://p.scdn.co/mp3-preview/" + t.id() : null, "track_number", t.trackNumber()));
        return m;
    }

    private Map<String, Object> fullTrack(Track t) {
        Map<String, Object> m = obj("album", simpleAlbum(c.albums.get(t.albumId())));
        m.putAll(simpleTrack(t));
        m.put("external_ids", obj("isrc", String.format("QZSTB17%05d", new ArrayList<>(c.tracks.keySet()).indexOf(t.id()) + 1)));
        m.put("popularity", t.popularity());
        return m;
    }

    private Map<String, Object> user(String id, String name) {
        Map<String, Object> m = obj("display_name", name);
        m.putAll(common("user", id, API + "users/" + id, "user/" + id, "spotify:user:" + id));
        return m;
    }

    private static String playlistHref(Playlist p) {
        return API + "users/" + p.ownerId() + "/playlists/" + p.id();
    }

    private Map<String, Object> simplePlaylist(Playlist p) {
        Map<String, Object> m = obj("collaborative", false, "description", p.description());
        m.putAll(common("playlist", p.id(), playlistHref(p), "user/" + p.ownerId() + "/playlist/" + p.id(),
                "spotify:user:" + p.ownerId() + ":playlist:" + p.id()));
        // public is always true and collaborative always false; snapshot_id is the hex hash of the
        // joined track ids, so unlike the real service's id it changes only when the track list
        // does.
        m.putAll(obj("images", images(p.image(), 300), "name", p.name(), "owner", user(p.ownerId(), p.ownerName()),
                "public", true, "snapshot_id", Integer.toHexString(String.join(",", p.trackIds()).hashCode()),
                "tracks", obj("href", playlistHref(p) + "/tracks", "total", p.trackIds().size())));
        return m;
    }

    private Map<String, Object> fullPlaylist(Playlist p) {
        Map<String, Object> m = simplePlaylist(p);
        m.put("followers", obj("href", null, "total", p.followers()));
        m.put("tracks", playlistTracks(Map.of(), p));
        return m;
    }

    private Map<String, Object> category(Category k) {
        return obj("href", API + "browse/categories/" + k.id(), "icons", images(k.image(), 300), "id", k.id(), "name", k.name());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private Category category(Req r, String id) {
        Category k = c.categories.get(id);
        if (k == null || !Catalogue.available(k.markets(), country(r, "country"))) {
            throw new HttpError(404, "Specified id doesn't exist");
        }
        return k;
    }

    private static <T> T lookup(Map<String, T> map, String id) {
        if (!ID.matcher(id).matches()) {
            throw new HttpError(400, "invalid id");
        } else if (!map.containsKey(id)) {
            throw new HttpError(404, "non existing id");
        }
        return map.get(id);
    }

    /** "?ids=a,b": objects in request order, null for unknown ids; no ids at all gives an empty list. */
    private static <T> List<Object> several(Req r, Map<String, T> map, int max, Function<T, Object> f) {
        List<String> ids = Stream.of(r.q.getOrDefault("ids", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        if (ids.size() > max) {
            throw new HttpError(400, "Too many ids requested");
        } else if (!ids.stream().allMatch(id -> ID.matcher(id).matches())) {
            throw new HttpError(400, "invalid id");
        }
        return ids.stream().map(id -> map.containsKey(id) ? f.apply(map.get(id)) : null).collect(Collectors.toList());
    }

    /** The upper-case 2-letter value of a country or market parameter, or null when absent. */
    private static String country(Req r, String name) {
        String v = r.q.get(name);
        if (v != null && !v.isEmpty() && !v.matches("[A-Za-z]{2}")) {
            throw new HttpError(400, "Invalid " + name + " code");
        }
        return v == null || v.isEmpty() ? null : v.toUpperCase(Locale.ROOT);
    }

    private static int intParam(Map<String, String> q, String name, int def, int max) {
        try {
            int i = q.containsKey(name) ? Integer.parseInt(q.get(name)) : def;
            if (i >= (name.equals("limit") ? 1 : 0) && i <= max) {
                return i;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new HttpError(400, "Invalid " + name);
    }

    /** A Spotify paging object; href, next and previous keep the request's other parameters. */
    private static <T> Map<String, Object> page(Map<String, String> q, String base, List<T> all, Function<T, Object> f,
                                                int defLimit, int maxLimit) {
        int limit = intParam(q, "limit", defLimit, maxLimit);
        int offset = intParam(q, "offset", 0, 100_000);
        return obj("href", link(q, base, offset, limit),
                "items", all.stream().skip(offset).limit(limit).map(f).collect(Collectors.toList()), "limit", limit,
                "next", offset + limit < all.size() ? link(q, base, offset + limit, limit) : null, "offset", offset,
                "previous", offset > 0 ? link(q, base, Math.max(0, offset - limit), limit) : null, "total", all.size());
    }

    private static String link(Map<String, String> q, String base, int offset, int limit) {
        StringBuilder b = new StringBuilder(base).append('?');
        q.forEach((k, v) -> {
            if (!k.equals("offset") && !k.equals("limit")) {
                b.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
            }
        });
        return b.append("offset=").append(offset).append("&limit=").append(limit).toString();
    }
}
