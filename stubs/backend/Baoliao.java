package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Tip-offs (baoliao): lists, detail, picture upload, submit, the user's own tip-offs and picture posts.
 * <p>
 * The tip-offs are the seed's "tipoffs" array, kept there as the state: id, userid, classid (a district of
 * the seed's "baoliao"), type (1 建议, 2 投诉), heading, content, reportname, location, images (picture paths),
 * newstime (unix seconds), checked (1 once the editors have published it) and pllist (the replies: status,
 * saytime, saytext). The public list shows the published ones of a type, the user's own lists all of theirs.
 */
public class Baoliao {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        server.route("api/baoliao_list_new.php", new Route() {
            @Override
            public Object answer(Request r) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject tipoff : tipoffs(s)) {
                    if (tipoff.get("checked").getAsInt() == 1
                            && (r.param("type").isEmpty() || r.param("type").equals(tipoff.get("type").getAsString()))) {
                        list.add(view(s, tipoff));
                    }
                }
                return page(list, r, "list");
            }
        });
        server.route("api/my_baoliao_list.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject tipoff : user == null ? new ArrayList<JsonObject>() : tipoffs(s)) {
                    if (tipoff.get("userid").getAsString().equals(user.userid)) {
                        list.add(view(s, tipoff));
                    }
                }
                return page(list, r, "list");
            }
        });
        server.route("api/baoliao_show.php", new Route() {
            @Override
            public Object answer(Request r) {
                for (JsonObject tipoff : tipoffs(s)) {
                    if (tipoff.get("id").getAsString().equals(r.param("id"))) {
                        return json("view", view(s, tipoff));
                    }
                }
                return json("view", null);
            }
        });
        server.route("api/post_shangyouquan_image.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-1, "您还未登录");
                }
                byte[] image = r.uploads.get("image_file");
                if (image == null || image.length == 0) {
                    return state(-2, "没有收到图片");
                }
                String path = "d/baoliao/" + user.userid + "/" + s.count("baoliao:image") + ".jpg";
                s.files.put(path, image);
                return json("state", 0, "message", "上传成功", "url", "/" + path);
            }
        });
        server.route("api/baoliao_upload.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"upload".equals(r.param("enews"))) {
                    return null;
                }
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-1, "您还未登录");
                }
                if (r.param("heading").trim().isEmpty() || r.param("content").trim().isEmpty()) {
                    return state(1, "请输入标题和内容");
                }
                if (!district(s, r.param("classid"))) {
                    return state(1, "请选择区县");
                }
                int max = 0;
                for (JsonObject tipoff : tipoffs(s)) {
                    max = Math.max(max, tipoff.get("id").getAsInt());
                }
                JsonObject tipoff = new JsonObject();
                tipoff.addProperty("id", String.valueOf(max + 1));
                tipoff.addProperty("userid", user.userid);
                tipoff.addProperty("classid", r.param("classid"));
                tipoff.addProperty("type", r.param("type").isEmpty() ? "1" : r.param("type"));
                for (String field : new String[]{"heading", "content", "reportname", "location"}) {
                    tipoff.addProperty(field, r.param(field));
                }
                tipoff.add("images", r.param("image_file").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("image_file")));
                tipoff.addProperty("newstime", String.valueOf(System.currentTimeMillis() / 1000));
                tipoff.addProperty("checked", 0);
                tipoff.add("pllist", new JsonArray());
                s.seed.getAsJsonArray("tipoffs").add(tipoff);
                return state(0, "发布成功，审核后显示");
            }
        });
        // 我的晒图: the user's tip-offs with pictures, as gallery rows; a published one (ischecked 1) opens
        server.route("api/mybaoliao.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"mybaoliao".equals(r.param("enews"))) {
                    return null;
                }
                User user = Account.sessionUser(s, r);
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonObject tipoff : user == null ? new ArrayList<JsonObject>() : tipoffs(s)) {
                    JsonArray images = tipoff.getAsJsonArray("images");
                    if (tipoff.get("userid").getAsString().equals(user.userid) && images.size() > 0) {
                        list.add(json("id", tipoff.get("id"), "title", tipoff.get("heading"), "titlepic", images.get(0),
                                "imgnum", String.valueOf(images.size()), "smalltext", tipoff.get("content"),
                                "newstime", tipoff.get("newstime"), "username", name(s, tipoff),
                                "ischecked", tipoff.get("checked")));
                    }
                }
                return page(list, r, "newslist");
            }
        });
    }

    /** The tip-offs, newest first. */
    private static List<JsonObject> tipoffs(State s) {
        List<JsonObject> tipoffs = new ArrayList<>();
        for (JsonElement tipoff : s.seed.getAsJsonArray("tipoffs")) {
            tipoffs.add(tipoff.getAsJsonObject());
        }
        Collections.sort(tipoffs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("newstime").getAsLong(), a.get("newstime").getAsLong());
            }
        });
        return tipoffs;
    }

    /** A tip-off as the app shows it: with its reporter's name and avatar. */
    private static JsonObject view(State s, JsonObject tipoff) {
        JsonObject view = tipoff.deepCopy();
        view.addProperty("username", name(s, tipoff));
        view.addProperty("avatar", s.userById(tipoff.get("userid").getAsString()).userpic);
        return view;
    }

    /** The reporter's name as given, else the user's nickname or username. */
    private static String name(State s, JsonObject tipoff) {
        User user = s.userById(tipoff.get("userid").getAsString());
        String name = tipoff.get("reportname").getAsString();
        return !name.isEmpty() ? name : !user.nickname.isEmpty() ? user.nickname : user.username;
    }

    private static boolean district(State s, String classid) {
        for (JsonElement district : s.seed.getAsJsonObject("baoliao").getAsJsonArray("classinfo")) {
            if (district.getAsJsonObject().get("id").getAsString().equals(classid)) {
                return true;
            }
        }
        return false;
    }

    /** Page "page" (from 1) of a list: pagenum, thispage and the items. */
    private static Map<String, Object> page(List<?> items, Request r, String key) {
        return News.paged(items, r.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.param("page"))) : 1, key);
    }
}
