/*
 * Stand-in for the app's server (the "shuoshuo" backend), written from the app's call sites
 * (see ../shared/survey/api.md). JDK com.sun.net.httpserver + fastjson; state in memory,
 * seeded from one data file (stubs/server/data.json). Every reply is computed from the request
 * and the state. Paths are routed on the path only, whatever host the app names.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ShuoServer {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static class ApiError extends RuntimeException {
        public ApiError(String message) {
            super(message);
        }
    }

    public static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, File> files = new HashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public File file(String name) {
            return files.get(name);
        }
    }

    public final JSONObject db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final File mediaDir;
    private final File uploadDir;
    private long lastId;

    private ShuoServer(HttpServer http, File dataFile) throws IOException {
        this.http = http;
        this.mediaDir = new File(dataFile.getAbsoluteFile().getParentFile(), "media");
        this.uploadDir = Files.createTempDirectory("shuo-media-").toFile();
        this.uploadDir.deleteOnExit();
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        this.db = JSON.parseObject(text.replace("{media}/", base() + "/media/"));
        this.lastId = maxId(db, 1000);
    }

    public static ShuoServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            File data = new File(System.getProperty("shuo.data", "stubs/server/data.json"));
            final ShuoServer s = new ShuoServer(http, data);
            AccountApi.register(s);
            CatalogueApi.register(s);
            LessonApi.register(s);
            QuestionApi.register(s);
            WalletApi.register(s);
            CollectApi.register(s);
            http.createContext("/", ex -> s.serve(ex));
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shuo-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        ShuoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shuo server at " + s.base());
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    public JSONObject user(Req r) {
        return get("users", r.param("tId"), "请先登录");
    }

    /** The row of `table` whose tId is `id`, or an ApiError with `missing`. */
    public JSONObject get(String table, Object id, String missing) {
        JSONObject o = find(table, id);
        if (o == null) {
            throw new ApiError(missing);
        }
        return o;
    }

    public JSONObject find(String table, Object id) {
        JSONArray all = db.getJSONArray(table);
        if (all == null || id == null) {
            return null;
        }
        String key = String.valueOf(id);
        for (int i = 0; i < all.size(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (key.equals(o.getString("tId"))) {
                return o;
            }
        }
        return null;
    }

    public static JSONArray page(List<?> all, Req r) {
        int size = r.intParam("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, r.intParam("nextPage", 0)) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public String media(String file) {
        return base() + "/media/" + file;
    }

    // ---- helpers shared by the areas ----
    // State conventions (users table): a user holds `learn` (language ids), `languageId` (current),
    // `attention` (ids of the users he follows), `collectTeachers` (favourite teacher ids),
    // `planRecord` / `courseRecord` (plan / course ids opened or added), `studied` (lesson ids),
    // `teach` ([{languageName, price, state: approved|reviewing|refused}]).

    /** The user whose id is the request's tId, or null for a guest. */
    public JSONObject viewer(Req r) {
        try {
            return user(r);
        } catch (ApiError e) {
            return null;
        }
    }

    /** The db array `name`, made empty when absent. */
    public JSONArray table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    /** The array of ids under `key` of `o` (made when absent); ids are kept as strings. */
    public static JSONArray ids(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        for (int i = 0; i < a.size(); i++) {
            a.set(i, String.valueOf(a.get(i)));
        }
        return a;
    }

    /** Keeps an uploaded file and returns the URL it is served at (name keeps the extension). */
    public String saveMedia(File f) throws IOException {
        String name = f.getName();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String kept = "u" + nextId() + ext;
        Files.copy(f.toPath(), new File(uploadDir, kept).toPath());
        new File(uploadDir, kept).deleteOnExit();
        return media(kept);
    }

    /** The Language object of a languages item (tId, name, flag, sequence). */
    public JSONObject language(Object languageId) {
        JSONObject l = find("languages", languageId);
        if (l == null) {
            return null;
        }
        return LessonApi.pick(l, "tId", "name", "flag", "sequence");
    }

    /**
     * A user as the app's LoginInfo; isAttention tells whether `viewer` follows him. The mobile
     * and the chat password are shown only to the user himself (viewer == u).
     */
    public JSONObject loginInfo(JSONObject u, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.put("tId", u.get("tId"));
        o.put("username", u.getString("username"));
        o.put("icon", u.getString("icon"));
        if (viewer == u) {
            o.put("mobile", u.getString("mobile"));
            o.put("easymobPassword", u.getString("easymobPassword"));
        }
        o.put("teachType", u.getIntValue("teachType"));
        o.put("isOnline", u.getIntValue("isOnline"));
        o.put("vip", u.getIntValue("vip"));
        o.put("vipStartTime", u.getLongValue("vipStartTime"));
        o.put("studyTime", u.getLongValue("studyTime"));
        o.put("days", u.getIntValue("days"));
        o.put("lessonCount", ids(u, "studied").size());
        o.put("wordBase", u.getIntValue("wordBase"));
        o.put("monthTime", u.getIntValue("monthTime"));
        o.put("introduce", u.getString("introduce"));
        o.put("hasPayPassword", u.getIntValue("hasPayPassword"));
        o.put("isAttention", has(viewer, "attention", u));
        o.put("language", language(u.get("languageId")));
        return o;
    }

    /** A teacher as the app's Teacher, with the price he asks for `languageId`. */
    public JSONObject teacherItem(JSONObject u, Object languageId, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.put("tId", u.get("tId"));
        o.put("username", u.getString("username"));
        o.put("icon", u.getString("icon"));
        o.put("isOnline", u.getIntValue("isOnline"));
        JSONObject country = find("countries", u.get("countryId"));
        o.put("country", country == null ? "" : country.getString("countryName"));
        JSONObject t = taught(u, find("languages", languageId));
        o.put("price", t == null ? 0f : t.getFloatValue("price"));
        int sum = 0;
        int n = 0;
        for (Object e : table("evaluates")) {
            JSONObject ev = (JSONObject) e;
            if (u.getString("tId").equals(ev.getString("appUserId"))) {
                sum += ev.getIntValue("score");
                n++;
            }
        }
        o.put("score", n == 0 ? 0 : Math.round((float) sum / n));
        o.put("introduce", u.getString("introduce"));
        String edu = (u.getString("univercity") == null ? "" : u.getString("univercity"))
                + (u.getString("profession") == null ? "" : " " + u.getString("profession"));
        o.put("education", edu.trim());
        o.put("teachExperience", u.getString("teachExperience"));
        o.put("interest", u.getString("interest"));
        o.put("isCollected", has(viewer, "collectTeachers", u));
        return o;
    }

    /** The approved teach item of `u` for the language `lang` (any language when null), or null. */
    public static JSONObject taught(JSONObject u, JSONObject lang) {
        JSONArray teach = u.getJSONArray("teach");
        for (int i = 0; teach != null && i < teach.size(); i++) {
            JSONObject t = teach.getJSONObject(i);
            if ("approved".equals(t.getString("state"))
                    && (lang == null || lang.getString("name").equals(t.getString("languageName")))) {
                return t;
            }
        }
        return null;
    }

    /** 1 when the ids under `key` of `holder` hold the tId of `item` (both present), else 0. */
    public static int has(JSONObject holder, String key, JSONObject item) {
        return holder != null && item != null && ids(holder, key).contains(item.getString("tId")) ? 1 : 0;
    }

    private static long maxId(Object o, long max) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                if ("tId".equals(e.getKey())) {
                    try {
                        max = Math.max(max, Long.parseLong(String.valueOf(e.getValue())));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    max = maxId(e.getValue(), max);
                }
            }
        } else if (o instanceof JSONArray) {
            for (Object x : (JSONArray) o) {
                max = maxId(x, max);
            }
        }
        return max;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
                return;
            }
            Handler h = routes.get(path);
            if (h == null && (path.startsWith("/service/") || path.startsWith("/app/"))) {
                h = routes.get("/shuoshuo" + path.substring(path.indexOf('/', 1)));
            }
            if (h == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            readBody(ex, req);
            JSONObject reply;
            try {
                Object result;
                synchronized (this) {
                    result = h.handle(req);
                }
                if (result instanceof JSONObject && ((JSONObject) result).containsKey("code")) {
                    reply = (JSONObject) result;
                } else {
                    reply = AccountApi.reply(1, "ok");
                    reply.put("object", result);
                }
            } catch (ApiError e) {
                reply = AccountApi.reply(0, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply = AccountApi.reply(0, "服务器错误: " + e);
            }
            byte[] body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=UTF-8", body);
        } finally {
            ex.close();
        }
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        name = URLDecoder.decode(name, "UTF-8");
        File f = new File(mediaDir, name);
        if (!f.isFile()) {
            f = new File(uploadDir, name);
        }
        if (name.contains("/") || name.contains("\\") || !f.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".amr") ? "audio/amr"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (IOException ignored) {
            }
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = unquote(p.substring("boundary=".length()));
                }
            }
            if (boundary != null) {
                parseMultipart(body, boundary, req);
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            if (dataEnd < dataStart) {
                dataEnd = dataStart;
            }
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                }
            }
            if (name != null) {
                if (fileName != null) {
                    String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
                    if (!ext.matches("\\.[A-Za-z0-9]{1,5}")) {
                        ext = "";
                    }
                    File f = File.createTempFile("shuo-upload-", ext);
                    f.deleteOnExit();
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        out.write(body, dataStart, dataEnd - dataStart);
                    }
                    req.files.put(name, f);
                } else {
                    req.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return unquote(p.substring(key.length() + 1));
            }
        }
        return null;
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
