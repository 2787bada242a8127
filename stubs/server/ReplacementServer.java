/*
 * Replacement server: a stand-in for the app's own server (users, codes, feedback, statistics,
 * version, app and video lists) and for the outside weather page, which cannot be had. JDK only.
 *
 *   java stubs/server/ReplacementServer.java 8081 [data dir]     (from the repo root)
 *
 * Answers are computed from the request and the files in stubs/server/data (users.tsv,
 * server.properties, apps.tsv, videos.tsv, weather.tsv); registered users, feedback and event
 * counts live in memory. Data values starting with "/" are the server's own placeholder files
 * (/files/...: PNG, .apk, .mp4), answered with the address the client used (its Host header).
 * This file stays ASCII (the launcher reads it in the platform charset); Chinese text is in the data.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ReplacementServer {

    private final HttpServer http;
    private final Path data;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> events = new ConcurrentHashMap<>();
    private final List<String[]> feedback = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        ReplacementServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Replacement server at " + server.url() + " (data: " + server.data.toAbsolutePath() + ")");
    }

    /** Starts on the port (0 = a free one) with the data in stubs/server/data under the working dir. */
    public static ReplacementServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/data"));
    }

    public static ReplacementServer start(int port, Path dataDir) throws IOException {
        return new ReplacementServer(port, dataDir);
    }

    private ReplacementServer(int port, Path dataDir) throws IOException {
        data = dataDir;
        for (String[] row : rows("users.tsv")) {
            users.put(row[0], row[1]);
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : url();
            if (path.startsWith("/files/")) {
                file(ex, path);
                return;
            }
            switch (path) {
                case "/index.php/home/user/register": json(ex, register(p)); break;
                case "/index.php/home/user/login": json(ex, login(p)); break;
                case "/index.php/home/user/getCode": json(ex, getCode(p)); break;
                case "/lszm/getPwd": json(ex, getPwd(p)); break;
                case "/index.php/home/user/feedback": json(ex, feedback(p)); break;
                case "/index.php/home/user/statistics": json(ex, statistics(p)); break;
                case "/index.php/home/cartgory/getVersion": json(ex, getVersion(base)); break;
                case "/index.php/home/cartgory/getApps": json(ex, getApps(p, base)); break;
                case "/index.php/home/cartgory/getVideos": json(ex, getVideos(p, base)); break;
                case "/Tools/GetWeather.aspx": weather(ex, p, base); break;
                default: send(ex, 404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- users, feedback, statistics ----

    private Map<String, Object> register(Map<String, String> p) {
        String user = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", "");
        if (user.isEmpty() || pwd.isEmpty()) {
            return status(402);
        }
        return status(users.putIfAbsent(user, pwd) == null ? 200 : 400);
    }

    private Map<String, Object> login(Map<String, String> p) {
        String pwd = users.get(p.getOrDefault("username", ""));
        return status(pwd != null && pwd.equals(p.get("password")) ? 200 : 401);
    }

    private Map<String, Object> getCode(Map<String, String> p) {
        if (p.getOrDefault("username", "").isEmpty()) {
            return status(402);
        }
        Map<String, Object> m = status(200);
        String code = digits(6);
        sms(p.get("username"), "verification code " + code);
        m.put("code", code);
        return m;
    }

    private Map<String, Object> getPwd(Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        Map<String, Object> m = new LinkedHashMap<>();
        if (!users.containsKey(user)) {
            m.put("code", 404);
            return m;
        }
        String pwd = digits(6);
        users.put(user, pwd);
        sms(user, "new password " + pwd);
        m.put("code", 200);
        m.put("password", pwd);
        return m;
    }

    /** The real server sends codes and reset passwords by SMS; this one prints each SMS on its console. */
    private static void sms(String phone, String text) {
        System.out.println("SMS to " + phone + ": " + text);
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return status(402);
        }
        feedback.add(new String[]{p.getOrDefault("username", ""), content});
        Map<String, Object> m = status(200);
        m.put("count", feedback.size());
        return m;
    }

    private Map<String, Object> statistics(Map<String, String> p) {
        String event = p.getOrDefault("event", "");
        if (event.isEmpty()) {
            return status(402);
        }
        Map<String, Object> m = status(200);
        m.put("event", event);
        m.put("count", events.merge(event, 1, Integer::sum));
        return m;
    }

    // ---- version, apps, videos ----

    private Map<String, Object> getVersion(String base) throws IOException {
        Properties v = settings();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("versioncode", v.getProperty("versioncode"));
        d.put("content", v.getProperty("content"));
        d.put("url", abs(base, v.getProperty("url")));
        Map<String, Object> m = status(200);
        m.put("data", d);
        return m;
    }

    private static final String[] APP_KEYS = {"installername", "installer", "size", "halos", "developer", "version",
            "time", "download", "carouselfigure", "softwarepic", "downlink", "softwareintr"};

    private Map<String, Object> getApps(Map<String, String> p, String base) throws IOException {
        String type = p.getOrDefault("type", ""), sub = p.getOrDefault("subtype", ""), subsub = p.getOrDefault("subsubtype", "");
        String key = type + "/" + sub + (subsub.isEmpty() ? "" : "/" + subsub);
        String search = settings().getProperty("search.type");
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows("apps.tsv")) {
            boolean hit = type.isEmpty() || type.equals(search) && row[1].toLowerCase().contains(subsub.toLowerCase());
            for (String list : row[0].split(";")) {
                hit |= list.equals(key) || list.startsWith(key + "/");
            }
            if (hit) {
                found.add(row);
            }
        }
        List<Object> items = new ArrayList<>();
        for (String[] row : page(found, p)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (int i = 0; i < APP_KEYS.length; i++) {
                String value = row[i + 1];
                if (APP_KEYS[i].equals("softwarepic")) {
                    List<String> pics = new ArrayList<>();
                    for (String pic : value.split(";")) {
                        pics.add(abs(base, pic));
                    }
                    value = String.join(";", pics);
                }
                item.put(APP_KEYS[i], abs(base, value));
            }
            items.add(item);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "200");
        m.put("data", items);
        return m;
    }

    private Map<String, Object> getVideos(Map<String, String> p, String base) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows("videos.tsv")) {
            if (matches(p.get("press"), row[0]) && matches(p.get("grade"), row[1]) && matches(p.get("course"), row[2])) {
                found.add(row);
            }
        }
        List<Object> items = new ArrayList<>();
        for (String[] row : page(found, p)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name_ch", row[3]);
            item.put("time", row[4]);
            item.put("pic", abs(base, row[5]));
            item.put("url", abs(base, row[6]));
            items.add(item);
        }
        Map<String, Object> m = status(200);
        m.put("data", items);
        return m;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** The page'th slice (from 1) of pagesize rows (default 10); empty past the last page. */
    private static List<String[]> page(List<String[]> rows, Map<String, String> p) {
        int page = number(p.get("page"), 1), size = number(p.get("pagesize"), 10);
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? Collections.emptyList() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static int number(String s, int def) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- weather page ----

    /** A page whose title is cmd:DAY|DAY|... (DAY = week,iconUrl,state,wind,temperature,flag) for a city of the table. */
    private void weather(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        String city = p.getOrDefault("city", "");
        String days = null;
        for (String[] row : rows("weather.tsv")) {
            if (row[0].equals(city) || row[0].equals(city.split(":")[0])) {
                days = row[1];
                break;
            }
        }
        String title;
        if (days == null) {
            title = "error:no weather for " + city;
        } else {
            List<String> out = new ArrayList<>();
            LocalDate day = LocalDate.now();
            for (String d : days.split("\\|")) {
                String[] f = d.split(",");
                out.add(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA) + "," + base + "/files/weather/"
                        + out.size() + ".png," + f[0] + "," + f[1] + "," + f[2] + "," + (out.isEmpty() ? 1 : 0));
                day = day.plusDays(1);
            }
            title = "cmd:" + String.join("|", out);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- placeholder files ----

    private void file(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(ex, 200, "image/png", png(0xff000000 | path.hashCode() & 0x7f7f7f | 0x404040));
        } else if (path.endsWith(".apk")) {
            // an empty zip archive
            byte[] zip = new byte[22];
            zip[0] = 'P';
            zip[1] = 'K';
            zip[2] = 5;
            zip[3] = 6;
            send(ex, 200, "application/vnd.android.package-archive", zip);
        } else if (path.endsWith(".mp4")) {
            // an ftyp box only
            byte[] mp4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
            send(ex, 200, "video/mp4", mp4);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 16x16 PNG of one colour (ARGB). */
    private static byte[] png(int argb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) {
                    z.write(new byte[]{(byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >>> 24)});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 6, 0, 0, 0}); // 16x16, 8-bit RGBA
        chunk(o, "IDAT", pixels.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        o.writeInt(body.length);
        o.writeBytes(type);
        o.write(body);
        o.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    private Properties settings() throws IOException {
        Properties settings = new Properties();
        try (Reader r = Files.newBufferedReader(data.resolve("server.properties"), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        return settings;
    }

    /** The rows of a tab-separated data file, without blank and '#' lines. */
    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static String abs(String base, String value) {
        return value.startsWith("/") ? base + value : value;
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static Map<String, Object> status(int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        return m;
    }

    /** Query string and form body, both UTF-8 URL-encoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        StringBuilder s = new StringBuilder();
        write(s, value);
        send(ex, 200, "application/json; charset=utf-8", s.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(StringBuilder s, Object v) {
        if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                s.append(sep);
                write(s, e.getKey());
                s.append(':');
                write(s, e.getValue());
                sep = ",";
            }
            s.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof List) {
            String sep = "[";
            for (Object o : (List<?>) v) {
                s.append(sep);
                write(s, o);
                sep = ",";
            }
            s.append(sep.equals("[") ? "[]" : "]");
        } else if (v instanceof Number) {
            s.append(v);
        } else {
            s.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    s.append('\\').append(c);
                } else if (c < 0x20) {
                    s.append(String.format("\\u%04x", (int) c));
                } else {
                    s.append(c);
                }
            }
            s.append('"');
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
