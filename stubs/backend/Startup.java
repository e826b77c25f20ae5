package backend;

import static backend.BackendServer.json;

import backend.BackendServer.Request;
import backend.BackendServer.Route;

/**
 * What the app fetches while it starts: the column lists, the splash ads and their counters, the
 * subscription categories, the client record, the tip-off districts, the guest-button switch, the version
 * file, and the site's pictures.
 */
public class Startup {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        for (final String list : new String[]{"newsclasslist", "newsclasslist_1", "newsclasslist_2", "enterprise"}) {
            server.route(list + ".html", new Route() {
                @Override
                public Object answer(Request r) {
                    return s.seed.getAsJsonObject("columns").get(list);
                }
            });
        }
        server.route("ad/index.json", new Route() {
            @Override
            public Object answer(Request r) {
                return json("newslist", s.seed.get("ads"));
            }
        });
        // 广告/视频 IP 统计; down=2 时回答评论数
        server.route("e/public/ViewClick", new Route() {
            @Override
            public Object answer(Request r) {
                String key = r.param("classid") + ":" + r.param("id");
                if ("2".equals(r.param("down"))) {
                    return json("plnum", s.comments(r.param("classid"), r.param("id")).size());
                }
                return json("state", 0, "message", "", "count", s.count("ip:" + key));
            }
        });
        server.route("e/public/onclick", new Route() {
            @Override
            public Object answer(Request r) {
                return json("state", 0, "message", "", "count", s.count("pv:" + r.param("classid") + ":" + r.param("id")));
            }
        });
        server.route("e/member/clientGetDyhList.php", new Route() {
            @Override
            public Object answer(Request r) {
                return json("state", 0, "message", "", "fenlei", s.seed.get("dyh"));
            }
        });
        server.route("e/member/openclient.php", new Route() {
            @Override
            public Object answer(Request r) {
                return json("state", 0, "message", "", "opens", s.count("client:" + r.param("udid")));
            }
        });
        server.route("api/baoliao_get.php", new Route() {
            @Override
            public Object answer(Request r) {
                return s.seed.get("baoliao");
            }
        });
        server.route("downapp/manager/controlShow.json", new Route() {
            @Override
            public Object answer(Request r) {
                return s.seed.get("controlShow");
            }
        });
        // UpdateManager reads an object, AllenVersionChecker a list: the object is served (see README)
        server.route("downapp/manager/Android.json", new Route() {
            @Override
            public Object answer(Request r) {
                return s.seed.get("version");
            }
        });
        // every other path: a file of the site (pictures), or not found
        server.route("", new Route() {
            @Override
            public Object answer(Request r) {
                return s.files.get(r.path);
            }
        });
    }
}
