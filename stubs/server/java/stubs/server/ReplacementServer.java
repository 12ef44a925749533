/*
 * Replacement server for the app's sport, news, push, consent and URL-shortener services (NOT the
 * real services). It answers the app's requests from the small hand-made data set in
 * stubs/server/data: it computes calendars, tables, scorers and tickers from the matches it holds,
 * keeps push registrations, subscriptions, consent uploads and shortened URLs in memory, and serves
 * placeholder images. Routing is by path only; the Host header does not matter, and HTTP and HTTPS
 * answer alike.
 *
 * Usage: java stubs.server.ReplacementServer <httpsPort> <httpPort> <keystore.p12> <password> <dataDir>
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static stubs.server.Json.obj;
import static stubs.server.SportData.first;
import static stubs.server.SportData.list;
import static stubs.server.SportData.map;
import static stubs.server.SportData.parseLong;
import static stubs.server.SportData.str;

public final class ReplacementServer {
    private static final String VIEW = "/sportMobile/view/";

    private final SportData sport;
    private final Map<String, Object> news;
    private final Object vendorList;
    /** Push devices by device id: the FCM token and the set of active subscriptions. */
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Consent uploads, newest last. */
    private final List<Object> consents = new ArrayList<>();
    private final Map<Integer, byte[]> pngs = new ConcurrentHashMap<>();
    /** Short URLs by long URL. */
    private final Map<String, String> shortUrls = new LinkedHashMap<>();

    private static final class Device {
        String token;
        final Map<String, String[]> subscriptions = new LinkedHashMap<>(); // "identifier|parameter" -> pair
    }

    /** An answer: status, content type and body. */
    private record Reply(int status, String type, byte[] body) {
        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
        static Reply json(Object value) { return json(200, value); }
        static Reply notFound() { return json(404, obj("error", "not found")); }
    }

    ReplacementServer(Path dataDir) throws IOException {
        sport = new SportData(dataDir);
        news = map(SportData.read(dataDir, "news.json"));
        vendorList = SportData.read(dataDir, "vendorlist.json");
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: ReplacementServer <httpsPort> <httpPort> <keystore.p12> <password> <dataDir>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        ReplacementServer app = new ReplacementServer(Path.of(args[4]));
        char[] pw = args[3].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[1])), 50);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", app::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("ready");
        System.out.flush();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            r = route(method, path, query(ex.getRequestURI().getRawQuery()), body);
        } catch (RuntimeException e) {
            r = Reply.json(400, obj("error", "bad request (" + e.getClass().getSimpleName() + ")"));
        }
        String q = ex.getRequestURI().getRawQuery();
        System.out.println(method + " " + path + (q == null ? "" : "?" + q) + " -> " + r.status() + " " + r.body().length + "B");
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = method.equals("HEAD");
        ex.sendResponseHeaders(r.status(), head ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(r.body());
        }
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private Reply route(String method, String path, Map<String, List<String>> q, String body) {
        boolean get = method.equals("GET") || method.equals("HEAD");
        String[] seg = path.split("/");
        if (get && (path.startsWith("/img/") || path.startsWith("/gfx/"))) return png(path);
        if (path.startsWith("/pushalot/rest/")) return push(method, seg, body);
        if (path.equals("/consent") || path.startsWith("/consent/")) return consent(method, path, body);
        if (path.equals("/urlshortener/v1/url") && method.equals("POST")) return shorten(body);
        if (!get) return Reply.json(405, obj("error", "method not allowed"));
        if (path.equals("/")) return new Reply(200, "text/plain; charset=utf-8",
                "replacement server (not the real services)\n".getBytes(StandardCharsets.UTF_8));
        if (path.equals("/vendorlist.json")) return Reply.json(vendorList);
        if (path.startsWith("/PocketLigaAndroid/leagues") && path.endsWith(".json")) return Reply.json(sport.leagueList());
        if (path.startsWith("/partner/https/") && path.endsWith("/view_jsonM.json") && seg.length == 5) return news(seg[3]);
        if (!path.startsWith(VIEW)) return Reply.notFound();
        String view = path.substring(VIEW.length());
        long focus = parseLong(str(first(q, "focus")), -1);
        switch (view) {
            case "calendar.json":
                return Reply.json(sport.calendar(q));
            case "livecalendar.json":
                return Reply.json(sport.liveCalendar(first(q, "date")));
            case "match.json": {
                SportData.Match m = sport.match(parseLong(str(first(q, "id")), -1));
                return m == null ? Reply.notFound() : Reply.json(sport.matchDetail(m));
            }
            case "person.json": {
                SportData.Player p = sport.players.get(parseLong(str(first(q, "id")), -1));
                return p == null ? Reply.notFound() : Reply.json(obj("data", obj("playerMetadata", sport.playerMeta(p))));
            }
            case "scorer.json":
                return Reply.json(sport.scorers(focus));
            case "team.json":
                return Reply.json(sport.teamList(parseLong(str(first(q, "competition")), -1)));
            case "squad.json": {
                SportData.Team t = sport.teams.get(focus);
                return t == null ? Reply.notFound() : Reply.json(sport.squad(t));
            }
            case "blitzranking.json":
            case "blitzrankinghome.json":
            case "blitzrankingaway.json": {
                SportData.League lg = sport.leagues.get(focus);
                String mode = view.contains("home") ? "home" : view.contains("away") ? "away" : "total";
                return lg == null ? Reply.notFound() : Reply.json(sport.ranking(lg, mode));
            }
            case "almanac/all-time-ranking.json":
                return Reply.json(sport.allTime(focus));
            default:
                return Reply.notFound();
        }
    }

    // ---- news portal -----------------------------------------------------------------------------

    /** /partner/https/<id>/view_jsonM.json: a coremedia id gives the league's list, an item id the article. */
    private Reply news(String id) {
        if (news.containsKey(id) && !id.equals("comment")) {
            List<Object> items = new ArrayList<>();
            for (Object o : list(news.get(id))) items.add(newsItem(map(o), false));
            return Reply.json(obj("data", items));
        }
        for (Map.Entry<String, Object> e : news.entrySet()) {
            if (e.getKey().equals("comment")) continue;
            for (Object o : list(e.getValue()))
                if (str(map(o).get("id")).equals(id)) return Reply.json(obj("data", List.of(newsItem(map(o), true))));
        }
        return Reply.notFound();
    }

    private Map<String, Object> newsItem(Map<String, Object> n, boolean withText) {
        String id = str(n.get("id"));
        List<Object> d = list(n.get("date"));
        String date = LocalDate.now(sport.zone).plusDays(SportData.num(d.get(0))).atTime(LocalTime.parse(str(d.get(1))))
                .atZone(sport.zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
        Map<String, Object> item = obj("itemId", id, "itemTitle", str(n.get("title")), "itemTeaser", str(n.get("teaser")),
                "itemImageUrl", SportData.IMG + "news/" + id + ".png",
                "itemArticleImageUrl", SportData.IMG + "news/" + id + "-big.png",
                "itemLink", "https://portal.example/artikel/" + id, "itemDate", date);
        if (withText) item.put("itemText", str(n.get("text")));
        return item;
    }

    // ---- push subscriptions ----------------------------------------------------------------------

    /**
     * POST /pushalot/rest/<system>/device registers {androidToken, deviceToken, appIdentifier};
     * PUT .../device/<app>/<token>/<deviceId> applies {activate:[...], deactivate:[...]}.
     * Both answer with the device's active subscriptions; GET on the PUT path lists them.
     */
    private Reply push(String method, String[] seg, String body) {
        // seg: "", pushalot, rest, <system>, device, [app, token, deviceId]
        if (seg.length < 5 || !seg[4].equals("device")) return Reply.notFound();
        if (seg.length == 5) {
            if (!method.equals("POST")) return Reply.json(405, obj("error", "method not allowed"));
            Map<String, Object> b = map(Json.parse(body.isBlank() ? "{}" : body));
            String deviceId = str(b.get("deviceToken")), token = str(b.get("androidToken"));
            if (deviceId.isEmpty() || token.isEmpty()) return Reply.json(400, obj("error", "androidToken and deviceToken required"));
            Device d = devices.computeIfAbsent(deviceId, k -> new Device());
            synchronized (d) {
                d.token = token;
                return Reply.json(subscriptions(d));
            }
        }
        if (seg.length < 7) return Reply.notFound();
        String deviceId = dec(seg[seg.length - 1]);
        String token = seg.length >= 8 ? dec(seg[6]) : "";
        if (method.equals("GET")) {
            Device d = devices.get(deviceId);
            return d == null ? Reply.notFound() : Reply.json(subscriptions(d));
        }
        if (!method.equals("PUT")) return Reply.json(405, obj("error", "method not allowed"));
        Map<String, Object> b = map(Json.parse(body.isBlank() ? "{}" : body));
        Device d = devices.computeIfAbsent(deviceId, k -> new Device());
        synchronized (d) {
            if (!token.isEmpty()) d.token = token;
            for (Object o : list(b.get("activate"))) {
                String[] s = {str(map(o).get("identifier")), str(map(o).get("parameter"))};
                d.subscriptions.put(s[0].toLowerCase() + "|" + s[1], s);
            }
            for (Object o : list(b.get("deactivate")))
                d.subscriptions.remove(str(map(o).get("identifier")).toLowerCase() + "|" + str(map(o).get("parameter")));
            return Reply.json(subscriptions(d));
        }
    }

    private static List<Object> subscriptions(Device d) {
        List<Object> out = new ArrayList<>();
        for (String[] s : d.subscriptions.values()) out.add(obj("identifier", s[0], "parameter", s[1], "status", true));
        return out;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---- consent ---------------------------------------------------------------------------------

    /** POST /consent keeps the ApiBody {os, appIdentifier, version, expiresAt, consent:{id:bool}}; GET lists them. */
    private Reply consent(String method, String path, String body) {
        synchronized (consents) {
            if (method.equals("GET")) return Reply.json(obj("data", new ArrayList<>(consents)));
            if (!method.equals("POST") && !method.equals("PUT")) return Reply.json(405, obj("error", "method not allowed"));
            Map<String, Object> b = map(Json.parse(body));
            if (!(b.get("consent") instanceof Map) || !b.containsKey("appIdentifier"))
                return Reply.json(400, obj("error", "consent and appIdentifier required"));
            b.put("receivedAt", System.currentTimeMillis());
            if (path.length() > "/consent/".length()) b.put("path", path);
            consents.add(b);
            return Reply.json(obj());
        }
    }

    /** URL shortener: a new long URL gets the next short id, a known one keeps its id. */
    private Reply shorten(String body) {
        String longUrl = str(map(Json.parse(body)).get("longUrl"));
        if (!longUrl.startsWith("http://") && !longUrl.startsWith("https://"))
            return Reply.json(400, obj("error", "longUrl must be an http or https URL"));
        synchronized (shortUrls) {
            String id = shortUrls.computeIfAbsent(longUrl, u -> "https://short.example/" + Integer.toString(shortUrls.size() + 1, 36));
            return Reply.json(obj("kind", "urlshortener#url", "id", id, "longUrl", longUrl));
        }
    }

    // ---- placeholder images ----------------------------------------------------------------------

    private static final int[] COLOURS = {0x2e7d32, 0x1565c0, 0xc62828, 0xf9a825, 0x6a1b9a, 0x00838f, 0x4e342e, 0x37474f};

    /** A solid colour square PNG, the colour picked from the path. */
    private Reply png(String path) {
        int colour = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        byte[] bytes = pngs.computeIfAbsent(colour, c -> {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(c));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        return new Reply(200, "image/png", bytes);
    }
}
