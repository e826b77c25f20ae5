package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Questions (wenzheng): lists by category, the user's questions, picture upload, ask.
 * <p>
 * The questions are the seed's "questions" array (id, classid, userid, type 1-3, title, content, titleurl,
 * titlepic, image_file, newstime, status "1" answered); a list's intro is the seed's "questionintro" of its type.
 * Each question has a page at its titleurl. The list answers state 1, as QuestionFragment expects; asking needs
 * a session and a valid sign (SignUtils: MD5 of the other parameters sorted by name, as name=value joined by "&";
 * the app signs before it adds the pictures, so image_file is not signed).
 */
public class Questions {

    private static final String CLASSID = "70";

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        server.route("api/get_questions.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                boolean isMe = "1".equals(r.param("isme"));
                if (isMe && user == null) {
                    return state(-1, "您还未登录");
                }
                List<JsonObject> questions = new ArrayList<>();
                for (JsonElement item : s.seed.getAsJsonArray("questions")) {
                    JsonObject question = item.getAsJsonObject();
                    if (question.get("type").getAsString().equals(r.param("type"))
                            && (!isMe || question.get("userid").getAsString().equals(user.userid))) {
                        questions.add(question);
                    }
                }
                News.newestFirst(questions);
                int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
                return json("state", 1, "message", "", "intro", s.seed.getAsJsonObject("questionintro").get(r.param("type")),
                        "total", questions.size(), "list", News.page(questions, page));
            }
        });
        // a question's page (its titleurl, which the list opens)
        server.route("wenzheng/", new Route() {
            @Override
            public Object answer(Request r) {
                for (JsonElement item : s.seed.getAsJsonArray("questions")) {
                    JsonObject question = item.getAsJsonObject();
                    if (question.get("titleurl").getAsString().equals("/" + r.path)) {
                        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                                .append(question.get("title").getAsString()).append("</title></head><body><h1>")
                                .append(question.get("title").getAsString()).append("</h1><p>")
                                .append(question.get("content").getAsString()).append("</p>");
                        for (String picture : question.get("image_file").getAsString().split(",")) {
                            html.append(picture.isEmpty() ? "" : "<img src=\"" + picture + "\">");
                        }
                        html.append("<p>").append("1".equals(question.get("status").getAsString()) ? "已回复" : "正在问");
                        return html.append("</p></body></html>").toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
        });
        // OssUpload: one picture a request, answered with its path under UrlConfig.OSS_IMAGE_HOST (HOST + "/")
        server.route("api/question_image_upload.php", new Route() {
            @Override
            public Object answer(Request r) {
                byte[] picture = r.uploads.get("image_file");
                if (picture == null || picture.length == 0) {
                    return json("state", -2, "url", null);
                }
                String path = "d/question/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                        + s.count("question_image") + ".jpg";
                s.files.put(path, picture);
                return json("state", 0, "url", path);
            }
        });
        server.route("api/question_upload.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = Account.sessionUser(s, r);
                if (user == null) {
                    return state(-1, "您还未登录");
                }
                if (!sign(r.params).equals(r.param("sign"))) {
                    return state(1, "签名错误");
                }
                int id = 0;
                for (JsonElement item : s.seed.getAsJsonArray("questions")) {
                    id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
                }
                String[] pictures = r.param("image_file").split(",");
                JsonObject question = new JsonObject();
                question.addProperty("id", String.valueOf(id + 1));
                question.addProperty("classid", CLASSID);
                question.addProperty("userid", user.userid);
                question.addProperty("type", r.param("type"));
                question.addProperty("title", r.param("title"));
                question.addProperty("content", r.param("content"));
                question.addProperty("titleurl", "/wenzheng/" + (id + 1) + ".html");
                question.addProperty("titlepic", pictures[0]);
                question.addProperty("image_file", r.param("image_file"));
                question.addProperty("newstime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                question.addProperty("status", "0");
                s.seed.getAsJsonArray("questions").add(question);
                return state(0, "提交成功");
            }
        });
    }

    /** The sign SignUtils makes: MD5 (lower-case hex) of name=value of the parameters but sign and image_file, by name. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(param.getKey()) && !"image_file".equals(param.getKey())) {
                text.append(text.length() > 0 ? "&" : "").append(param.getKey()).append("=").append(param.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
