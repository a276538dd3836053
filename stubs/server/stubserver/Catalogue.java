package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The small made-up catalogue StubServer serves, read from catalogue.txt (format described in
 * that file), plus a minimal JSON writer. Countries are kept upper-case.
 */
final class Catalogue {

    static final class Artist {
        String id, name, image;
        List<String> genres;
        int followers, popularity;
    }

    static final class Album {
        String id, name, type, releaseDate, label, image;
        List<String> artistIds, markets;
        final List<Track> tracks = new ArrayList<>();
    }

    static final class Track {
        String id, name, albumId;
        List<String> artistIds;
        int trackNumber, durationMs, popularity;
        boolean explicit, preview;
    }

    static final class Playlist {
        String id, name, ownerId, ownerName, image, description;
        int followers;
        List<String> featuredIn, trackIds;
    }

    static final class Category {
        String id, name, image;
        List<String> markets, playlistIds;
    }

    static final class Video {
        String id, title, channelId, channelTitle, publishedAt, description;
        int seconds;
        long views;
    }

    /** Countries the data is available in, e.g. GLOBAL, US, GB. Charts exist for exactly these. */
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
                    throw new IOException("catalogue not found: " + file.toAbsolutePath() + " nor class resource");
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Catalogue c = new Catalogue();
        String[] lines = text.split("\r?\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                c.parse(line.split("\\|", -1));
            } catch (RuntimeException e) {
                throw new IOException("catalogue line " + (n + 1) + ": " + e.getMessage(), e);
            }
        }
        return c;
    }

    private void parse(String[] f) {
        switch (f[0]) {
            case "markets" -> markets.addAll(upper(list(f[1])));
            case "artist" -> {
                need(f, 7);
                Artist a = new Artist();
                a.id = f[1]; a.name = f[2]; a.genres = list(f[3]);
                a.followers = Integer.parseInt(f[4]); a.popularity = Integer.parseInt(f[5]); a.image = f[6];
                artists.put(a.id, a);
            }
            case "album" -> {
                need(f, 9);
                Album a = new Album();
                a.id = f[1]; a.name = f[2]; a.artistIds = refs(list(f[3]), artists); a.type = f[4];
                a.releaseDate = f[5]; a.label = f[6]; a.markets = marketList(f[7]); a.image = f[8];
                albums.put(a.id, a);
            }
            case "track" -> {
                need(f, 11);
                Track t = new Track();
                t.id = f[1]; t.name = f[2]; t.albumId = refs(List.of(f[3]), albums).get(0);
                t.artistIds = refs(list(f[4]), artists); t.trackNumber = Integer.parseInt(f[5]);
                t.durationMs = Integer.parseInt(f[6]); t.popularity = Integer.parseInt(f[7]);
                t.explicit = "1".equals(f[8]); t.preview = "1".equals(f[9]);
                tracks.put(t.id, t);
                albums.get(t.albumId).tracks.add(t);
            }
            case "playlist" -> {
                need(f, 11);
                Playlist p = new Playlist();
                p.id = f[1]; p.name = f[2]; p.ownerId = f[3]; p.ownerName = f[4];
                p.followers = Integer.parseInt(f[5]);
                p.featuredIn = "-".equals(f[6]) ? List.of() : "*".equals(f[6]) ? markets : upper(list(f[6]));
                p.image = f[7]; p.description = f[8]; p.trackIds = refs(list(f[9]), tracks);
                playlists.put(p.id, p);
            }
            case "category" -> {
                need(f, 6);
                Category k = new Category();
                k.id = f[1]; k.name = f[2]; k.markets = marketList(f[3]); k.image = f[4];
                k.playlistIds = refs(list(f[5]), playlists);
                categories.put(k.id, k);
            }
            case "video" -> {
                need(f, 9);
                Video v = new Video();
                v.id = f[1]; v.title = f[2]; v.channelId = f[3]; v.channelTitle = f[4];
                v.seconds = Integer.parseInt(f[5]); v.publishedAt = f[6]; v.views = Long.parseLong(f[7]);
                v.description = String.join("|", Arrays.copyOfRange(f, 8, f.length));
                videos.add(v);
            }
            default -> throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private static void need(String[] f, int n) {
        if (f.length < n) {
            throw new IllegalArgumentException(f[0] + " needs " + (n - 1) + " fields");
        }
    }

    private static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(";")) {
            if (!p.isBlank()) {
                out.add(p.strip());
            }
        }
        return out;
    }

    private static List<String> upper(List<String> in) {
        List<String> out = new ArrayList<>();
        in.forEach(s -> out.add(s.toUpperCase(Locale.ROOT)));
        return out;
    }

    /** '*' means every market of the catalogue except the GLOBAL pseudo-market. */
    private List<String> marketList(String s) {
        if (!"*".equals(s)) {
            return upper(list(s));
        }
        List<String> all = new ArrayList<>(markets);
        all.remove("GLOBAL");
        return all;
    }

    private static List<String> refs(List<String> ids, Map<String, ?> known) {
        for (String id : ids) {
            if (!known.containsKey(id)) {
                throw new IllegalArgumentException("unknown id " + id);
            }
        }
        return ids;
    }

    /** A null country means "no country given", which sees everything. */
    static boolean available(Collection<String> markets, String country) {
        return country == null || markets.contains(country);
    }

    boolean available(Track t, String country) {
        return available(albums.get(t.albumId).markets, country);
    }

    /** Minimal JSON writer for Map, List, String, Number, Boolean and null. */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof String s) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"' -> b.append("\\\"");
                    case '\\' -> b.append("\\\\");
                    case '\n' -> b.append("\\n");
                    case '\r' -> b.append("\\r");
                    case '\t' -> b.append("\\t");
                    default -> {
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                    }
                }
            }
            b.append('"');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Map<?, ?> m) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            boolean first = true;
            for (Object x : c) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                write(b, x);
            }
            b.append(']');
        } else {
            throw new IllegalArgumentException("not JSON: " + o.getClass());
        }
    }

    /** Insertion-ordered map from alternating key/value arguments; null values are kept. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
