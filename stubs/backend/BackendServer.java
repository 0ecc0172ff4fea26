// Stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1, seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths as the app calls them ({sid} = student id; any id gets its own state copied from the seed):
 * GET /api/health; bookmark/stu/{sid}/list|add|update|delete|report/{id}; website/stu/{sid}/apply|list|verify;
 * v2 website/stu/{sid}/approved/list; v1 and v3 website/recommend/list; website/recommend/stu/{sid}/grade/info;
 * test only: POST /api/test/parent/{applyId}/pass|refuse (the parent's decision).
 */
public class BackendServer {
    static final Gson GSON = new Gson();
    static final String P = "/api/v[0-9]+/response/browser/";
    static HttpServer server;
    static JsonObject seed;
    static final Map<String, Student> students = new HashMap<>();
    static long clock, nextId;

    static class Rule { long id; int source; String websiteName, websiteUrl; int mode, type, mark; String domainName; transient long stamp; }
    static class Bookmark { long id; String bookmarkName, websiteUrl, icon; int visitCount; long lastVisitTime; }
    static class Apply {
        long id; String websiteName, websiteUrl; int mode, status; String createTime, handleTime;
        transient long handled; transient Rule rule; transient Student owner;
    }
    static class Student { int gradeId; List<Bookmark> bookmarks = new ArrayList<>(); List<Rule> rules; List<Apply> applies = new ArrayList<>(); }

    static class Fail extends RuntimeException { final int code; Fail(int code, String msg) { super(msg); this.code = code; } }

    /** Starts on 127.0.0.1 (port 0 = a free one) with fresh state from the seed; returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return url();
        String file = System.getProperty("xh.server.seed", "stubs/backend/seed.json");
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        students.clear();
        nextId = 1;
        for (JsonElement r : seed.getAsJsonArray("whitelist")) nextId = Math.max(nextId, r.getAsJsonObject().get("id").getAsLong() + 1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return url();
    }

    public static synchronized String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public static void stop() {
        HttpServer s;
        synchronized (BackendServer.class) { s = server; server = null; }
        // outside the lock: stop() waits for a running handler, which needs the lock
        if (s != null) s.stop(0);
    }

    /** Change stamps strictly increase, so a change is always newer than any timestamp answered before it. */
    static long tick() { return clock = Math.max(clock + 1, System.currentTimeMillis()); }
    static long now() { return clock = Math.max(clock, System.currentTimeMillis()); }

    static Student student(String sid) {
        return students.computeIfAbsent(sid, k -> {
            Student s = new Student();
            s.gradeId = seed.getAsJsonObject("student").get("gradeId").getAsInt();
            s.rules = GSON.fromJson(seed.get("whitelist"), new TypeToken<List<Rule>>() {}.getType());
            for (Rule r : s.rules) r.stamp = tick();
            List<Bookmark> bs = GSON.fromJson(seed.get("bookmarks"), new TypeToken<List<Bookmark>>() {}.getType());
            for (Bookmark b : bs) { b.id = nextId++; s.bookmarks.add(0, b); }
            return s;
        });
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        int http = 200;
        Object res;
        try {
            String m = ex.getRequestMethod().toUpperCase(), path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
            if (body != null && body.isJsonObject())
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) q.put(e.getKey(), e.getValue().getAsString());
            res = route(m, path, q, body);
            if (res == null) { http = 404; res = env(404, "no such path: " + m + " " + path); }
        } catch (Fail f) {
            res = env(f.code, f.getMessage());
        } catch (Exception e) {
            http = 500;
            res = env(500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Object route(String m, String path, Map<String, String> q, JsonElement body) {
        String[] g;
        if (m.equals("GET") && path.equals("/api/health")) return env(200, "ok");
        if ((g = match(path, P + "bookmark/stu/([^/]+)/(list|add|update|delete)")) != null) return bookmark(m, g[1], student(g[0]), q, body);
        if (m.equals("POST") && (g = match(path, P + "bookmark/stu/([^/]+)/report/([^/]+)")) != null) {
            Bookmark b = findBookmark(student(g[0]), num(g[1]));
            b.visitCount++;
            b.lastVisitTime = System.currentTimeMillis();
            return ok(b);
        }
        if (m.equals("POST") && (g = match(path, P + "website/stu/([^/]+)/apply")) != null) {
            Apply a = new Apply();
            a.websiteName = need(q, "websiteName");
            a.websiteUrl = need(q, "websiteUrl");
            a.mode = (int) num(q, "mode", 2);
            a.id = nextId++;
            a.createTime = date();
            a.owner = student(g[0]);
            a.owner.applies.add(0, a);
            return env(200, "申请成功");
        }
        if (m.equals("GET") && (g = match(path, P + "website/stu/([^/]+)/list")) != null) {
            int status = (int) num(q, "status", 0);
            List<Apply> list = new ArrayList<>();
            for (Apply a : student(g[0]).applies) if (a.status == status) list.add(a);
            return ok(page(list, q));
        }
        if (m.equals("GET") && (g = match(path, P + "website/stu/([^/]+)/approved/list")) != null) return approved(student(g[0]), q);
        if (m.equals("POST") && (g = match(path, P + "website/stu/([^/]+)/verify")) != null) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("access", access(student(g[0]), need(q, "websiteUrl")));
            return ok(d);
        }
        if (m.equals("GET") && path.equals("/api/v1/response/browser/website/recommend/list")) return ok(seed.get("recommend"));
        if (m.equals("GET") && path.equals("/api/v3/response/browser/website/recommend/list")) {
            Set<Integer> want = new HashSet<>();
            for (String s : q.getOrDefault("gradeIds", "").split(",")) if (!s.isBlank()) want.add(Integer.parseInt(s.trim()));
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("recommend"))
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("gradeIds"))
                    if (want.isEmpty() || want.contains(id.getAsInt())) { out.add(e); break; }
            return ok(out);
        }
        if (m.equals("GET") && (g = match(path, P + "website/recommend/stu/([^/]+)/grade/info")) != null) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("gradeId", student(g[0]).gradeId);
            if (g[0].matches("-?[0-9]{1,9}")) user.put("id", Integer.parseInt(g[0]));
            user.put("name", seed.getAsJsonObject("student").get("name").getAsString());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("grades", seed.get("grades"));
            d.put("user", user);
            return ok(d);
        }
        if (m.equals("POST") && (g = match(path, "/api/test/parent/([^/]+)/(pass|refuse)")) != null) return decide(num(g[0]), g[1].equals("pass"));
        return null;
    }

    static Object bookmark(String m, String op, Student s, Map<String, String> q, JsonElement body) {
        switch (op) {
            case "list":
                if (m.equals("GET")) return ok(page(s.bookmarks, q));
                break;
            case "add":
                if (!m.equals("POST")) break;
                Bookmark b = new Bookmark();
                b.bookmarkName = q.getOrDefault("bookmarkName", "");
                b.websiteUrl = need(q, "websiteUrl");
                b.icon = q.getOrDefault("icon", "");
                b.id = nextId++;
                s.bookmarks.add(0, b);
                return ok(b.id);
            case "update":
                if (!m.equals("POST")) break;
                Bookmark u = findBookmark(s, num(q, "bookmarkId", -1));
                u.bookmarkName = q.getOrDefault("bookmarkName", u.bookmarkName);
                u.websiteUrl = q.getOrDefault("websiteUrl", u.websiteUrl);
                return env(200, "success");
            case "delete":
                if (!m.equals("POST")) break;
                // the app sends the id list itself
                if (body == null || !body.isJsonArray()) throw new Fail(400, "bookmarkIds missing");
                Set<Long> del = new HashSet<>();
                for (JsonElement e : body.getAsJsonArray()) del.add(e.getAsLong());
                s.bookmarks.removeIf(x -> del.contains(x.id));
                return env(200, "success");
        }
        return null;
    }

    /** Whitelist changes after `timestamp` (all live rules when 0), with the passes/refusals since the given times. */
    static Object approved(Student s, Map<String, String> q) {
        long since = num(q, "timestamp", 0), passSince = num(q, "passQueryTimestamp", 0), rejectSince = num(q, "rejectQueryTimestamp", 0);
        List<Rule> changes = new ArrayList<>();
        for (Rule r : s.rules) if (r.stamp > since && !(since == 0 && r.mark == 3)) changes.add(r);
        int pass = 0, reject = 0;
        for (Apply a : s.applies) {
            if (a.status == 1 && a.handled > passSince) pass++;
            if (a.status == 2 && a.handled > rejectSince) reject++;
        }
        Map<String, Object> notify = new LinkedHashMap<>();
        notify.put("passCount", pass);
        notify.put("rejectCount", reject);
        Map<String, Object> r = env(200, "success");
        r.put("timestamp", now());
        r.put("messageNotify", notify);
        r.put("websiteApproved", changes);
        return r;
    }

    /** The parent's decision: a pass puts the site on the whitelist (type 1), a refusal removes what a pass had put there. */
    static Object decide(long applyId, boolean pass) {
        Apply a = null;
        for (Student s : students.values()) for (Apply x : s.applies) if (x.id == applyId) a = x;
        if (a == null) throw new Fail(404, "no application " + applyId);
        a.status = pass ? 1 : 2;
        // compared with the app's own System.currentTimeMillis() (passQueryTimestamp / rejectQueryTimestamp)
        a.handled = System.currentTimeMillis();
        a.handleTime = date();
        String host = host(a.websiteUrl);
        if (pass) {
            Rule r = a.rule;
            if (r == null) for (Rule x : a.owner.rules)
                if (x.source == 2 && x.mode == a.mode && (a.mode == 1 ? host.equalsIgnoreCase(x.domainName) : sameUrl(x.websiteUrl, a.websiteUrl))) r = x;
            if (r == null) {
                r = new Rule();
                r.id = nextId++;
                r.source = 2;
                r.mode = a.mode;
                r.mark = 1;
                a.owner.rules.add(r);
            } else r.mark = 2;
            r.websiteName = a.websiteName;
            r.websiteUrl = a.websiteUrl;
            r.domainName = host;
            r.type = 1;
            r.stamp = tick();
            a.rule = r;
        } else if (a.rule != null) {
            a.rule.mark = 3;
            a.rule.stamp = tick();
            a.rule = null;
        }
        return ok(a);
    }

    /** Verify: 1 load, 2 apply, 3 forbidden. Rules as the app judges them; a type 2 ("ask") rule is settled by the student's applications. */
    static int access(Student s, String url) {
        String host = host(url);
        Rule r2 = rule(s, 2, host, url), r1 = rule(s, 1, host, url);
        Rule r = r2 != null && (r2.type != 1 || r1 == null) ? r2 : r1;
        int type = r == null ? 0 : r.type;
        if (type == 1 || type == 3) return type;
        if (type == 2)
            for (Apply a : s.applies)
                if (a.status != 0 && (a.mode == 1 ? domainMatch(host, host(a.websiteUrl)) : sameUrl(a.websiteUrl, url))) return a.status == 1 ? 1 : 3;
        return 2;
    }

    static Rule rule(Student s, int source, String host, String url) {
        for (int mode = 1; mode <= 2; mode++)
            for (Rule r : s.rules)
                if (r.mark != 3 && r.source == source && r.mode == mode
                        && (mode == 1 ? r.domainName != null && domainMatch(host, r.domainName) : sameUrl(r.websiteUrl, url))) return r;
        return null;
    }

    static boolean domainMatch(String host, String domain) {
        String d = domain.trim().replaceAll("^\\.+", "").toLowerCase();
        return !d.isEmpty() && (host.equals(d) || host.endsWith("." + d));
    }

    static boolean sameUrl(String a, String b) {
        return a != null && b != null && a.replaceAll("/+$", "").equalsIgnoreCase(b.replaceAll("/+$", ""));
    }

    static String host(String url) {
        String u = url.trim().contains("://") ? url.trim() : "http://" + url.trim();
        try {
            String h = new URI(u).getHost();
            if (h != null) return h.toLowerCase();
        } catch (Exception ignored) {
        }
        return u.replaceFirst("^[^:]+://", "").replaceAll("[/:?#].*$", "").toLowerCase();
    }

    static Bookmark findBookmark(Student s, long id) {
        for (Bookmark b : s.bookmarks) if (b.id == id) return b;
        throw new Fail(404, "no bookmark " + id);
    }

    static Map<String, Object> page(List<?> all, Map<String, String> q) {
        int total = all.size();
        int size = (int) num(q, "pageSize", 0), index = Math.max(1, (int) num(q, "pageIndex", 1));
        if (size <= 0) size = Math.max(total, 1);
        int from = Math.min(total, (index - 1) * size), to = Math.min(total, from + size);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pageIndex", index);
        d.put("totalPage", Math.max(1, (total + size - 1) / size));
        d.put("page", new ArrayList<>(all.subList(from, to)));
        return d;
    }

    static String[] match(String path, String regex) {
        Matcher mt = Pattern.compile(regex).matcher(path);
        if (!mt.matches()) return null;
        String[] g = new String[mt.groupCount()];
        for (int i = 0; i < g.length; i++) g[i] = mt.group(i + 1);
        return g;
    }

    static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isBlank()) throw new Fail(400, key + " missing");
        return v;
    }

    static long num(Map<String, String> q, String key, long def) {
        String v = q.get(key);
        return v == null || v.isBlank() ? def : num(v);
    }

    static long num(String v) {
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + v);
        }
    }

    static String date() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Map<String, Object> env(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = env(200, "success");
        r.put("data", data);
        return r;
    }
}
