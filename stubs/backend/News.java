package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * News: column lists, banners, important news, the air-quality row, special topics, search, counties.
 * <p>
 * The list files: every column, child column, county column and subscription account of the seed publishes
 * {@code <classpath>index.json}, {@code index_2.json}, ... : the seed's articles of its classid, newest first,
 * {@value #PAGE_SIZE} a page, with the column's (or account's) own fields as the list's header.
 */
public class News {

    public static final int PAGE_SIZE = 10;

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        // 电子报: the seed's e-paper issues as PDF files of the site
        for (JsonElement issue : s.seed.getAsJsonArray("epaper")) {
            s.files.put(issue.getAsJsonObject().get("path").getAsString().substring(1), pdf(issue.getAsJsonObject().get("pages").getAsInt()));
        }
        List<JsonObject> publishers = new ArrayList<>();
        for (Entry<String, JsonElement> list : s.seed.getAsJsonObject("columns").entrySet()) {
            for (JsonElement column : list.getValue().getAsJsonArray()) {
                publishers.add(column.getAsJsonObject());
                for (String children : new String[]{"sub", "areasub"}) {
                    if (column.getAsJsonObject().has(children)) {
                        for (JsonElement child : column.getAsJsonObject().getAsJsonArray(children)) {
                            publishers.add(child.getAsJsonObject());
                        }
                    }
                }
            }
        }
        for (JsonElement topic : s.seed.getAsJsonArray("zhuanti")) {
            publishers.add(topic.getAsJsonObject());
        }
        for (JsonElement fenlei : s.seed.getAsJsonArray("dyh")) {
            for (JsonElement account : fenlei.getAsJsonObject().getAsJsonArray("sonclassinfo")) {
                publishers.add(account.getAsJsonObject());
            }
        }
        for (final JsonObject publisher : publishers) {
            final String classpath = publisher.get("classpath").getAsString().replaceFirst("^/", "");
            if (!classpath.endsWith("/")) {
                continue; // not a folder of list files (enterprise lists are api/ calls)
            }
            server.route(classpath, new Route() {
                @Override
                public Object answer(Request r) {
                    int page = page(r.path.substring(classpath.length()));
                    return page < 1 ? null : listFile(s, publisher, page);
                }
            });
        }
        // 栏目头条(banner): the column's articles marked firsttitle
        server.route("d/js/class/", new Route() {
            @Override
            public Object answer(Request r) {
                String classid = r.path.replaceFirst("^d/js/class/class(-?\\d+)_firstnews\\.js$", "$1");
                return classid.equals(r.path) ? null : json("newslist", firstnews(s, classid));
            }
        });
        // 要闻: the site's headlines (firsttitle) as banner, the headline column's list, then the newest of every other column
        server.route("api/get_new_list.php", new Route() {
            @Override
            public Object answer(Request r) {
                List<Object> blocks = new ArrayList<>();
                for (JsonElement item : s.seed.getAsJsonObject("columns").getAsJsonArray("newsclasslist")) {
                    JsonObject column = item.getAsJsonObject();
                    List<JsonObject> list = articles(s, column.get("classid").getAsString());
                    if (!column.get("classid").getAsString().equals("1") && !list.isEmpty()) {
                        blocks.add(json("title", column.get("classname"), "classid", column.get("classid"),
                                "classpath", column.get("classpath"), "list", list.subList(0, Math.min(3, list.size()))));
                    }
                }
                return json("banner", firstnews(s, null), "toplist", articles(s, "1"), "list", blocks);
            }
        });
        // 空气质量 (the app's weather.quality.url)
        server.route("BatchDataController/home", new Route() {
            @Override
            public Object answer(Request r) {
                return s.seed.get("airquality");
            }
        });
        // 搜索: type 1 the articles, type 2 the enterprises whose title holds the keyword; newslist[0] is the page
        server.route("e/member/searchnews.php", new Route() {
            @Override
            public Object answer(Request r) {
                String keyword = r.param("keyword").trim();
                if (keyword.isEmpty()) {
                    return state(1, "请输入搜索关键字");
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : s.seed.getAsJsonArray("2".equals(r.param("type")) ? "enterprises" : "news")) {
                    if (item.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                        found.add(item.getAsJsonObject());
                    }
                }
                if (!"2".equals(r.param("type"))) {
                    newestFirst(found);
                }
                return json("state", 0, "newslist", Collections.singletonList(page(found, Integer.parseInt("0" + r.param("page")))));
            }
        });
        // 区县: the county columns grouped by their initial (enews=get_syhclassifylist is the subscriptions')
        server.route("api/get_syhclassifylist.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"get_county".equals(r.param("enews"))) {
                    return null;
                }
                Map<String, List<JsonObject>> groups = new TreeMap<>();
                for (JsonElement column : s.seed.getAsJsonObject("columns").getAsJsonArray("newsclasslist")) {
                    if (column.getAsJsonObject().has("areasub")) {
                        for (JsonElement county : column.getAsJsonObject().getAsJsonArray("areasub")) {
                            String initial = county.getAsJsonObject().get("firstchar").getAsString();
                            if (!groups.containsKey(initial)) {
                                groups.put(initial, new ArrayList<JsonObject>());
                            }
                            groups.get(initial).add(county.getAsJsonObject());
                        }
                    }
                }
                List<Object> classifylist = new ArrayList<>();
                for (Entry<String, List<JsonObject>> group : groups.entrySet()) {
                    classifylist.add(json("title", group.getKey(), "data", group.getValue()));
                }
                return json("classifylist", classifylist);
            }
        });
    }

    /** A PDF of the given number of pages, each a coloured block on white. */
    static byte[] pdf(int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            String content = (0.2 * i) + " 0.5 0.4 rg 20 20 260 360 re f";
            kids.append(3 + 2 * i).append(" 0 R ");
            objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 400]/Contents " + (4 + 2 * i) + " 0 R>>");
            objects.add("<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream");
        }
        objects.add(0, "<</Type/Catalog/Pages 2 0 R>>");
        objects.add(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The column's (null: the site's) articles marked as headlines (firsttitle), newest first. */
    static List<JsonObject> firstnews(State s, String classid) {
        List<JsonObject> first = new ArrayList<>();
        for (JsonObject article : articles(s, classid)) {
            if (article.has("firsttitle")) {
                first.add(article);
            }
        }
        return first;
    }

    /** Page {@code page} (from 1) of the publisher's list file; its header is the publisher's own fields. */
    static Map<String, Object> listFile(State s, JsonObject publisher, int page) {
        List<JsonObject> articles = articles(s, publisher.get("classid").getAsString());
        Map<String, Object> file = json();
        for (Entry<String, JsonElement> field : publisher.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                file.put(field.getKey(), field.getValue());
            }
        }
        file.put("pagetitle", publisher.get("classname"));
        file.putAll(paged(articles, page, "newslist"));
        return file;
    }

    /** The page number of a list file name: index.json is 1, index_N.json is N; 0 for any other name. */
    static int page(String file) {
        return file.equals("index.json") ? 1 : file.matches("index_\\d+\\.json") ? Integer.parseInt(file.replaceAll("\\D", "")) : 0;
    }

    /** Page {@code page} (from 1; the first below 1) of a list, {@value #PAGE_SIZE} a page; empty past its end. */
    static <T> List<T> page(List<T> items, int page) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
        return items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
    }

    /** Page {@code page} of a list with its place: pagenum, thispage, and the page's items under {@code key}. */
    static Map<String, Object> paged(List<?> items, int page, String key) {
        return json("pagenum", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE, "thispage", page, key, page(items, page));
    }

    /** The seed's articles of a classid (null: all), newest first. */
    static List<JsonObject> articles(State s, String classid) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement item : s.seed.getAsJsonArray("news")) {
            if (classid == null || item.getAsJsonObject().get("classid").getAsString().equals(classid)) {
                articles.add(item.getAsJsonObject());
            }
        }
        newestFirst(articles);
        return articles;
    }

    static void newestFirst(List<JsonObject> articles) {
        Collections.sort(articles, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("newstime").getAsString().compareTo(a.get("newstime").getAsString());
            }
        });
    }
}
