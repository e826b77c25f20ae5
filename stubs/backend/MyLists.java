package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.Comment;
import backend.State.Fava;
import backend.State.Message;
import backend.State.ScoreRecord;
import backend.State.User;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The user's lists: collections, messages, comments, score and score details, daily tasks, goods.
 * Each list is the session user's items, newest first; the goods are the seed's "goods".
 */
public class MyLists {

    /** The daily tasks (title, points a day), as the app's ScoreListMode documents them. */
    static final String[][] TASKS = {{"登录", "5"}, {"阅读新闻", "20"}, {"分享赚积分", "5"}, {"被阅读赚积分", "20"},
            {"推荐新闻获得积分", "5"}};

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        server.route("e/member/fava_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                List<Fava> favas = new ArrayList<>();
                for (Fava fava : s.favas) {
                    if (fava.userid.equals(user.userid)) {
                        favas.add(0, fava);
                    }
                }
                if ("delfava".equals(r.param("enews"))) {
                    for (Fava fava : favas) {
                        if (fava.favaid.equals(r.param("favaid"))) {
                            s.favas.remove(fava);
                            return state(0, "删除成功");
                        }
                    }
                    return state(1, "该收藏不存在");
                }
                // favalist: pages from 0
                List<Object> favalist = new ArrayList<>();
                for (Fava fava : News.page(favas, number(r.param("page")) + 1)) {
                    JsonObject article = s.article(fava.classid, fava.id);
                    if (article != null) {
                        favalist.add(json("favaid", fava.favaid, "classid", fava.classid, "id", fava.id,
                                "title", article.get("title"), "titleurl", article.get("titleurl"),
                                "titletype", article.get("titletype")));
                    }
                }
                return json("state", 0, "message", "", "favalist", favalist);
            }
        });
        server.route("e/member/msg_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                List<Message> messages = new ArrayList<>();
                for (Message message : s.messages) {
                    if (message.userid.equals(user.userid)) {
                        messages.add(0, message);
                    }
                }
                if ("delmsg".equals(r.param("enews"))) {
                    // the app sends the message's mid as favaid (MyMessageAdapter)
                    for (Message message : messages) {
                        if (message.mid.equals(r.param("favaid"))) {
                            s.messages.remove(message);
                            return state(0, "删除成功");
                        }
                    }
                    return state(1, "该消息不存在");
                }
                // msglist: pages from 1
                List<Object> msglist = new ArrayList<>();
                for (Message message : News.page(messages, number(r.param("page")))) {
                    msglist.add(json("mid", message.mid, "title", message.title, "msgtime", message.msgtime));
                }
                return json("state", 0, "message", "", "msglist", msglist);
            }
        });
        server.route("api/get_pl.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                List<Comment> comments = new ArrayList<>();
                for (Comment comment : s.comments) {
                    if (comment.userid.equals(user.userid)) {
                        comments.add(0, comment);
                    }
                }
                List<Object> commentlist = new ArrayList<>();
                for (Comment comment : News.page(comments, number(r.param("p")))) {
                    JsonObject article = s.article(comment.classid, comment.id);
                    commentlist.add(json("plid", comment.plid, "classid", comment.classid, "id", comment.id,
                            "userid", user.userid, "username", name(user), "userpic", user.userpic,
                            "saytime", comment.saytime, "saytext", comment.saytext,
                            "title", article == null ? "" : article.get("title"),
                            "titleurl", article == null ? "" : article.get("titleurl"),
                            "titlepic", article == null ? "" : article.get("titlepic")));
                }
                return json("state", 0, "message", "", "commentlist", commentlist);
            }
        });
        server.route("api/info_action.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (!"delmypl".equals(r.param("enews"))) {
                    return null;
                }
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                for (Comment comment : s.comments) {
                    if (comment.plid.equals(r.param("plid")) && comment.userid.equals(user.userid)) {
                        s.comments.remove(comment);
                        return state(0, "删除成功");
                    }
                }
                return state(1, "该评论不存在");
            }
        });
        server.route("e/member/getuserfen.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                if ("userfen_info".equals(r.param("enews"))) {
                    String score = String.valueOf(s.score(user.userid));
                    return json("state", 0, "message", "", "username", name(user), "userpic", user.userpic,
                            "userfen", score, "credit", score);
                }
                // userfen_mingxi: the records of the month mxtime ("YYYY-M"; "" = this month), newest first
                LocalDate month = LocalDate.now();
                if (r.param("mxtime").matches("\\d{4}-\\d{1,2}")) {
                    String[] ym = r.param("mxtime").split("-");
                    month = LocalDate.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]), 1);
                }
                String prefix = month.toString().substring(0, 8);
                List<ScoreRecord> records = new ArrayList<>();
                for (ScoreRecord record : s.scores) {
                    if (record.userid.equals(user.userid) && record.addtime.startsWith(prefix)) {
                        records.add(0, record);
                    }
                }
                Collections.sort(records, new Comparator<ScoreRecord>() {
                    @Override
                    public int compare(ScoreRecord a, ScoreRecord b) {
                        return b.addtime.compareTo(a.addtime);
                    }
                });
                List<Object> data = new ArrayList<>();
                for (ScoreRecord record : records) {
                    data.add(json("addtime", record.addtime, "title", record.title, "credit", String.valueOf(record.credit)));
                }
                return json("state", 0, "message", "", "data", data);
            }
        });
        server.route("api/get_recommendgoods.php", new Route() {
            @Override
            public Object answer(Request r) {
                return json("state", 0, "message", "", "newslist", s.seed.getAsJsonArray("goods"));
            }
        });
        server.route("api/get_dailytasks.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                String today = LocalDate.now().toString();
                List<Object> tasks = new ArrayList<>();
                for (String[] task : TASKS) {
                    int has = 0;
                    for (ScoreRecord record : s.scores) {
                        if (record.userid.equals(user.userid) && record.addtime.equals(today) && record.title.equals(task[0])) {
                            has += record.credit;
                        }
                    }
                    tasks.add(json("title", task[0], "total", task[1], "has", String.valueOf(has)));
                }
                return json("state", 1, "message", "恭喜您，查询成功", "tasksdata", tasks);
            }
        });
    }

    private static int number(String value) {
        return value.matches("\\d+") ? Integer.parseInt(value) : 0;
    }

    /** The name the app shows for a user: the nickname, else "用户" and the end of the phone number. */
    private static String name(User user) {
        return user.nickname.isEmpty() ? "用户" + user.username.substring(Math.min(7, user.username.length())) : user.nickname;
    }
}
