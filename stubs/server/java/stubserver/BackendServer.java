// Test stand-in for the app's backend ("http://<any host>/apps.php?apiname=..."), used only by tests.
// A small com.sun.net.httpserver server that the app reaches as its HTTP proxy
// (http.proxyHost=127.0.0.1, http.proxyPort=BackendServer.start()), so it answers absolute-URI
// requests for any host. Data: /stubdata/*.json (StubData); state (users, tokens, comments,
// collections, posts) lives in memory.
//
// Ids: news 1001-1026, albums 2001-, CFTV 3001-, columns 4001-4025 (their topics 40101-42525),
// lectures 5001-, school news 6001-, online-school channels 7100..7600 (their entries 7101-7625),
// headline 8001-8003, originals 9001-, opinions 10001-, books 101001-105026, lives lid 1-6.
// Files: images http://img.example/... (any *.png/*.jpg path on any host gets a generated PNG),
// PDF http://files.example/download.php?FileName=book<doc_id> (3 pages),
// update package http://files.example/update/rujiaguan-<version>.apk.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int UPDATE_SIZE = 20000;

    private static HttpServer server;
    private static StubData data;
    private static byte[] pdf;
    private static final Map<String, byte[]> images = new HashMap<>();

    // mutable state, guarded by BackendServer.class
    private static int version = 1;
    private static final Map<String, Map<String, String>> usersByOpenid = new HashMap<>();
    private static final Map<String, Map<String, String>> tokens = new HashMap<>();
    private static final List<Map<String, String>> comments = new ArrayList<>();
    private static final List<Map<String, String>> posts = new ArrayList<>();
    private static final Map<String, Map<String, String>> collections = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private static final Map<String, Integer> calls = new HashMap<>();
    private static final Map<String, Integer> downloads = new HashMap<>();

    private BackendServer() {
    }

    // ---- public API for tests ----

    /** Starts the server once on a free port of 127.0.0.1 (daemon threads); returns its port. */
    public static synchronized int start() {
        if (server != null) return server.getAddress().getPort();
        try {
            data = new StubData();
            pdf = makePdf(3);
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(s::start); // the dispatcher thread inherits daemon status
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub backend did not start", e);
        }
    }

    /** Clears users, tokens, comments, posts, collections, request records and downloads; version back to 1. */
    public static synchronized void reset() {
        version = 1;
        usersByOpenid.clear();
        tokens.clear();
        comments.clear();
        posts.clear();
        collections.clear();
        lastParams.clear();
        calls.clear();
        downloads.clear();
    }

    /** Sets the version that getVercode announces as new_vercode (default 1 = not newer than the app). */
    public static synchronized void setVersion(int newVersion) {
        version = newVersion;
    }

    /** Signs a user in as otherLogin would (same openid = same user) and returns a fresh access_token. */
    public static synchronized String login(String openid, String nickname) {
        Map<String, String> p = new HashMap<>();
        p.put("openid", openid);
        p.put("nickname", nickname);
        return otherLogin(p).get("access_token").getAsString();
    }

    /** The openid of the user that an issued access_token belongs to, or null for an unknown token. */
    public static synchronized String openidOfToken(String token) {
        Map<String, String> user = tokens.get(token);
        return user == null ? null : user.get("openid");
    }

    /** Decoded parameters (query plus form body) of the last request with this apiname, or null. */
    public static synchronized Map<String, String> lastParams(String apiname) {
        Map<String, String> p = lastParams.get(apiname);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    /** Number of requests received with this apiname. */
    public static synchronized int calls(String apiname) {
        return calls.getOrDefault(apiname, 0);
    }

    /** Comments stored by doComment, oldest first (doc_id, doc_type, content, uid, nickname, other_avater, addtime). */
    public static synchronized List<Map<String, String>> comments() {
        return copy(comments);
    }

    /** Posts stored by doSpeek, oldest first (uid, nickname, other_avater, content, addtime). */
    public static synchronized List<Map<String, String>> posts() {
        return copy(posts);
    }

    /** Current collections, in the order they were made (uid, doc_id, doc_type, type). */
    public static synchronized List<Map<String, String>> collections() {
        return copy(collections.values());
    }

    /** Times a file was served, by path plus query ("/download.php?FileName=book101001") or full URL. */
    public static synchronized int downloads(String pathOrUrl) {
        String key = pathOrUrl;
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            int slash = key.indexOf('/', scheme + 3);
            key = slash < 0 ? "/" : key.substring(slash);
        }
        return downloads.getOrDefault(key, 0);
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            if (path.endsWith("/apps.php")) {
                Map<String, String> p = params(ex);
                String api = p.getOrDefault("apiname", "");
                JsonObject out;
                synchronized (BackendServer.class) {
                    lastParams.put(api, p);
                    calls.merge(api, 1, Integer::sum);
                    out = answer(api, p);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String query = uri.getRawQuery();
            String lower = path.toLowerCase();
            byte[] body;
            String type;
            // The FileName value only picks this branch and is otherwise ignored: every book,
            // whatever its doc_id, gets the same three-page PDF built once in start(), while a
            // real download of a named file returns that file.
            if (path.endsWith("/download.php") && query != null && query.contains("FileName=")) {
                body = pdf;
                type = "application/pdf";
            } else if (lower.endsWith(".apk")) {
                // Any path ending in .apk, on any host and with any version in its name, gets the
                // same 20 000 generated bytes. They begin with "PK" but are not an installable
                // package, so a download can be traced but the result cannot be installed.
                body = updatePackage();
                type = "application/vnd.android.package-archive";
            } else if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
                // Any image path on any host gets a generated 160x100 PNG of one colour taken from
                // the path's hash, not a stored picture. The same path always gives the same
                // bytes, so two requests for one URL match, but different URLs usually differ only
                // in colour.
                body = image(path);
                type = "image/png";
            } else {
                send(ex, 404, "application/json; charset=utf-8", "{\"stat\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (BackendServer.class) {
                downloads.merge(query == null ? path : path + "?" + query, 1, Integer::sum);
            }
            send(ex, 200, type, body);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(status(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** GET query and POST body (urlencoded or multipart), each value URL-decoded once. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), p);
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, p);
            else form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static void multipart(byte[] body, String contentType, Map<String, String> p) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            p.put(m.group(1), decode(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    // ---- apinames ----

    private static JsonObject answer(String api, Map<String, String> p) {
        Map<String, String> user = tokens.get(p.get("access_token"));
        switch (api) {
            case "getVercode": {
                JsonObject o = status(100);
                o.addProperty("new_vercode", version);
                o.addProperty("download_url_android", StubData.FILES + "update/rujiaguan-" + version + ".apk");
                o.addProperty("show_content", "版本 " + version + "：\n1. 修复若干问题\n2. 优化阅读体验");
                return o;
            }
            case "otherLogin":
                return otherLogin(p);
            case "getSiteHome":
                return page(data.ads, p);
            case "getSiteList":
                return siteList(p, user);
            case "getSiteChannelHome":
                return page(data.online, p);
            case "getSiteSearchList": {
                String text = p.getOrDefault("search", "").trim();
                List<JsonObject> hits = new ArrayList<>();
                if (!text.isEmpty())
                    for (JsonObject d : data.docs.values())
                        if (d.get("title").getAsString().contains(text)) hits.add(d);
                return page(withCollect(hits, user), p);
            }
            case "getTopicList": {
                JsonObject column = data.docs.get(p.get("doc_id"));
                List<JsonObject> list = data.topics.getOrDefault(p.get("doc_id"), Collections.emptyList());
                JsonObject o = page(withCollect(list, user), p);
                o.addProperty("imgurl", column != null && column.has("imgurl") ? column.get("imgurl").getAsString() : "");
                o.addProperty("title", column != null ? column.get("title").getAsString() : "");
                return o;
            }
            case "getLiveList":
                return page(data.lives, p);
            case "getLiveDetail": {
                for (JsonObject l : data.lives)
                    if (l.get("lid").getAsString().equals(p.get("lid"))) {
                        JsonObject o = status(100);
                        o.add("data", l.deepCopy());
                        return o;
                    }
                return status(404, "直播不存在");
            }
            case "getVideoDetail": {
                JsonObject d = data.docs.get(p.get("doc_id"));
                if (d == null) return status(404, "视频不存在");
                JsonObject o = merge(status(100), collected(d, user));
                // The video address is built from the doc_id alone, so even a doc that is not a
                // video gets a URL of the same form, and nothing here serves that address.
                o.addProperty("video_url", "http://video.example/v/" + d.get("doc_id").getAsString() + ".mp4");
                return o;
            }
            case "getPicDetail":
                return picDetail(p, user);
            case "getComment":
                return page(commentsOf(p.getOrDefault("doc_id", "")), p);
            case "doComment": {
                if (user == null) return status(0, "请先登录");
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) return status(0, "评论内容不能为空");
                Map<String, String> c = new LinkedHashMap<>();
                c.put("doc_id", p.getOrDefault("doc_id", ""));
                c.put("doc_type", p.getOrDefault("doc_type", ""));
                c.put("content", content);
                author(c, user);
                comments.add(c);
                return status(1, "评论成功");
            }
            case "doCollect": {
                if (user == null) return status(0, "请先登录");
                String docId = p.getOrDefault("doc_id", "");
                String key = user.get("uid") + "/" + docId;
                JsonObject o;
                if (collections.remove(key) != null) {
                    o = status(1, "已取消收藏");
                    o.addProperty("is_collect", "0");
                } else {
                    Map<String, String> c = new LinkedHashMap<>();
                    c.put("uid", user.get("uid"));
                    c.put("doc_id", docId);
                    c.put("doc_type", p.getOrDefault("doc_type", ""));
                    c.put("type", p.getOrDefault("type", "1"));
                    collections.put(key, c);
                    o = status(1, "收藏成功");
                    o.addProperty("is_collect", "1");
                }
                return o;
            }
            case "getCollectList": {
                boolean wantBooks = "2".equals(p.get("type"));
                List<JsonObject> list = new ArrayList<>();
                if (user != null)
                    for (Map<String, String> c : collections.values()) {
                        if (!c.get("uid").equals(user.get("uid"))) continue;
                        JsonObject d = wantBooks ? data.books.get(c.get("doc_id")) : data.docs.get(c.get("doc_id"));
                        if (d != null) list.add(0, collected(d, user));
                    }
                return page(list, p);
            }
            case "doSpeek": {
                if (user == null) return status(0, "请先登录");
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) return status(0, "内容不能为空");
                Map<String, String> s = new LinkedHashMap<>();
                s.put("content", content);
                author(s, user);
                posts.add(s);
                return status(1, "发表成功");
            }
            case "getSpeekList": {
                String uid = p.getOrDefault("uid", "-1");
                if ("0".equals(uid)) uid = user == null ? null : user.get("uid");
                List<JsonObject> list = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--)
                    if ("-1".equals(uid) || posts.get(i).get("uid").equals(uid)) list.add(GSON.toJsonTree(posts.get(i)).getAsJsonObject());
                // The list never ends with the stored posts: saysSeeded generated posts, spread
                // over the data set's users s1, s2 and so on, always follow them. A query for one
                // uid therefore also returns that seed user's generated posts, and a fresh server
                // is never empty.
                for (int i = 0; i < data.saysSeeded; i++) {
                    String seedUid = "s" + (i % data.users.size() + 1);
                    if ("-1".equals(uid) || seedUid.equals(uid))
                        list.add(seed(seedUid, data.says.get(i % data.says.size()), i));
                }
                return page(list, p);
            }
            case "getBookList": {
                String docType = p.getOrDefault("doc_type", ""), text = p.getOrDefault("search", "").trim();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : data.books.values())
                    if ((docType.isEmpty() || b.get("doc_type").getAsString().equals(docType))
                            && (text.isEmpty() || b.get("title").getAsString().contains(text) || b.get("auther").getAsString().contains(text)))
                        list.add(b);
                return page(withCollect(list, user), p);
            }
            case "getBookRecommList":
                return page(withCollect(data.recommended, user), p);
            case "getBookDetail": {
                JsonObject b = data.books.get(p.get("doc_id"));
                return b == null ? status(404, "图书不存在") : merge(status(100), collected(b, user));
            }
            case "getBookDetailPage": {
                String docId = p.getOrDefault("doc_id", "");
                JsonObject b = data.books.get(docId);
                if (b == null) return status(404, "图书不存在");
                // The page count comes from the data set, not from the PDF, which always has three
                // pages.
                int total = data.totalPages.get(docId), page = Math.max(1, intParam(p, "page", 1));
                int idx = Integer.parseInt(docId) % 1000;
                JsonObject o = status(100);
                o.addProperty("totalpage", String.valueOf(total));
                o.addProperty("page", String.valueOf(page));
                // The text is not the book's own: it joins two entries of one shared list, chosen
                // by the doc_id's last three digits plus the page. For doc 101005 on page 2, idx
                // is 5, so it uses entries 7 and 8, each taken modulo the list size. Pages past
                // totalpage give an empty book string but still a fileList.
                o.addProperty("book", page > total ? "" : "《" + b.get("title").getAsString() + "》 第" + page + "页\n\n"
                        + data.pageTexts.get((idx + page) % data.pageTexts.size()) + "\n\n"
                        + data.pageTexts.get((idx + page + 1) % data.pageTexts.size()));
                JsonArray files = new JsonArray();
                files.add(StubData.pdfUrl(docId));
                o.add("fileList", files);
                return o;
            }
            default:
                return status(404, "unknown apiname: " + api);
        }
    }

    private static JsonObject otherLogin(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "").trim();
        if (openid.isEmpty()) return status(400, "缺少openid");
        Map<String, String> user = usersByOpenid.get(openid);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("uid", "u" + (usersByOpenid.size() + 1));
            user.put("openid", openid);
            usersByOpenid.put(openid, user);
        }
        user.put("nickname", p.getOrDefault("nickname", user.getOrDefault("nickname", "")));
        user.put("avater", p.getOrDefault("avater", user.getOrDefault("avater", StubData.IMG + "avatar/" + user.get("uid") + ".png")));
        user.put("from", p.getOrDefault("from", user.getOrDefault("from", "")));
        // Each sign-in issues a new random 32-hex-digit token. Earlier tokens of the same user
        // stay valid until reset(), so several tokens can map to one user at once.
        String token = String.format("%032x", new java.math.BigInteger(128, RANDOM));
        tokens.put(token, user);
        JsonObject o = status(100);
        o.addProperty("access_token", token);
        o.addProperty("uid", user.get("uid"));
        o.addProperty("nickname", user.get("nickname"));
        return o;
    }

    private static JsonObject siteList(Map<String, String> p, Map<String, String> user) {
        int chaid = intParam(p, "chaid", 0);
        List<JsonObject> list = data.channels.getOrDefault(chaid, Collections.emptyList());
        String szm = p.getOrDefault("szm", "").trim(), docType = p.getOrDefault("doc_type", "").trim();
        if (chaid == 3 && !szm.isEmpty()) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : list) if (c.get("szm").getAsString().equalsIgnoreCase(szm)) hits.add(c);
            if (hits.isEmpty()) {
                JsonObject o = status(201, "没有找到数据");
                o.add("list", new JsonArray());
                return o;
            }
            list = hits;
        }
        if (chaid == 6 && !docType.isEmpty()) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject e : list) if (e.get("doc_type").getAsString().equals(docType)) hits.add(e);
            list = hits;
        }
        return page(withCollect(list, user), p);
    }

    private static JsonObject picDetail(Map<String, String> p, Map<String, String> user) {
        JsonObject d = data.docs.get(p.get("doc_id"));
        if (d == null) return status(404, "图集不存在");
        JsonObject o = status(100);
        for (String k : new String[]{"title", "doc_id", "doc_type", "doc_desc", "public_time"}) o.add(k, d.get(k));
        o.addProperty("is_collect", isCollected(d, user));
        JsonArray imgs = new JsonArray();
        String id = d.get("doc_id").getAsString(), title = d.get("title").getAsString();
        for (int j = 1; j <= 4; j++) {
            JsonObject img = new JsonObject();
            img.addProperty("f_id", id + "_" + j);
            img.addProperty("f_name", StubData.IMG + "album/" + id + "_" + j + ".png");
            JsonArray content = new JsonArray();
            content.add(one("infotitle", title + "（" + j + "/4）"));
            content.add(one("infoauthor", d.get("source_name").getAsString()));
            content.add(one("infodesc", d.get("doc_desc").getAsString()));
            img.add("f_content", content);
            imgs.add(img);
        }
        o.add("img_list", imgs);
        return o;
    }

    /** Posted comments for the doc (newest first), then the data set's seeded ones. */
    private static List<JsonObject> commentsOf(String docId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--)
            if (comments.get(i).get("doc_id").equals(docId)) list.add(GSON.toJsonTree(comments.get(i)).getAsJsonObject());
        int h = Math.abs(docId.hashCode());
        // Every doc_id, even one that names no document, also gets commentsPerDoc generated
        // comments chosen from the doc_id's hash. So a doc is never without comments, and posted
        // comments only come before the generated ones.
        for (int i = 0; i < data.commentsPerDoc; i++)
            list.add(seed("s" + ((h + i) % data.users.size() + 1), data.commentTexts.get((h + i) % data.commentTexts.size()), i));
        return list;
    }

    private static JsonObject seed(String uid, String content, int i) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", data.users.get(Integer.parseInt(uid.substring(1)) - 1));
        o.addProperty("other_avater", StubData.IMG + "avatar/" + uid + ".png");
        o.addProperty("content", content);
        o.addProperty("addtime", StubData.day(i / 3) + String.format(" %02d:%02d", 20 - (i % 3) * 4, (i * 7) % 60));
        return o;
    }

    private static void author(Map<String, String> record, Map<String, String> user) {
        record.put("uid", user.get("uid"));
        record.put("nickname", user.get("nickname"));
        record.put("other_avater", user.get("avater"));
        record.put("addtime", LocalDateTime.now().format(TIME));
    }

    // ---- helpers ----

    /** A page of the list: page from 1, pagesize (default 10 when absent or not positive). */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "pagesize", 10);
        if (size <= 0) size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject o = status(100);
        o.add("list", list);
        o.addProperty("page", page);
        o.addProperty("total", all.size());
        return o;
    }

    private static List<JsonObject> withCollect(List<JsonObject> list, Map<String, String> user) {
        List<JsonObject> out = new ArrayList<>(list.size());
        for (JsonObject d : list) out.add(collected(d, user));
        return out;
    }

    private static JsonObject collected(JsonObject d, Map<String, String> user) {
        JsonObject c = d.deepCopy();
        c.addProperty("is_collect", isCollected(d, user));
        return c;
    }

    private static String isCollected(JsonObject d, Map<String, String> user) {
        return user != null && collections.containsKey(user.get("uid") + "/" + d.get("doc_id").getAsString()) ? "1" : "0";
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    private static JsonObject status(int stat) {
        JsonObject o = new JsonObject();
        o.addProperty("stat", stat);
        return o;
    }

    private static JsonObject status(int stat, String msg) {
        JsonObject o = status(stat);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject one(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static List<Map<String, String>> copy(Iterable<Map<String, String>> records) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(r)));
        return Collections.unmodifiableList(out);
    }

    // ---- files ----

    /** A solid-colour 160x100 PNG whose colour depends on the path (cached). */
    private static synchronized byte[] image(String path) {
        return images.computeIfAbsent(path, k -> {
            int rgb = Color.HSBtoRGB((k.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[160 * 100];
            java.util.Arrays.fill(pixels, rgb);
            img.setRGB(0, 0, 160, 100, pixels, 0, 160);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** Any bytes will do for the update package; 20 000 of them so download progress has steps. */
    private static byte[] updatePackage() {
        byte[] b = new byte[UPDATE_SIZE];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }

    /** A minimal PDF with the given number of pages, each showing "Page n". */
    static byte[] makePdf(int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + 2 * i).append(" 0 R ");
        int font = 3 + 2 * pages;
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 300 Td (Page " + (i + 1) + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Contents " + (4 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 " + font + " 0 R >> >> >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
