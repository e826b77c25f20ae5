package backend;

import static backend.BackendServer.json;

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
                    String file = r.path.substring(classpath.length());
                    if (!file.matches("index(_\\d+)?\\.json")) {
                        return null;
                    }
                    int page = file.equals("index.json") ? 1 : Integer.parseInt(file.replaceAll("\\D", ""));
                    return listFile(s, publisher, page);
                }
            });
        }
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
        file.put("pagenum", (articles.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        file.put("thispage", page);
        int from = Math.min((page - 1) * PAGE_SIZE, articles.size());
        file.put("newslist", articles.subList(from, Math.min(from + PAGE_SIZE, articles.size())));
        return file;
    }

    /** The seed's articles of a classid, newest first. */
    static List<JsonObject> articles(State s, String classid) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement item : s.seed.getAsJsonArray("news")) {
            if (item.getAsJsonObject().get("classid").getAsString().equals(classid)) {
                articles.add(item.getAsJsonObject());
            }
        }
        Collections.sort(articles, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("newstime").getAsString().compareTo(a.get("newstime").getAsString());
            }
        });
        return articles;
    }
}
