package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Subscription accounts (dyh): follow and unfollow, categories, the user's accounts, recommendations.
 * The accounts are the seed's "dyh" categories' "sonclassinfo"; "dyhclass" is the classid of the class the
 * categories sit under, "syhinfo" the places in the first column's list where the recommendations go.
 */
public class Subscriptions {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        // 未登录 state -1, 成功 state 0
        server.route("e/member/dyh_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                boolean follow = "follow".equals(r.param("enews"));
                if (!follow && !"unfollow".equals(r.param("enews"))) {
                    return null;
                }
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-1, "您还未登录");
                }
                String classid = r.param("classid");
                if (account(s, classid) == null) {
                    return state(1, "该订阅号不存在");
                }
                user.follows.remove(classid);
                if (follow) {
                    user.follows.add(classid);
                }
                return state(0, follow ? "订阅成功" : "已取消订阅");
            }
        });
        server.route("api/get_syhclassifylist.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"get_syhclassifylist".equals(r.param("enews"))) {
                    return null; // get_county: the county index
                }
                return json("state", 0, "message", "", "classifylist", accounts(s, r.param("classid")));
            }
        });
        // 推荐订阅号 (the ones the user does not follow) and the newest article of each county
        server.route("api/get_syhinfo.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                List<JsonObject> other = new ArrayList<>();
                for (JsonObject account : accounts(s, s.seed.get("dyhclass").getAsString())) {
                    if (user == null || !user.follows.contains(account.get("classid").getAsString())) {
                        other.add(account);
                    }
                }
                List<JsonObject> country = new ArrayList<>();
                for (JsonElement column : s.seed.getAsJsonObject("columns").getAsJsonArray("newsclasslist")) {
                    if (column.getAsJsonObject().has("areasub")) {
                        for (JsonElement county : column.getAsJsonObject().getAsJsonArray("areasub")) {
                            List<JsonObject> articles = News.articles(s, county.getAsJsonObject().get("classid").getAsString());
                            if (!articles.isEmpty()) {
                                JsonObject news = articles.get(0).deepCopy();
                                news.add("classname", county.getAsJsonObject().get("classname"));
                                news.add("classpath", county.getAsJsonObject().get("classpath"));
                                news.addProperty("headpic1", "http://" + r.host + news.get("titlepic").getAsString());
                                country.add(news);
                            }
                        }
                    }
                }
                return json("state", 0, "message", "", "list", json("other", other, "country", country),
                        "postion", s.seed.get("syhinfo"));
            }
        });
        server.route("e/member/updateDyhTime.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-1, "您还未登录");
                }
                user.visits.put(r.param("classid"), LocalDateTime.now().format(TIME));
                return state(0, "");
            }
        });
    }

    /** The accounts of a category, or of every category for the class they sit under ("dyhclass"); with fclassname. */
    static List<JsonObject> accounts(State s, String classid) {
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonElement fenlei : s.seed.getAsJsonArray("dyh")) {
            if (classid.equals(s.seed.get("dyhclass").getAsString())
                    || classid.equals(fenlei.getAsJsonObject().get("classid").getAsString())) {
                for (JsonElement account : fenlei.getAsJsonObject().getAsJsonArray("sonclassinfo")) {
                    JsonObject bean = account.getAsJsonObject().deepCopy();
                    bean.add("fclassname", fenlei.getAsJsonObject().get("classname"));
                    accounts.add(bean);
                }
            }
        }
        return accounts;
    }

    /** The account with this classid (with fclassname), or null. */
    static JsonObject account(State s, String classid) {
        for (JsonObject account : accounts(s, s.seed.get("dyhclass").getAsString())) {
            if (account.get("classid").getAsString().equals(classid)) {
                return account;
            }
        }
        return null;
    }
}
