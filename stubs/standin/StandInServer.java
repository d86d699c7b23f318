// Stand-in for the app's backend (the *.streamco.example and www.tvservice.example servers; not served here).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/*
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate stubs/streamco.p12); each answer is computed from the
 * request and stubs/standin/data.json. Paths are the app's (WillowUtils, WillowRestClient, match hgltBaseURL).
 *   java -cp target/classes standin.StandInServer [--data stubs/standin/data.json] [--keystore stubs/streamco.p12] [--test-hooks]
 * Stream URLs answer HLS playlists (renditions from the data file; segments named, never served).
 * Every user is unpaid. Only with --test-hooks (passed by the tests' StandIn, never by the start command):
 *   POST /standin/paid?uid=N[&paid=false]  user N paid (or unpaid again)
 *   POST /standin/paid?token=T             the store confirms purchase token T (sync_android_receipt accepts it once)
 *   POST /standin/country?code=CA          country answered by /countrycode
 *   POST /standin/configuration?K=V        configuration.json answers JSON value V for key K
 *   POST /standin/answer?path=P&code=N&body=B  P is answered with status N and body B
 *   POST /standin/reset                    users, payments, country and answers back to the data file
 */
public final class StandInServer {
    private static final Pattern SERIES = Pattern.compile("seriesHome_(\\d+)\\.json");
    private static final Pattern MATCH_FEED = Pattern.compile("(\\d+)/(\\d+)_mobi_(replay|highlight)\\.json");
    private static final Pattern SCORE = Pattern.compile("score/(SC|Com)_(\\d+)\\.html");
    private static final Pattern STREAM = Pattern.compile("(live|replay|vod)/(\\d+)/([a-z0-9]+?)(?:_[a-z]+)?(?:_(\\d+)p_\\d+k)?\\.m3u8");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Path dataFile;
    private final boolean testHooks;
    private Map<String, Object> data;
    private List<Map<String, Object>> users;
    private final Set<Object> paid = new HashSet<>();
    private final Set<String> storeTokens = new HashSet<>();
    private final Set<String> usedTokens = new HashSet<>();
    private String country;
    private final Map<String, String[]> answers = new HashMap<>();

    private StandInServer(Path dataFile, boolean testHooks) throws IOException {
        this.dataFile = dataFile;
        this.testHooks = testHooks;
        reset();
    }

    @SuppressWarnings("unchecked")
    private void reset() throws IOException {
        data = (Map<String, Object>) Json.parse(Files.readString(dataFile));
        users = list(data, "users");
        paid.clear();
        storeTokens.clear();
        usedTokens.clear();
        country = str(data, "countryCode");
        answers.clear();
    }

    public static void main(String[] args) throws Exception {
        String dataFile = "stubs/standin/data.json", keystore = "stubs/streamco.p12";
        boolean hooks = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--data")) dataFile = args[++i];
            else if (args[i].equals("--keystore")) keystore = args[++i];
            else if (args[i].equals("--test-hooks")) hooks = true;
        }
        StandInServer server = new StandInServer(Paths.get(dataFile), hooks);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", server::handle);
            s.start();
        }
        System.out.println("stand-in ready on 127.0.0.1:80 and 127.0.0.1:443" + (hooks ? " (test hooks on)" : ""));
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        String path = ex.getRequestURI().getPath().substring(1);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer;
            synchronized (this) {
                String[] fixed = answers.get(path);
                if (fixed != null) code = Integer.parseInt(fixed[0]);
                answer = fixed != null ? fixed[1] : path.endsWith(".png") ? png(path) : path.endsWith(".html") ? html(path) : path.endsWith(".m3u8") ? playlist(path)
                        : path.startsWith("standin/") && testHooks ? hook(path, p) : route(path, p);
            }
            if (answer == null) {
                code = 404;
                answer = failure("NOT_FOUND");
            }
            if (answer instanceof byte[]) type = "image/png";
            else if (path.endsWith(".m3u8")) type = "application/vnd.apple.mpegurl";
            else if (answer instanceof String) type = "text/html; charset=utf-8";
            body = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer : Json.write(answer)).getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            body = Json.write(failure("BAD_REQUEST")).getBytes(UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + "/" + path + " " + p + " -> " + code);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "landingpage.json": return result(landing());
            case "configuration.json": return data.get("configuration");
            case "archive.json": return result(archive());
            case "fixtures.json": return result(fixtures());
            case "countrycode": return map("status", "success", "countrycode", country);
            case "fetchLiveURL.asp": return live(p);
            case "fetchAlternateLiveURL.asp": return alternateLive(p);
            case "fetchBGReplays.asp": return replays(p);
            case "fetchHighlightURL.asp": return highlight(p);
            case "mobile_login.asp": return account(p);
            case "mobile_register.asp": return map("result", register(p));
            case "mobile_social_login.asp": return map("result", socialLogin(p));
            case "sync_android_receipt": return receipt(p);
            case "verify_tv_provider_login_mobile": return tvProvider(p);
            case "onesignal_sync_data": return find(users, "userId", p.get("user_id")) != null ? map("status", "success") : failure("UNKNOWN_USER");
            case "mobile_log": return map("status", "success");
        }
        Matcher m = SERIES.matcher(path);
        if (m.matches()) {
            if (find(list(data, "series"), "sid", m.group(1)) == null) return null;
            List<Object> matches = new ArrayList<>();
            for (Map<String, Object> match : sortedMatches()) if (str(match, "sid").equals(m.group(1))) matches.add(matchJson(match));
            return result(matches);
        }
        m = MATCH_FEED.matcher(path);
        if (m.matches()) {
            Map<String, Object> match = find(list(data, "matches"), "Id", m.group(2));
            if (match == null || !str(match, "sid").equals(m.group(1))) return null;
            if (m.group(3).equals("highlight")) return result(match.get("Highlights"));
            return num(match, "replayFromYT") == 1 ? result(match.get("replays")) : null;
        }
        return null;
    }

    // Feeds

    private List<Map<String, Object>> sortedMatches() {
        List<Map<String, Object>> matches = new ArrayList<>(list(data, "matches"));
        matches.sort(Comparator.comparing((Map<String, Object> m) -> -num(m, "isLive")).thenComparing(m -> str(m, "DateTime"), Comparator.reverseOrder()));
        return matches;
    }

    /** Matches of the active series, live ones first, then the newest. */
    private List<Object> landing() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : sortedMatches()) if (num(series(m), "seriesActive") == 1) out.add(matchJson(m));
        return out;
    }

    private Map<String, Object> matchJson(Map<String, Object> m) {
        Map<String, Object> s = series(m), t1 = team(str(m, "t1")), t2 = team(str(m, "t2"));
        return map("Id", m.get("Id"), "SeriesId", s.get("sid"), "EventId", s.get("EventId"), "seriesName", s.get("sName"),
                "sname", m.get("sname"), "mname", m.get("mname"), "MatchType", m.get("MatchType"),
                "t1Name", t1.get("name"), "t2Name", t2.get("name"), "t1FName", t1.get("fullName"), "t2FName", t2.get("fullName"),
                "shortT1name", t1.get("code"), "shortT2name", t2.get("code"), "t1Score", m.get("t1Score"), "t2Score", m.get("t2Score"),
                "Result", m.get("Result"), "isLive", m.get("isLive"), "isReplay", list(m, "replays").isEmpty() ? 0 : 1,
                "isHighlight", list(m, "Highlights").isEmpty() ? 0 : 1, "isScorecard", Boolean.FALSE.equals(m.get("scorecard")) ? 0 : 1, "isCommentary", 1,
                "DateTime", m.get("DateTime"), "replayFromYT", m.get("replayFromYT"), "hgltBaseURL", data.get("hgltBaseURL"),
                "UseYTForHighlights", m.get("UseYTForHighlights"), "FreeHighlight", m.get("FreeHighlight"),
                "LiveVideos", m.get("LiveVideos"), "Highlights", m.get("Highlights"));
    }

    private List<Object> archive() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : list(data, "series"))
            out.add(map("sid", s.get("sid"), "sName", s.get("sName"), "seriesActive", s.get("seriesActive"), "EventId", s.get("EventId")));
        return out;
    }

    /** Upcoming matches, startsInHours after the current hour (GMT). */
    private List<Object> fixtures() {
        List<Map<String, Object>> fixtures = new ArrayList<>(list(data, "fixtures"));
        fixtures.sort(Comparator.comparing(f -> num(f, "startsInHours")));
        LocalDateTime hour = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : fixtures) {
            Map<String, Object> s = series(f), t1 = team(str(f, "t1")), t2 = team(str(f, "t2"));
            String at = hour.plusHours(num(f, "startsInHours")).format(DATE_TIME);
            out.add(map("Id", str(f, "Id"), "SeriesId", str(f, "sid"), "EventId", s.get("EventId"), "sname", f.get("sname"),
                    "mname", f.get("mname"), "seriesName", s.get("sName"), "t1Name", t1.get("name"), "t2Name", t2.get("name"),
                    "shortT1name", t1.get("code"), "shortT2name", t2.get("code"), "Date", at.substring(0, 10),
                    "Time", at.substring(11, 16), "DateTime", at));
        }
        return out;
    }

    // Playback: every answer needs a paid user, except free highlights

    private Object live(Map<String, String> p) {
        Map<String, Object> m = find(list(data, "matches"), "Id", p.get("mid"));
        if (m == null || num(m, "isLive") == 0) return failure("EVENT_NOT_AVAILABLE");
        Map<String, Object> u = caller(p);
        if (u == null) return failure("INVALID_AUTH");
        if (!paid.contains(u.get("userId"))) return failure("NO_SUBSCRIPTION");
        String base = str(data, "mediaBase") + "live/" + m.get("Id") + "/";
        String device = p.getOrDefault("deviceType", "ANDROID").toLowerCase();
        List<Object> urls = new ArrayList<>();
        for (Object title : list(m, "streams"))
            urls.add(map("title", title, "secureurl", base + (urls.size() + 1) + "_" + device + ".m3u8", "base_url", base));
        return map("status", "success", "totalStreams", String.valueOf(urls.size()), "URLS", urls);
    }

    private Object alternateLive(Map<String, String> p) {
        Map<String, Object> m = find(list(data, "matches"), "Id", p.get("mid"));
        if (m == null || num(m, "isLive") == 0) return failure("EVENT_NOT_AVAILABLE");
        Map<String, Object> u = find(users, "userId", p.get("uid"));
        if (u == null) return failure("UNKNOWN_USER");
        if (!paid.contains(u.get("userId"))) return failure("NO_SUBSCRIPTION");
        String base = str(data, "mediaBase") + "live/" + m.get("Id") + "/";
        String con = p.getOrDefault("con", "");
        String quality = con.equals("2") ? "low" : con.equals("3") ? "medium" : "high";
        return map("status", "success", "URL", base + "alternate_" + quality + ".m3u8", "base_url", base);
    }

    private Object replays(Map<String, String> p) {
        Map<String, Object> m = find(list(data, "matches"), "Id", p.get("mid"));
        if (m == null || !str(series(m), "EventId").equals(p.get("eid")) || num(m, "replayFromYT") != 0 || list(m, "replays").isEmpty())
            return failure("EVENT_NOT_AVAILABLE");
        Map<String, Object> u = caller(p);
        if (u == null) return failure("INVALID_AUTH");
        if (!paid.contains(u.get("userId"))) return failure("NO_SUBSCRIPTION");
        String base = str(data, "mediaBase") + "replay/" + m.get("Id") + "/";
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> r : list(m, "replays")) {
            Map<String, Object> url = map("title", r.get("VideoName"), "bg_secureurl", base + r.get("Priority") + ".m3u8",
                    "priority", r.get("Priority"), "base_url", base);
            if (r.containsKey("dfpContentId")) url.put("dfpContentId", r.get("dfpContentId"));
            urls.add(url);
        }
        return map("status", "success", "BGURLs", urls);
    }

    /** hgltBaseURL: auth = md5(userid::mid::deviceType::ts::SecretKey). */
    private Object highlight(Map<String, String> p) {
        Map<String, Object> m = find(list(data, "matches"), "Id", p.get("mid"));
        Map<String, Object> video = m == null ? null : find(list(m, "Highlights"), "YTRecordId", p.get("id"));
        if (video == null && m != null) video = find(list(m, "LiveVideos"), "YTRecordId", p.get("id"));
        if (video == null) return failure("VIDEO_NOT_FOUND");
        String auth = md5(p.get("userid") + "::" + p.get("mid") + "::" + p.get("deviceType") + "::" + p.get("ts") + "::" + str(data, "SecretKey"));
        if (!auth.equals(p.get("auth"))) return failure("INVALID_AUTH");
        @SuppressWarnings("unchecked") Map<String, Object> config = (Map<String, Object>) data.get("configuration");
        int duration = num(video, "Duration");
        boolean free = Boolean.TRUE.equals(m.get("FreeHighlight")) || Boolean.FALSE.equals(config.get("CheckSubscriptionVOD"))
                || (duration != 0 && duration <= num(config, "HighlightsDurationThresholdForLogin"));
        Map<String, Object> u = find(users, "userId", p.get("userid"));
        if (!free && (u == null || !paid.contains(u.get("userId")))) return failure("NO_SUBSCRIPTION");
        return map("status", "success", "URL", str(data, "mediaBase") + "vod/" + m.get("Id") + "/" + video.get("YTRecordId") + ".m3u8");
    }

    /** The user a playback request speaks for: TV-provider token or uid, with auth = md5(token-or-uid::mid::SecretKey). */
    private Map<String, Object> caller(Map<String, String> p) {
        String key = p.containsKey("token") ? p.get("token") : p.get("uid");
        Map<String, Object> u = find(users, p.containsKey("token") ? "tveToken" : "userId", key);
        return u != null && md5(key + "::" + p.get("mid") + "::" + str(data, "SecretKey")).equals(p.get("auth")) ? u : null;
    }

    // Accounts

    private Object account(Map<String, String> p) {
        String seed = str(data, "MobiAuthSeed"), action = p.getOrDefault("action", ""), email = p.getOrDefault("email", "");
        if (action.equals("login")) {
            Map<String, Object> u = find(users, "email", email);
            String password = p.getOrDefault("password", "");
            if (u == null || !password.equals(u.get("password")) || !md5(seed + "::" + email + "::" + password).equals(p.get("authToken")))
                return map("result", map("status", "failure", "message", "Wrong e-mail or password."));
            return map("result", signedIn(u));
        }
        if (action.equals("checkSubscription")) {
            Map<String, Object> u = find(users, "userId", p.get("uid"));
            if (u == null || !md5(seed + "::" + p.get("uid")).equals(p.get("authToken")))
                return map("status", "failure", "message", "Unknown user.");
            return map("status", "success", "subscriptionStatus", paid.contains(u.get("userId")) ? 1 : 0);
        }
        if (action.equals("forgotPassword")) {
            if (!md5(seed + "::" + email).equals(p.get("authToken"))) return map("status", "failure", "message", "Request not signed.");
            if (find(users, "email", email) == null) return map("status", "failure", "message", "No account uses " + email + ".");
            return map("status", "success", "message", "A link to reset your password was sent to " + email + ".");
        }
        return map("status", "failure", "message", "Unknown action.");
    }

    private Map<String, Object> signedIn(Map<String, Object> u) {
        return map("status", "success", "userId", u.get("userId"), "subscriptionStatus", paid.contains(u.get("userId")) ? 1 : 0, "email", u.get("email"));
    }

    private Map<String, Object> register(Map<String, String> p) {
        String email = p.getOrDefault("email", ""), password = p.getOrDefault("password", "");
        String fname = p.getOrDefault("fname", ""), lname = p.getOrDefault("lname", "");
        if (!"register".equals(p.get("action")) || !md5(str(data, "MobiAuthSeed") + "::" + email + "::" + password).equals(p.get("authToken")))
            return map("status", "failure", "message", "Request not signed.");
        if (email.isEmpty() || password.isEmpty() || fname.isEmpty() || lname.isEmpty())
            return map("status", "failure", "message", "Name, e-mail and password are needed.");
        if (find(users, "email", email) != null) return map("status", "failure", "message", "An account with " + email + " exists already.");
        Map<String, Object> u = addUser(email, fname, lname);
        u.put("password", password);
        return map("status", "success", "userId", u.get("userId"), "email", email, "message", "Account created.");
    }

    private Map<String, Object> socialLogin(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        if (email.isEmpty() || !md5(str(data, "MobiAuthSeed") + "::" + email).equals(p.get("auth_token")))
            return map("status", "failure", "message", "Request not signed.");
        Map<String, Object> u = find(users, "email", email);
        if (u == null) {
            Map<?, ?> social = new HashMap<>();
            try {
                social = (Map<?, ?>) Json.parse(p.getOrDefault("social_data", "{}"));
            } catch (RuntimeException e) {
                // names stay empty
            }
            Object fname = social.containsKey("first_name") ? social.get("first_name") : social.get("given_name");
            Object lname = social.containsKey("last_name") ? social.get("last_name") : social.get("family_name");
            u = addUser(email, Objects.toString(fname, ""), Objects.toString(lname, ""));
            u.put("provider", p.get("provider"));
        }
        return signedIn(u);
    }

    private Map<String, Object> addUser(String email, String fname, String lname) {
        long id = 0;
        for (Map<String, Object> u : users) id = Math.max(id, num(u, "userId"));
        Map<String, Object> u = map("userId", id + 1, "email", email, "fname", fname, "lname", lname);
        users.add(u);
        return u;
    }

    /** The purchase check: only a token the store confirms (test hook) makes the user paid, once. */
    private Object receipt(Map<String, String> p) {
        String token = p.getOrDefault("receipt", "");
        try {
            Object r = Json.parse(token);
            if (r instanceof Map && ((Map<?, ?>) r).get("purchaseToken") != null) token = String.valueOf(((Map<?, ?>) r).get("purchaseToken"));
        } catch (RuntimeException e) {
            // not JSON: the receipt text is the token
        }
        if (usedTokens.contains(token)) return map("used_token", true, "accessValid", false, "message", "This purchase was used already.");
        Map<String, Object> u = find(users, "userId", p.get("user_id"));
        if (u == null || !storeTokens.contains(token))
            return map("used_token", false, "accessValid", false, "message", "The store does not confirm this purchase.");
        usedTokens.add(token);
        paid.add(u.get("userId"));
        return map("used_token", false, "accessValid", true, "message", "Subscription active.");
    }

    /** TV-provider sign-in: the token must be one the provider gave a user of the data file. */
    private Object tvProvider(Map<String, String> p) {
        Map<String, Object> u = find(users, "tveToken", p.get("token"));
        if (u == null) return map("status", "failure", "message", "The TV provider does not confirm this sign-in.");
        return signedIn(u);
    }

    private Object hook(String path, Map<String, String> p) {
        switch (path) {
            case "standin/paid":
                if (p.containsKey("token")) {
                    storeTokens.add(p.get("token"));
                    return map("status", "success");
                }
                Map<String, Object> u = find(users, "userId", p.get("uid"));
                if (u == null) return null;
                if ("false".equals(p.get("paid"))) paid.remove(u.get("userId"));
                else paid.add(u.get("userId"));
                return map("status", "success");
            case "standin/answer":
                answers.put(p.get("path"), new String[] {p.getOrDefault("code", "200"), p.get("body")});
                return map("status", "success");
            case "standin/country":
                country = p.get("code");
                return map("status", "success");
            case "standin/configuration":
                @SuppressWarnings("unchecked") Map<String, Object> config = (Map<String, Object>) data.get("configuration");
                for (Map.Entry<String, String> e : p.entrySet()) config.put(e.getKey(), Json.parse(e.getValue()));
                return map("status", "success");
            case "standin/reset":
                try {
                    reset();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return map("status", "success");
        }
        return null;
    }

    // Streams

    /**
     * The HLS playlists of the stream URLs the playback answers give: a master playlist of the renditions, then each
     * rendition's 10-second segments; replays and highlights last their Duration and end, live streams have no end.
     */
    private String playlist(String path) {
        Matcher m = STREAM.matcher(path);
        if (!m.matches()) return null;
        Map<String, Object> match = find(list(data, "matches"), "Id", m.group(2));
        if (match == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".m3u8".length());
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        if (m.group(4) == null) {
            for (Map<String, Object> r : list(data, "renditions"))
                b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(r.get("bandwidth")).append(",RESOLUTION=").append(r.get("width"))
                        .append('x').append(r.get("height")).append('\n').append(name).append('_').append(r.get("height")).append("p_")
                        .append(num(r, "bandwidth") / 1000).append("k.m3u8\n");
            return b.toString();
        }
        Map<String, Object> video = m.group(1).equals("replay") ? find(list(match, "replays"), "Priority", m.group(3))
                : m.group(1).equals("vod") ? find(list(match, "Highlights"), "YTRecordId", m.group(3)) : null;
        if (video == null && m.group(1).equals("vod")) video = find(list(match, "LiveVideos"), "YTRecordId", m.group(3));
        if (video == null && !m.group(1).equals("live")) return null;
        int seconds = video == null ? 30 : num(video, "Duration");
        b.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        for (int t = 0; t < seconds; t += 10) b.append("#EXTINF:").append(Math.min(10, seconds - t)).append(".0,\n").append(t / 10).append(".ts\n");
        return video == null ? b.toString() : b.append("#EXT-X-ENDLIST\n").toString();
    }

    // Pages and pictures

    private String html(String path) {
        Matcher sc = SCORE.matcher(path);
        if (sc.matches()) {
            Map<String, Object> m = find(list(data, "matches"), "Id", sc.group(2));
            if (m == null || sc.group(1).equals("SC") && Boolean.FALSE.equals(m.get("scorecard"))) return null;
            String[] result = str(m, "Result").split("\\|\\|\\|\\|");
            return page(sc.group(1).equals("SC") ? "Scorecard" : "Commentary", str(m, "mname") + ", " + str(series(m), "sName"),
                    team(str(m, "t1")).get("fullName") + ": " + str(m, "t1Score").replace("||", " & "),
                    team(str(m, "t2")).get("fullName") + ": " + str(m, "t2Score").replace("||", " & "),
                    result[result.length - 1]);
        }
        @SuppressWarnings("unchecked") Map<String, Object> pages = (Map<String, Object>) data.get("pages");
        return pages.containsKey(path) ? page(path.replace(".html", ""), String.valueOf(pages.get(path))) : null;
    }

    private static String page(String title, String... lines) {
        StringBuilder b = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String line : lines) b.append("<p>").append(line).append("</p>");
        return b.append("</body></html>").toString();
    }

    /** A solid square (team logos) or rectangle, its colour taken from the file name. */
    private static byte[] png(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean logo = path.startsWith("images/teams/");
        BufferedImage img = new BufferedImage(logo ? 96 : 320, logo ? 96 : 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.7f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Helpers

    private Map<String, Object> series(Map<String, Object> matchOrFixture) {
        return find(list(data, "series"), "sid", str(matchOrFixture, "sid"));
    }

    private Map<String, Object> team(String code) {
        return find(list(data, "teams"), "code", code);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) if (item.get(key) != null && String.valueOf(item.get(key)).equals(value)) return item;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    private static String str(Map<String, Object> m, String key) {
        return String.valueOf(m.get(key));
    }

    private static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> result(Object items) {
        return map("result", items);
    }

    private static Map<String, Object> failure(String reason) {
        return map("status", "failure", "reason", reason);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }
}
