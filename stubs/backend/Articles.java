package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.Comment;
import backend.State.Fava;
import backend.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Articles: the article pages, comments, collecting, likes, share reports.
 * <p>
 * An article's page ({@code titleurl}) and the comment page ({@code e/pl/?classid=&id=}) are HTML with the
 * script the app calls: getShareInfo(), getImagesInfo(), getImageAllInfo(), getDyhClassInfo(), changeFonte(n)
 * and refreshWeb(). Shares are counted in "share:classid:id".
 */
public class Articles {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        server.route("", new Route() {
            @Override
            public Object answer(Request r) {
                JsonObject article = at(Media.list(s.seed.get("news")), r.path);
                return article == null ? null : page(s, article, r.param("font"));
            }
        });
        server.route("e/pl/", new Route() {
            @Override
            public Object answer(Request r) {
                JsonObject article = s.article(r.param("classid"), r.param("id"));
                return r.path.equals("e/pl/") && article != null ? comments(s, article) : null;
            }
        });
        server.route("e/member/doaction.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"AddFava".equals(r.param("enews"))) {
                    return null; // login, register... (Account)
                }
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                if (s.article(r.param("classid"), r.param("id")) == null) {
                    return state(1, "此信息不存在");
                }
                List<String> ids = new ArrayList<>();
                for (Fava fava : s.favas) {
                    if (fava.userid.equals(user.userid) && fava.classid.equals(r.param("classid")) && fava.id.equals(r.param("id"))) {
                        return state(1, "此信息已在收藏夹");
                    }
                    ids.add(fava.favaid);
                }
                Fava fava = new Fava();
                fava.favaid = nextId(ids);
                fava.userid = user.userid;
                fava.classid = r.param("classid");
                fava.id = r.param("id");
                s.favas.add(fava);
                return state(0, "收藏成功");
            }
        });
        server.route("e/pl/doaction.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"AddPl".equals(r.param("enews"))) {
                    return null;
                }
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                if (r.param("saytext").trim().isEmpty()) {
                    return state(1, "请输入评论内容");
                }
                List<String> ids = new ArrayList<>();
                for (Comment comment : s.comments) {
                    ids.add(comment.plid);
                }
                Comment comment = new Comment();
                comment.plid = nextId(ids);
                comment.classid = r.param("classid");
                comment.id = r.param("id");
                comment.userid = user.userid;
                comment.repid = r.param("repid").isEmpty() ? "0" : r.param("repid");
                comment.saytext = r.param("saytext").trim();
                comment.saytime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                s.comments.add(comment);
                s.addScore(user.userid, "发表评论", 1);
                return state(0, "评论成功");
            }
        });
        // 点赞 (counted in "digg:classid:id", and in the article's diggtop): once per client (cookie)
        server.route("e/public/digg", new Route() {
            @Override
            public Object answer(Request r) {
                String cookie = "qnnqudigg" + r.param("classid") + "_" + r.param("id");
                if (r.cookies.containsKey(cookie)) {
                    return state(1, "您已点过赞了");
                }
                r.setCookie(cookie, "1", 86400);
                s.count("digg:" + r.param("classid") + ":" + r.param("id"));
                JsonObject article = s.article(r.param("classid"), r.param("id"));
                if (article != null) {
                    int digg = article.has("diggtop") ? article.get("diggtop").getAsInt() : 0;
                    article.addProperty("diggtop", String.valueOf(digg + 1));
                }
                return state(0, "点赞成功");
            }
        });
        server.route("e/member/share.php", new Route() {
            @Override
            public Object answer(Request r) {
                int shares = s.count("share:" + r.param("classid") + ":" + r.param("id"));
                User user = Account.sessionUser(s, r);
                if (user != null) {
                    s.addScore(user.userid, "分享赚积分", 1);
                }
                return json("state", 0, "message", "分享成功", "shares", shares);
            }
        });
    }

    /** The article's page, at font size 1, 2 or 3 (the app's setting, sent as ?font=). */
    static String page(State s, JsonObject article, String font) {
        String classid = article.get("classid").getAsString();
        String id = article.get("id").getAsString();
        List<String> images = new ArrayList<>();
        List<String> captions = new ArrayList<>();
        if (article.has("pics")) {
            for (JsonElement pic : article.getAsJsonArray("pics")) {
                images.add(pic.getAsJsonObject().get("bigpic").getAsString());
                captions.add(pic.getAsJsonObject().get("title").getAsString());
            }
        } else if (!str(article, "titlepic").isEmpty()) {
            images.add(str(article, "titlepic"));
            captions.add("");
        }
        JsonObject account = account(s, classid);
        StringBuilder body = new StringBuilder();
        if (account != null) {
            body.append("<a href=\"openshangyounumhome:").append(encode(BackendServer.GSON.toJson(account))).append("\">")
                    .append(esc(str(account, "expertname"))).append("</a>\n");
        }
        body.append("<h1>").append(esc(str(article, "title"))).append("</h1>\n<p>").append(esc(str(article, "befrom")))
                .append(' ').append(esc(str(article, "newstime"))).append("</p>\n");
        for (int i = 0; i < images.size(); i++) {
            body.append("<img src=\"").append(images.get(i)).append("\" onclick=\"imagesInfo.index='").append(i)
                    .append("';location.href='showbigimages:'\"><p>").append(esc(captions.get(i))).append("</p>\n");
        }
        body.append("<p>").append(esc(str(article, "smalltext"))).append("</p>\n<a href=\"http://www.newsapp.example/pl/?classid=")
                .append(classid).append("&amp;id=").append(id).append("\">评论</a>\n<p><a href=\"shareclick:wxsession\">微信</a> "
                + "<a href=\"shareclick:wxtimeline\">朋友圈</a> <a href=\"shareclick:sina\">微博</a></p>\n");
        int size = font.matches("[123]") ? new int[]{14, 17, 20}[Integer.parseInt(font) - 1] : 17;
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(str(article, "title")) + "</title>\n"
                + "<meta name=\"viewport\" content=\"width=device-width\">\n<script>\n"
                + "var shareInfo = " + BackendServer.GSON.toJson(json("id", id, "classid", classid, "title", str(article, "title"),
                "smalltext", str(article, "smalltext"), "url", str(article, "titleurl"), "image", str(article, "titlepic"))) + ";\n"
                + "var imagesInfo = " + BackendServer.GSON.toJson(json("images", images, "content", captions, "index", "0")) + ";\n"
                + "var dyhClassInfo = " + BackendServer.GSON.toJson(account) + ";\n"
                + "function getShareInfo() { return JSON.stringify(shareInfo); }\n"
                + "function getImagesInfo() { return JSON.stringify(imagesInfo); }\n"
                + "function getImageAllInfo() { return JSON.stringify(imagesInfo); }\n"
                + "function getDyhClassInfo() { return dyhClassInfo ? JSON.stringify(dyhClassInfo) : ''; }\n"
                + "function changeFonte(n) { document.body.style.fontSize = [14, 17, 20][n - 1] + 'px'; }\n"
                + "function refreshWeb() { location.reload(); }\n"
                + "</script></head>\n<body style=\"font-size:" + size + "px\">\n" + body + "</body></html>\n";
    }

    /** The comment page of an article: its comments, newest first, each with a reply link (syreply:plid). */
    static String comments(State s, JsonObject article) {
        StringBuilder list = new StringBuilder();
        List<Comment> comments = s.comments(str(article, "classid"), str(article, "id"));
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment comment = comments.get(i);
            list.append("<div><b>").append(esc(name(s, comment.userid))).append("</b> ").append(comment.saytime).append("<p>");
            for (Comment answered : s.comments) {
                if (answered.plid.equals(comment.repid)) {
                    list.append("回复 ").append(esc(name(s, answered.userid))).append(": ");
                }
            }
            list.append(esc(comment.saytext)).append("</p><a href=\"syreply:").append(comment.plid).append("\">回复</a></div>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>评论</title></head>\n<body>\n<h3>"
                + esc(str(article, "title")) + "</h3>\n<p>共 " + comments.size() + " 条评论</p>\n" + list + "</body></html>\n";
    }

    /** The item whose page (titleurl) is at this path, or null. */
    static JsonObject at(List<JsonObject> items, String path) {
        for (JsonObject item : items) {
            if (item.get("titleurl").getAsString().replaceFirst("^/", "").equals(path)) {
                return item;
            }
        }
        return null;
    }

    /** The subscription account ("dyh") that publishes this classid, or null. */
    private static JsonObject account(State s, String classid) {
        for (JsonElement fenlei : s.seed.getAsJsonArray("dyh")) {
            for (JsonElement account : fenlei.getAsJsonObject().getAsJsonArray("sonclassinfo")) {
                if (str(account.getAsJsonObject(), "classid").equals(classid)) {
                    return account.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String name(State s, String userid) {
        User user = s.userById(userid);
        return user == null ? "" : user.nickname.isEmpty() ? user.username : user.nickname;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One more than the largest id in use. */
    private static String nextId(List<String> ids) {
        int max = 0;
        for (String id : ids) {
            max = Math.max(max, Integer.parseInt(id));
        }
        return String.valueOf(max + 1);
    }
}
