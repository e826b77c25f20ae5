package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

/**
 * The replacement backend's state, kept in memory: users, sessions, SMS codes, counters, comments,
 * collections, messages, score records, the lists the site publishes ("news": its articles) and its pictures.
 * It starts from the seed file (stubs/backend/seed.json, or the file the system property backend.seed names).
 */
public class State {

    public static class User {
        public String userid;
        public String username;
        public String password;
        public String nickname = "";
        public String userpic = "";
        public String sex = "";
        /** classids of the subscription accounts ("dyh") the user follows */
        public List<String> follows = new ArrayList<>();
        /** classid of a followed account → when the user last opened its home (e/member/updateDyhTime.php) */
        public Map<String, String> visits = new HashMap<>();
    }

    /** A comment on an article (e/pl/doaction.php enews=AddPl); repid is the comment it answers, "0" for none. */
    public static class Comment {
        public String plid;
        public String classid;
        public String id;
        public String userid;
        public String repid = "0";
        public String saytext;
        public String saytime;
    }

    /** An article a user collected (e/member/doaction.php enews=AddFava). */
    public static class Fava {
        public String favaid;
        public String userid;
        public String classid;
        public String id;
    }

    /** A site message to a user (e/member/msg_do.php). */
    public static class Message {
        public String mid;
        public String userid;
        public String title;
        public String msgtime;
    }

    /** Points a user earned (e/member/getuserfen.php): addtime yyyy-MM-dd. */
    public static class ScoreRecord {
        public String userid;
        public String addtime;
        public String title;
        public int credit;
    }

    /** The seed file as read; the lists the site publishes are served from it. */
    public final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    /** qnnqumlrnd cookie value → userid */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone → the last SMS code sent to it (registration and password reset) */
    public final Map<String, String> codes = new HashMap<>();
    /** apptype + ":" + openid → userid of the bound third-party account */
    public final Map<String, String> binds = new HashMap<>();
    /** counters: "ip:classid:id", "pv:classid:id", "client:udid" → count */
    public final Map<String, Integer> counters = new HashMap<>();
    /** pictures and other files by path (no leading slash) */
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Fava> favas = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<ScoreRecord> scores = new ArrayList<>();

    public State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.add(BackendServer.GSON.fromJson(user, User.class));
        }
        read(seed, "comments", Comment.class, comments);
        read(seed, "favas", Fava.class, favas);
        read(seed, "messages", Message.class, messages);
        read(seed, "scores", ScoreRecord.class, scores);
        addPictures(seed);
    }

    public static State fromSeed() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")),
                StandardCharsets.UTF_8)) {
            return new State(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public User userByName(String username) {
        for (User user : users) {
            if (user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    public User userById(String userid) {
        for (User user : users) {
            if (user.userid.equals(userid)) {
                return user;
            }
        }
        return null;
    }

    /** The article (an item of the seed's "news") with this classid and id, or null. */
    public JsonObject article(String classid, String id) {
        for (JsonElement item : seed.getAsJsonArray("news")) {
            JsonObject article = item.getAsJsonObject();
            if (article.get("classid").getAsString().equals(classid) && article.get("id").getAsString().equals(id)) {
                return article;
            }
        }
        return null;
    }

    /** The comments on an item (classid and id), in the order posted. */
    public List<Comment> comments(String classid, String id) {
        List<Comment> on = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.classid.equals(classid) && comment.id.equals(id)) {
                on.add(comment);
            }
        }
        return on;
    }

    /** Records points a user earned today. */
    public void addScore(String userid, String title, int credit) {
        ScoreRecord record = new ScoreRecord();
        record.userid = userid;
        record.addtime = LocalDate.now().toString();
        record.title = title;
        record.credit = credit;
        scores.add(record);
    }

    /** The user's points: the sum of their records. */
    public int score(String userid) {
        int sum = 0;
        for (ScoreRecord record : scores) {
            if (record.userid.equals(userid)) {
                sum += record.credit;
            }
        }
        return sum;
    }

    /** Adds one to a counter and returns the new count. */
    public int count(String key) {
        Integer n = counters.get(key);
        counters.put(key, n == null ? 1 : n + 1);
        return counters.get(key);
    }

    private static <T> void read(JsonObject seed, String key, Class<T> type, List<T> into) {
        if (seed.has(key)) {
            for (JsonElement item : seed.getAsJsonArray(key)) {
                into.add(BackendServer.GSON.fromJson(item, type));
            }
        }
    }

    /** Draws a picture for every picture path the seed names (strings like "/d/x.png" or "/d/x.jpg"). */
    private void addPictures(JsonElement element) {
        if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                addPictures(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : (JsonArray) element) {
                addPictures(item);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("/\\S+\\.(png|jpg)")) {
            String path = element.getAsString().substring(1);
            files.put(path, picture(path));
        }
    }

    /** A small picture: a colour taken from the path, with a lighter square in the middle. */
    static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.setColor(color);
        g.fillRect(0, 0, 120, 120);
        g.setColor(color.brighter());
        g.fillRect(30, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, path.endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
