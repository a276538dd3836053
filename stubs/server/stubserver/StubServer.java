/*
 * StubServer: a stand-in for the web services the app calls by their real URLs:
 *   - the Spotify Web API             https://api.spotify.com/v1/...            (SpotifyApi)
 *   - the Spotify accounts token      https://accounts.spotify.com/api/token
 *   - the spotifycharts CSV downloads https://spotifycharts.com/{regional|viral}/{country}/{daily|weekly}/latest/download
 *   - YouTube Data API v3 search      https://www.googleapis.com/youtube/v3/search
 *   - the catalogue image host        https://i.scdn.co/image/<id>
 * It serves a small made-up catalogue (catalogue.txt in this package) and computes every answer
 * from that catalogue and the request. It is NOT the real services: it implements only what this
 * app uses, in the shapes the real services answer with.
 *
 * All hosts share one HTTPS port on 127.0.0.1 (443, or -Dstubserver.port=N) and are told apart
 * by the Host header. The app's JVM reaches it with -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=target/stubs/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit;
 * start() makes both key stores with keytool when they are missing. Plain JDK 17, no libraries.
 * -Dstubserver.log=true prints one line per request on stderr.
 */
package stubserver;

import static stubserver.Catalogue.obj;

import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

import stubserver.Catalogue.*;

/**
 * start() loads the catalogue, builds a SpotifyApi over it and binds one HTTPS server whose single
 * context passes every request to handle(). handle() picks a per-host method from the Host header
 * with any port removed, and each method builds a Reply from the shared catalogue and the parsed
 * query. handle() then writes that Reply, sending no body for HEAD or for an empty body; an
 * IllegalArgumentException becomes a 400 and any other exception a 500. token() issues access
 * tokens that checkToken() verifies by recomputing their hash with the fixed key, so no issued
 * token is stored anywhere.
 */
public final class StubServer {

    static final List<String> HOSTS = List.of("api.spotify.com", "accounts.spotify.com", "spotifycharts.com",
            "www.googleapis.com", "i.scdn.co");
    private static final Path DIR = Paths.get("target", "stubs");
    private static final String PASS = "changeit";
    private static final Pattern CHART = Pattern.compile("/(regional|viral)/([^/]+)/(daily|weekly)/latest/download/?");
    private static final Pattern IMAGE = Pattern.compile("/image/([A-Za-z0-9_]+?)(?:-(\\d+)(?:x(\\d+))?)?");
    private static final byte[] TOKEN_KEY = "stubserver token key (not a secret)".getBytes(StandardCharsets.UTF_8);
    private static final boolean LOG = Boolean.getBoolean("stubserver.log");
    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

    private static boolean started;
    private static boolean bound;
    private static Catalogue catalogue;
    private static SpotifyApi spotify;

    private StubServer() {
    }

    /** Starts the server once; later calls, or a port already taken (by another instance), return at once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        int port = Integer.getInteger("stubserver.port", 443);
        try {
            catalogue = Catalogue.load();
            spotify = new SpotifyApi(catalogue);
            ensureKeyStores();
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
            } catch (BindException e) {
                System.err.println("StubServer: port " + port + " is in use, assuming another instance serves it");
                started = true;
                return;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver-worker");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts the server.
            Thread starter = new Thread(server::start, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = bound = true;
        } catch (Exception e) {
            throw new IllegalStateException("StubServer could not start: " + e, e);
        }
    }

    /** Runs the server until killed; exits at once when another instance already holds the port. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (bound) {
            System.out.println("StubServer listening on https://127.0.0.1:" + Integer.getInteger("stubserver.port", 443)
                    + " for " + String.join(", ", HOSTS));
            Thread.currentThread().join();
        }
    }

    // ---- key stores (target/stubs, made once with keytool) ----------------------------------

    private static void ensureKeyStores() throws IOException, InterruptedException {
        Files.createDirectories(DIR);
        Path keystore = DIR.resolve("keystore.jks");
        Path truststore = DIR.resolve("truststore.jks");
        String pid = "." + ProcessHandle.current().pid();
        if (!Files.exists(keystore)) {
            Path tmp = DIR.resolve("keystore.jks" + pid);
            Files.deleteIfExists(tmp);
            keytool("-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.spotify.com, OU=StubServer, O=Stand-in, C=US", "-ext", "SAN="
                            + HOSTS.stream().map(h -> "dns:" + h).collect(Collectors.joining(",")) + ",ip:127.0.0.1",
                    "-keystore", tmp.toString(), "-storetype", "JKS", "-storepass", PASS, "-keypass", PASS);
            Files.deleteIfExists(truststore); // it would hold the old certificate
            Files.move(tmp, keystore, StandardCopyOption.ATOMIC_MOVE);
        }
        if (!Files.exists(truststore)) {
            Path cer = DIR.resolve("stubserver.cer" + pid);
            Path tmp = DIR.resolve("truststore.jks" + pid);
            Files.deleteIfExists(cer);
            Files.deleteIfExists(tmp);
            keytool("-exportcert", "-alias", "stubserver", "-keystore", keystore.toString(), "-storepass", PASS,
                    "-file", cer.toString());
            keytool("-importcert", "-noprompt", "-alias", "stubserver", "-file", cer.toString(), "-keystore", tmp.toString(),
                    "-storetype", "JKS", "-storepass", PASS);
            Files.move(tmp, truststore, StandardCopyOption.ATOMIC_MOVE);
            Files.deleteIfExists(cer);
        }
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + out);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(DIR.resolve("keystore.jks"))) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---- plumbing --------------------------------------------------------------------------

    /** One request: method, raw path, decoded query (the first value of a name wins), headers. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> q;

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.q = form(ex.getRequestURI().getRawQuery());
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    record Reply(int status, String type, byte[] body, Map<String, String> headers) {
    }

    @SuppressWarnings("serial")
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Catalogue.json(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                m.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void handle(HttpExchange ex) {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        Reply reply;
        try {
            Req r = new Req(ex);
            reply = switch (host) {
                case "api.spotify.com" -> spotify.handle(r);
                case "accounts.spotify.com" -> token(r);
                case "spotifycharts.com" -> chart(r);
                case "www.googleapis.com" -> youtube(r);
                case "i.scdn.co" -> image(r);
                default -> text(404, "StubServer serves only " + HOSTS + ", not " + host + "\n");
            };
        } catch (IllegalArgumentException e) { // e.g. a malformed %-escape
            reply = text(400, "Bad request: " + e.getMessage() + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, e + "\n");
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            reply.headers().forEach(ex.getResponseHeaders()::set);
            boolean empty = reply.body().length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status(), empty ? -1 : reply.body().length);
            if (!empty) {
                ex.getResponseBody().write(reply.body());
            }
        } catch (IOException ignored) {
            // the client went away
        }
        if (LOG) {
            System.err.println("StubServer " + reply.status() + " " + ex.getRequestMethod() + " https://" + host + ex.getRequestURI());
        }
    }

    // ---- accounts.spotify.com: client credentials tokens ----------------------------------

    private static Reply token(Req r) throws IOException {
        if (!"/api/token".equals(r.path)) {
            return json(404, obj("error", "not_found", "error_description", "Unknown path " + r.path));
        } else if (!"POST".equals(r.method)) {
            return json(405, obj("error", "invalid_request", "error_description", "Only POST is supported"));
        }
        Map<String, String> body = form(new String(r.ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = r.header("Authorization");
        if (auth == null) {
            return json(401, obj("error", "invalid_client", "error_description", "Missing Basic Authorization header"));
        }
        String client = "";
        try {
            client = auth.startsWith("Basic ") ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8) : "";
        } catch (IllegalArgumentException ignored) {
            // not base64: rejected below
        }
        // Any client id and secret pair with both parts non-empty passes here, unlike Spotify's
        // token endpoint, which rejects the credentials of an unregistered app with
        // invalid_client.
        if (client.indexOf(':') <= 0 || client.endsWith(":")) {
            return json(400, obj("error", "invalid_client", "error_description", "Invalid client"));
        } else if (!"client_credentials".equals(body.get("grant_type"))) {
            return json(400, obj("error", "unsupported_grant_type", "error_description", body.containsKey("grant_type")
                    ? "grant_type must be client_credentials" : "grant_type parameter is missing"));
        }
        return json(200, obj("access_token", issueToken(3600), "token_type", "Bearer", "expires_in", 3600));
    }

    /** A token carries its expiry and a MAC, so it stays valid across server restarts. */
    static String issueToken(int seconds) {
        byte[] nonce = new byte[9];
        new SecureRandom().nextBytes(nonce);
        String payload = (System.currentTimeMillis() + seconds * 1000L) + "." + Base64.getUrlEncoder().encodeToString(nonce);
        return "BQ" + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.US_ASCII))
                + "." + mac(payload);
    }

    /** Null for a live token issued by this server, else the error message to answer with. */
    static String checkToken(String token) {
        try {
            int dot = token.lastIndexOf('.');
            String payload = new String(Base64.getUrlDecoder().decode(token.substring(2, dot)), StandardCharsets.US_ASCII);
            if (token.startsWith("BQ") && mac(payload).equals(token.substring(dot + 1))) {
                return Long.parseLong(payload.substring(0, payload.indexOf('.'))) > System.currentTimeMillis()
                        ? null : "The access token expired";
            }
        } catch (RuntimeException ignored) {
            // malformed: invalid
        }
        return "Invalid access token";
    }

    private static String mac(String payload) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(TOKEN_KEY);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(md.digest(payload.getBytes(StandardCharsets.US_ASCII))).substring(0, 22);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- spotifycharts.com -----------------------------------------------------------------

    /**
     * CSV charts for the catalogue's markets (GLOBAL: all tracks). Regional charts rank by
     * popularity, viral ones leave out the five biggest hits and favour less popular tracks; a
     * per-chart, per-country jitter makes each chart differ. Other countries: empty 404.
     */
    private static Reply chart(Req r) {
        Matcher m = CHART.matcher(r.path);
        String cc = m.matches() ? m.group(2).toUpperCase(Locale.ROOT) : "";
        if (!catalogue.markets.contains(cc)) {
            return new Reply(404, "text/plain; charset=utf-8", new byte[0], Map.of());
        }
        boolean viral = m.group(1).equals("viral");
        boolean daily = m.group(3).equals("daily");
        String seed = r.path;
        int spread = viral ? (daily ? 30 : 18) : (daily ? 9 : 5);
        List<Track> list = catalogue.tracks.values().stream().filter(t -> cc.equals("GLOBAL") || catalogue.available(t, cc))
                .sorted(Comparator.comparingInt(Track::popularity).reversed()).skip(viral ? 5 : 0)
                .sorted(Comparator.comparingInt((Track t) -> -(viral ? 100 - t.popularity() / 2 : t.popularity())
                        - Math.floorMod((seed + t.id()).hashCode(), spread)).thenComparing(Track::id)).toList();
        StringBuilder csv = new StringBuilder(viral ? "Position,\"Track Name\",Artist,URL\n" : "Position,\"Track Name\",Artist,Streams,URL\n");
        double weight = cc.equals("GLOBAL") ? 20 : 1 + Math.floorMod(cc.hashCode(), 5);
        for (int i = 0; i < list.size(); i++) {
            Track t = list.get(i);
            csv.append(i + 1).append(',').append(csv(t.name())).append(',').append(csv(catalogue.artists.get(t.artistIds().get(0)).name()));
            if (!viral) {
                csv.append(',').append(Math.round(Math.pow(t.popularity(), 3) * weight * (daily ? 1 : 7) / (i + 1.5)));
            }
            csv.append(",https://open.spotify.com/track/").append(t.id()).append('\n');
        }
        return new Reply(200, "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static String csv(String s) {
        return s.contains(",") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }

    // ---- www.googleapis.com: YouTube Data API v3 search ------------------------------------

    /**
     * Videos whose title or channel holds at least half of the query words (all videos for no q),
     * filtered by videoDuration, ordered by relevance (matched words, then views), date or
     * viewCount; maxResults and pageToken page them. "fields" is accepted and ignored.
     */
    private static Reply youtube(Req r) {
        String part = r.q.getOrDefault("part", "");
        int max;
        int offset;
        try {
            max = Integer.parseInt(r.q.getOrDefault("maxResults", "5"));
            String token = r.q.get("pageToken");
            offset = token == null ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.US_ASCII).substring(1));
        } catch (RuntimeException e) {
            return googleError(400, "invalidParameter", "Invalid maxResults or pageToken", "maxResults");
        }
        if (!r.path.replaceAll("/+$", "").equals("/youtube/v3/search")) {
            return googleError(404, "notFound", "Not Found", null);
        } else if (part.isBlank()) {
            return googleError(400, "required", "Required parameter: part", "part");
        } else if (r.q.getOrDefault("key", "").isBlank()) {
            return googleError(403, "forbidden", "The request is missing a valid API key.", null);
        } else if (max < 0 || max > 50) {
            return googleError(400, "invalidValue", "Invalid value for maxResults: must be between 0 and 50", "maxResults");
        }
        List<String> terms = SpotifyApi.words(r.q.getOrDefault("q", ""));
        String duration = r.q.getOrDefault("videoDuration", "any");
        Map<Video, Integer> score = new LinkedHashMap<>();
        for (Video v : catalogue.videos) {
            List<String> words = SpotifyApi.words(v.title() + " " + v.channelTitle());
            int hits = (int) terms.stream().filter(words::contains).count();
            boolean lengthOk = switch (duration) {
                case "short" -> v.seconds() < 240;
                case "medium" -> v.seconds() >= 240 && v.seconds() <= 1200;
                case "long" -> v.seconds() > 1200;
                default -> true;
            };
            if (r.q.getOrDefault("type", "video").contains("video") && lengthOk && (terms.isEmpty() || hits > 0 && hits * 2 >= terms.size())) {
                score.put(v, hits);
            }
        }
        Comparator<Video> order = switch (r.q.getOrDefault("order", "relevance")) {
            case "date" -> Comparator.comparing(Video::publishedAt).reversed();
            case "viewCount" -> Comparator.comparingLong(Video::views).reversed();
            default -> Comparator.comparing((Video v) -> score.get(v)).thenComparingLong(Video::views).reversed();
        };
        List<Video> found = score.keySet().stream().sorted(order).toList();
        List<Object> items = new ArrayList<>();
        for (Video v : found.subList(Math.min(offset, found.size()), Math.min(offset + max, found.size()))) {
            Map<String, Object> item = obj("kind", "youtube#searchResult", "etag", etag(v.id()), "id", obj("kind", "youtube#video", "videoId", v.id()));
            String thumb = SpotifyApi.IMG + "yt" + v.id();
            if (part.contains("snippet")) {
                item.put("snippet", obj("publishedAt", v.publishedAt(), "channelId", v.channelId(), "title", v.title(),
                        "description", v.description(), "thumbnails", obj(
                                "default", obj("url", thumb + "-120x90", "width", 120, "height", 90),
                                "medium", obj("url", thumb + "-320x180", "width", 320, "height", 180),
                                "high", obj("url", thumb + "-480x360", "width", 480, "height", 360)),
                        "channelTitle", v.channelTitle(), "liveBroadcastContent", "none"));
            }
            items.add(item);
        }
        Map<String, Object> out = obj("kind", "youtube#searchListResponse", "etag", etag(r.ex.getRequestURI().toString()));
        if (offset + max < found.size()) {
            out.put("nextPageToken", Base64.getUrlEncoder().withoutPadding().encodeToString(("o" + (offset + max)).getBytes(StandardCharsets.US_ASCII)));
        }
        out.putAll(obj("regionCode", r.q.getOrDefault("regionCode", "US").toUpperCase(Locale.ROOT),
                "pageInfo", obj("totalResults", found.size(), "resultsPerPage", max), "items", items));
        return json(200, out);
    }

    private static String etag(String s) {
        return "\"stub/" + Integer.toHexString(s.hashCode()) + "\"";
    }

    private static Reply googleError(int code, String reason, String message, String location) {
        Map<String, Object> err = obj("domain", "global", "reason", reason, "message", message);
        if (location != null) {
            err.putAll(obj("locationType", "parameter", "location", location));
        }
        return json(code, obj("error", obj("errors", List.of(err), "code", code, "message", message)));
    }

    // ---- i.scdn.co: images -----------------------------------------------------------------

    /** /image/<id>[-<w>[x<h>]]: a solid PNG (300x300 by default) whose colour comes from the id. */
    private static Reply image(Req r) throws IOException {
        Matcher m = IMAGE.matcher(r.path);
        if (!m.matches()) {
            return text(404, "Not found\n");
        }
        byte[] png = PNGS.get(r.path);
        if (png == null) {
            int w = m.group(2) == null ? 300 : Math.max(1, Math.min(640, Integer.parseInt(m.group(2))));
            int h = m.group(3) == null ? w : Math.max(1, Math.min(640, Integer.parseInt(m.group(3))));
            int hash = m.group(1).hashCode() * 0x9E3779B1;
            int rgb = Color.getHSBColor((hash >>> 8) / (float) (1 << 24), 0.45f + (hash & 0x3f) / 256f, 0.8f).getRGB();
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, w, h, Collections.nCopies(w * h, rgb).stream().mapToInt(Integer::intValue).toArray(), 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            PNGS.put(r.path, png);
        }
        return new Reply(200, "image/png", png, Map.of("Cache-Control", "public, max-age=31536000"));
    }
}
