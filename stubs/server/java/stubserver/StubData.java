// Test stand-in for the app's backend: the read-only catalogue that BackendServer serves.
// Built once from /stubdata/site.json and /stubdata/books.json (stubs/server/data); the ids and
// file URLs follow the fixed scheme described in BackendServer's class comment.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubData {
    static final String IMG = "http://img.example/";
    static final String FILES = "http://files.example/";

    /** Every non-book item (articles, albums, videos, columns, topics, channel entries, channels) by doc_id. */
    final Map<String, JsonObject> docs = new LinkedHashMap<>();
    /** getSiteList lists by chaid (3 = columns, 6 = all channel entries). */
    final Map<Integer, List<JsonObject>> channels = new HashMap<>();
    /** getTopicList: column doc_id -> its articles. */
    final Map<String, List<JsonObject>> topics = new HashMap<>();
    final List<JsonObject> online = new ArrayList<>(), ads = new ArrayList<>(), lives = new ArrayList<>();
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final List<JsonObject> recommended = new ArrayList<>();
    final Map<String, Integer> totalPages = new HashMap<>();
    final List<String> users, commentTexts, says, pageTexts;
    final int commentsPerDoc, saysSeeded;

    private final List<String> sources;
    private final String repeat;

    StubData() {
        JsonObject site = load("/stubdata/site.json"), bk = load("/stubdata/books.json");
        sources = strings(site.getAsJsonArray("sources"));
        repeat = site.get("repeat").getAsString();
        users = strings(site.getAsJsonArray("users"));
        commentTexts = strings(site.getAsJsonArray("comments"));
        says = strings(site.getAsJsonArray("says"));
        commentsPerDoc = site.get("commentsPerDoc").getAsInt();
        saysSeeded = site.get("saysSeeded").getAsInt();

        for (JsonElement e : site.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            int chaid = c.get("chaid").getAsInt();
            List<String> titles = strings(c.getAsJsonArray("titles"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < c.get("count").getAsInt(); i++) {
                String title = i < titles.size() ? titles.get(i)
                        : String.format(repeat, titles.get(i % titles.size()), i / titles.size());
                list.add(doc(String.valueOf((chaid + 1) * 1000 + i + 1), title, c, i));
            }
            channels.put(chaid, list);
        }
        for (int i = 0; i < site.get("ads").getAsInt(); i++) {
            JsonObject n = channels.get(0).get(i), ad = new JsonObject();
            for (String k : new String[]{"doc_id", "doc_type", "title"}) ad.add(k, n.get(k));
            ad.addProperty("fileurl", IMG + "banner/" + n.get("doc_id").getAsString() + ".png");
            ads.add(ad);
        }

        JsonObject col = site.getAsJsonObject("columns");
        List<JsonObject> columns = new ArrayList<>();
        JsonArray colList = col.getAsJsonArray("list");
        for (int j = 0; j < colList.size(); j++) {
            JsonArray pair = colList.get(j).getAsJsonArray();
            String id = String.valueOf(4001 + j), name = pair.get(0).getAsString();
            JsonObject c = doc(id, name, col, j);
            c.addProperty("szm", pair.get(1).getAsString());
            c.addProperty("imgurl", IMG + "column/" + id + ".png");
            columns.add(c);
            List<JsonObject> ts = new ArrayList<>();
            JsonObject article = typed("0", col.get("doc_type").getAsString(), col.get("topicDesc").getAsString());
            for (int i = 0; i < col.get("topics").getAsInt(); i++)
                ts.add(doc(String.valueOf(40000 + (j + 1) * 100 + i + 1),
                        String.format(col.get("topic").getAsString(), name, i + 1), article, i));
            topics.put(id, ts);
        }
        channels.put(3, columns);

        JsonObject school = site.getAsJsonObject("school");
        List<JsonObject> entries = new ArrayList<>();
        JsonArray schoolList = school.getAsJsonArray("list");
        String desc = school.get("desc").getAsString();
        for (int k = 0; k < schoolList.size(); k++) {
            JsonArray pair = schoolList.get(k).getAsJsonArray();
            String docType = pair.get(0).getAsString(), name = pair.get(1).getAsString();
            JsonObject channel = doc(String.valueOf(7000 + (k + 1) * 100), name,
                    typed(school.get("channelType").getAsString(), docType, desc), k);
            JsonObject o = new JsonObject();
            o.addProperty("doc_type", docType);
            o.addProperty("doc_type_name", name);
            o.add("info", channel);
            online.add(o);
            JsonObject entry = typed(school.get("type").getAsString(), docType, desc);
            for (int i = 0; i < school.get("entries").getAsInt(); i++)
                entries.add(doc(String.valueOf(7000 + (k + 1) * 100 + i + 1),
                        String.format(school.get("entry").getAsString(), name, i + 1), entry, i));
        }
        channels.put(6, entries);

        JsonArray liveList = site.getAsJsonArray("lives");
        for (int i = 0; i < liveList.size(); i++) {
            String lid = String.valueOf(i + 1);
            JsonObject l = new JsonObject();
            l.addProperty("lid", lid);
            l.addProperty("title", liveList.get(i).getAsJsonArray().get(0).getAsString());
            l.addProperty("content", liveList.get(i).getAsJsonArray().get(1).getAsString());
            l.addProperty("pic", IMG + "live/" + lid + ".png");
            l.addProperty("url", "http://live.example/live/" + lid + ".mp4");
            l.addProperty("hx_room", "room" + lid);
            lives.add(l);
        }

        List<String> numerals = strings(bk.getAsJsonArray("numerals"));
        pageTexts = strings(bk.getAsJsonArray("pages"));
        int every = bk.get("recommendEvery").getAsInt(), n = 0;
        JsonArray cats = bk.getAsJsonArray("categories");
        for (int k = 0; k < cats.size(); k++) {
            JsonObject cat = cats.get(k).getAsJsonObject();
            JsonArray titles = cat.getAsJsonArray("books");
            for (int i = 0; i < bk.get("count").getAsInt(); i++, n++) {
                JsonArray ta = titles.get(i % titles.size()).getAsJsonArray();
                String id = String.valueOf(100000 + (k + 1) * 1000 + i + 1), author = ta.get(1).getAsString();
                String title = i < titles.size() ? ta.get(0).getAsString()
                        : String.format(bk.get("volume").getAsString(), ta.get(0).getAsString(), numerals.get(i / titles.size()));
                int pages = 3 + n % 5;
                JsonObject b = new JsonObject();
                b.addProperty("doc_id", id);
                b.addProperty("title", title);
                b.addProperty("auther", author);
                b.addProperty("bookauthor", author);
                b.addProperty("img", IMG + "book/" + id + ".png");
                b.addProperty("doc_desc", String.format(bk.get("desc").getAsString(), title, author, cat.get("name").getAsString()));
                b.addProperty("doc_size", (pages * 3) / 10.0 + "M");
                b.addProperty("doc_ext", "pdf");
                b.addProperty("doc_version", "1.0");
                JsonArray tree = new JsonArray();
                for (int p = 0; p < pages; p++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("value", String.format(bk.get("chapter").getAsString(), numerals.get(p)));
                    tree.add(t);
                }
                b.add("doc_tree", tree);
                b.addProperty("doc_type", cat.get("id").getAsString());
                b.addProperty("addtime", day(i));
                b.addProperty("book_type", cat.get("name").getAsString());
                b.addProperty("booksource", bk.get("source").getAsString());
                b.addProperty("bookunit", cat.get("name").getAsString());
                b.addProperty("outtime", day(i + 30));
                books.put(id, b);
                totalPages.put(id, pages);
                if (n % every == 0) recommended.add(b);
            }
        }
    }

    static String pdfUrl(String docId) {
        return FILES + "download.php?FileName=book" + docId;
    }

    private JsonObject doc(String id, String title, JsonObject kind, int i) {
        JsonObject o = new JsonObject();
        o.addProperty("doc_id", id);
        o.addProperty("title", title);
        o.addProperty("type", kind.get("type").getAsString());
        o.addProperty("doc_type", kind.get("doc_type").getAsString());
        o.addProperty("doc_desc", String.format(kind.get("desc").getAsString(), title));
        o.addProperty("file_num", new int[]{1, 0, 3}[i % 3]);
        for (int f = 1; f <= 3; f++)
            o.addProperty(f == 1 ? "fileurl" : "fileurl_" + f, IMG + "doc/" + id + "_" + f + ".png");
        o.addProperty("img", IMG + "doc/" + id + "_1.png");
        o.addProperty("public_time", day(i));
        o.addProperty("addtime", day(i) + " 08:30");
        o.addProperty("source_name", sources.get(i % sources.size()));
        docs.put(id, o);
        return o;
    }

    private static JsonObject typed(String type, String docType, String desc) {
        JsonObject k = new JsonObject();
        k.addProperty("type", type);
        k.addProperty("doc_type", docType);
        k.addProperty("desc", desc);
        return k;
    }

    static String day(int daysBack) {
        return LocalDate.of(2017, 6, 30).minusDays(daysBack).toString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    private static JsonObject load(String res) {
        try (InputStream in = BackendServer.class.getResourceAsStream(res)) {
            if (in == null) throw new IllegalStateException("missing resource " + res);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
