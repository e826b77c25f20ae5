package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Pictures and videos, talk topics, activities, and the services tab's enterprise lists.
 * <p>
 * The picture and video lists (seed "visual": list folder → items) are list files {@code <folder>/index.json},
 * {@code index_2.json}, ...; the talk topics (seed "talk") publish {@code interlocution/recommendation/index.json}
 * (all topics) and each its answered questions under its classpath; the activities (seed "activities") are
 * {@code activity/index.json} ...; the enterprises (seed "enterprises") are {@code api/get_qy_list.php?classid=&page=}.
 * Lists are in the seed's order, {@value News#PAGE_SIZE} a page. A post's titleurl is its page (its "pics"), an
 * answer's titleurl the page of its comments, as the articles' pages (Articles).
 */
public class Media {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        for (final Entry<String, JsonElement> folder : s.seed.getAsJsonObject("visual").entrySet()) {
            server.route(folder.getKey() + "/", new Route() {
                @Override
                public Object answer(Request r) {
                    int page = News.page(r.path.substring(folder.getKey().length() + 1));
                    if (page < 1) { // a post's page (its titleurl), as the articles' pages
                        JsonObject post = Articles.at(list(folder.getValue()), r.path);
                        return post == null ? null : Articles.page(s, post, r.param("font"));
                    }
                    return News.paged(list(folder.getValue()), page, "newslist");
                }
            });
        }
        server.route("activity/", new Route() {
            @Override
            public Object answer(Request r) {
                int page = News.page(r.path.substring("activity/".length()));
                return page < 1 ? null : News.paged(list(s.seed.get("activities")), page, "activitylist");
            }
        });
        server.route("api/get_qy_list.php", new Route() {
            @Override
            public Object answer(Request r) {
                List<JsonObject> enterprises = new ArrayList<>();
                for (JsonObject enterprise : list(s.seed.get("enterprises"))) {
                    if (enterprise.get("classid").getAsString().equals(r.param("classid"))) {
                        enterprises.add(enterprise);
                    }
                }
                return json("data", News.paged(enterprises, Integer.parseInt(r.param("page")), "list"));
            }
        });
        server.route("interlocution/recommendation/index.json", new Route() {
            @Override
            public Object answer(Request r) {
                List<Object> topics = new ArrayList<>();
                for (JsonObject topic : list(s.seed.get("talk"))) {
                    topics.add(header(topic));
                }
                return topics;
            }
        });
        // a topic's answered questions: interlocution/recommendation/<last part of its classpath>/index[_N].json
        server.route("interlocution/recommendation/", new Route() {
            @Override
            public Object answer(Request r) {
                String[] parts = r.path.split("/");
                int page = News.page(parts[parts.length - 1]);
                JsonObject topic = topic(s, "classpath", "/" + r.path.substring(0, r.path.lastIndexOf('/') + 1));
                JsonObject asked = page < 1 && topic != null ? Articles.at(answered(topic), r.path) : null;
                if (asked != null) { // an answer's page (its titleurl): its comments
                    JsonObject answer = asked.deepCopy();
                    answer.add("classid", topic.get("classid"));
                    answer.add("title", asked.get("questions"));
                    return Articles.comments(s, answer);
                }
                if (page < 1 || topic == null) {
                    return null;
                }
                // likes (e/public/digg, Articles) are counted in "digg:classid:id"
                List<JsonObject> answers = new ArrayList<>();
                for (JsonObject question : answered(topic)) {
                    JsonObject answer = question.deepCopy();
                    Integer likes = s.counters.get("digg:" + topic.get("classid").getAsString() + ":" + answer.get("id").getAsString());
                    answer.addProperty("diggtop", String.valueOf(answer.get("diggtop").getAsInt() + (likes == null ? 0 : likes)));
                    answers.add(answer);
                }
                Map<String, Object> file = header(topic);
                file.putAll(News.paged(answers, page, "newslist"));
                return file;
            }
        });
        server.route("e/member/interlocution_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                JsonObject topic = topic(s, "classid", r.param("classid"));
                if (user == null) {
                    return state(-2, "您还未登录");
                } else if (r.param("questions").trim().isEmpty()) {
                    return state(1, "请输入您的问题");
                } else if (topic == null) {
                    return state(1, "话题不存在");
                }
                JsonArray answers = topic.getAsJsonArray("answers");
                JsonObject question = new JsonObject();
                question.addProperty("id", topic.get("classid").getAsString() + (answers.size() + 1));
                question.addProperty("userid", user.userid);
                question.addProperty("title", user.nickname.isEmpty() ? user.username : user.nickname);
                question.addProperty("titlepic", user.userpic);
                question.addProperty("questions", r.param("questions").trim());
                question.addProperty("answers", ""); // 嘉宾回答后才在话题中显示
                question.addProperty("titleurl", topic.get("classpath").getAsString() + question.get("id").getAsString() + ".html");
                question.addProperty("newstime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                question.addProperty("diggtop", "0");
                question.addProperty("asdfg", "0");
                answers.add(question);
                return state(0, "提问成功，等待嘉宾回答");
            }
        });
    }

    static List<JsonObject> list(JsonElement array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : array.getAsJsonArray()) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    /** The talk topic whose field has this value, or null. */
    static JsonObject topic(State s, String field, String value) {
        for (JsonObject topic : list(s.seed.get("talk"))) {
            if (topic.get(field).getAsString().equals(value)) {
                return topic;
            }
        }
        return null;
    }

    /** A topic's own fields, with infos: how many of its questions the expert has answered. */
    static Map<String, Object> header(JsonObject topic) {
        Map<String, Object> header = json();
        for (Entry<String, JsonElement> field : topic.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                header.put(field.getKey(), field.getValue());
            }
        }
        header.put("pagetitle", topic.get("classname"));
        header.put("infos", "已回答" + answered(topic).size() + "个问题");
        return header;
    }

    /** The questions of a topic that the expert has answered, in the order asked. */
    static List<JsonObject> answered(JsonObject topic) {
        List<JsonObject> answered = new ArrayList<>();
        for (JsonObject question : list(topic.get("answers"))) {
            if (!question.get("answers").getAsString().isEmpty()) {
                answered.add(question);
            }
        }
        return answered;
    }
}
