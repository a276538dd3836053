// Part of the stand-in web server (see StubServer.java): the catalogue data and its JSON forms.
package stubserver;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * The small made-up catalogue StubServer serves, read from catalogue.txt (its format is described
 * in that file), plus a minimal JSON writer. Country codes are kept upper-case.
 */
final class Catalogue {

    record Artist(String id, String name, List<String> genres, int followers, int popularity, String image) {
    }

    record Album(String id, String name, List<String> artistIds, String type, String releaseDate, String label,
                 List<String> markets, String image, List<Track> tracks) {
    }

    record Track(String id, String name, String albumId, List<String> artistIds, int trackNumber, int durationMs,
                 int popularity, boolean explicit, boolean preview) {
    }

    record Playlist(String id, String name, String ownerId, String ownerName, int followers, List<String> featuredIn,
                    String image, String description, List<String> trackIds) {
    }

    record Category(String id, String name, List<String> markets, String image, List<String> playlistIds) {
    }

    record Video(String id, String title, String channelId, String channelTitle, int seconds, String publishedAt,
                 long views, String description) {
    }

    private static final Map<String, Integer> FIELDS = Map.of("markets", 2, "artist", 7, "album", 9, "track", 10,
            "playlist", 10, "category", 6, "video", 9);

    /** Countries the data is available in, GLOBAL first; charts exist for exactly these. */
    final List<String> markets = new ArrayList<>();
    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Track> tracks = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();

    /** Reads stubs/server/stubserver/catalogue.txt (or -Dstubserver.catalogue), else the class resource. */
    static Catalogue load() throws IOException {
        Path file = Paths.get(System.getProperty("stubserver.catalogue", "stubs/server/stubserver/catalogue.txt"));
        String text;
        if (Files.isRegularFile(file)) {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.txt")) {
                if (in == null) {
                    throw new IOException("no catalogue at " + file.toAbsolutePath() + " nor as class resource");
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Catalogue c = new Catalogue();
        String[] lines = text.split("\r?\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].strip();
            if (!line.isEmpty() && !line.startsWith("#")) {
                try {
                    c.parse(line.split("\\|", -1));
                } catch (RuntimeException e) {
                    throw new IOException("catalogue.txt line " + (n + 1) + ": " + e.getMessage(), e);
                }
            }
        }
        return c;
    }

    private void parse(String[] f) {
        Integer n = FIELDS.get(f[0]);
        if (n == null || f.length < n) {
            throw new IllegalArgumentException(n == null ? "unknown record " + f[0] : f[0] + " needs " + (n - 1) + " fields");
        }
        switch (f[0]) {
            case "markets" -> markets.addAll(upper(f[1]));
            case "artist" -> artists.put(f[1], new Artist(f[1], f[2], list(f[3]), num(f[4]), num(f[5]), f[6]));
            case "album" -> albums.put(f[1], new Album(f[1], f[2], refs(f[3], artists), f[4], f[5], f[6],
                    marketsOf(f[7]), f[8], new ArrayList<>()));
            case "track" -> {
                Track t = new Track(f[1], f[2], refs(f[3], albums).get(0), refs(f[4], artists), num(f[5]), num(f[6]),
                        num(f[7]), "1".equals(f[8]), "1".equals(f[9]));
                tracks.put(t.id(), t);
                albums.get(t.albumId()).tracks().add(t);
            }
            case "playlist" -> playlists.put(f[1], new Playlist(f[1], f[2], f[3], f[4], num(f[5]),
                    "-".equals(f[6]) ? List.of() : "*".equals(f[6]) ? markets : upper(f[6]), f[7], f[8], refs(f[9], tracks)));
            case "category" -> categories.put(f[1], new Category(f[1], f[2], marketsOf(f[3]), f[4], refs(f[5], playlists)));
            default -> videos.add(new Video(f[1], f[2], f[3], f[4], num(f[5]), f[6], Long.parseLong(f[7]),
                    String.join("|", Arrays.copyOfRange(f, 8, f.length))));
        }
    }

    /** '*' stands for every market of the catalogue except the GLOBAL chart. */
    private List<String> marketsOf(String s) {
        // GLOBAL is dropped here because available_markets on the real service holds only
        // two-letter ISO 3166-1 country codes; a playlist's '*' keeps it, since that list names
        // the charts the playlist is featured in.
        return "*".equals(s) ? markets.stream().filter(m -> !m.equals("GLOBAL")).toList() : upper(s);
    }

    private static int num(String s) {
        return Integer.parseInt(s.strip());
    }

    private static List<String> list(String s) {
        return Arrays.stream(s.split(";")).map(String::strip).filter(x -> !x.isEmpty()).toList();
    }

    private static List<String> upper(String s) {
        return list(s).stream().map(x -> x.toUpperCase(Locale.ROOT)).toList();
    }

    private static List<String> refs(String s, Map<String, ?> known) {
        List<String> ids = list(s);
        ids.stream().filter(id -> !known.containsKey(id)).findFirst().ifPresent(id -> {
            throw new IllegalArgumentException("unknown id " + id);
        });
        return ids;
    }

    /** A null country means "none given", which sees everything. */
    static boolean available(Collection<String> markets, String country) {
        return country == null || markets.contains(country);
    }

    boolean available(Track t, String country) {
        return available(albums.get(t.albumId()).markets(), country);
    }

    /** Insertion-ordered map from alternating keys and values; null values are kept. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Writes Map, Collection, String, Number, Boolean and null as JSON. */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof String s) {
            b.append('"');
            for (char ch : s.toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    b.append('\\').append(ch);
                } else if (ch < 0x20) {
                    b.append(String.format("\\u%04x", (int) ch));
                } else {
                    b.append(ch);
                }
            }
            b.append('"');
        } else if (o instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                sep = ",";
                write(b, e.getKey().toString());
                b.append(':');
                write(b, e.getValue());
            }
            b.append(m.isEmpty() ? "{}" : "}");
        } else if (o instanceof Collection<?> c) {
            String sep = "[";
            for (Object x : c) {
                b.append(sep);
                sep = ",";
                write(b, x);
            }
            b.append(c.isEmpty() ? "[]" : "]");
        } else {
            b.append(o); // null, Number, Boolean
        }
    }
}
