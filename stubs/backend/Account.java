package backend;

import static backend.BackendServer.json;
import static backend.BackendServer.state;

import backend.BackendServer.Request;
import backend.BackendServer.Route;
import backend.State.User;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Member accounts (EmpireCMS e/member/*): register with an SMS code, login, logout, user info, profile, avatar upload,
 * password change and reset, third-party bind check, the user's followed accounts. The session is the
 * EmpireCMS member cookies (prefix "qnnqu"): mluserid, mlusername and mlrnd, the last being the session key.
 */
public class Account {

    public static final String COOKIE_USERID = "qnnqumluserid";
    public static final String COOKIE_USERNAME = "qnnqumlusername";
    public static final String COOKIE_RND = "qnnqumlrnd";

    private static final SecureRandom RANDOM = new SecureRandom();

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        server.route("e/member/doaction.php", new Route() {
            @Override
            public Object answer(Request r) {
                switch (r.param("enews")) {
                    case "login":
                        return login(s, r);
                    case "register":
                        return register(s, r);
                    case "exit":
                        s.sessions.remove(r.cookies.get(COOKIE_RND));
                        for (String name : new String[]{COOKIE_USERID, COOKIE_USERNAME, COOKIE_RND}) {
                            r.setCookie(name, "", 0);
                        }
                        return state(0, "退出成功");
                    case "EditSafeInfo":
                        return editPassword(s, r);
                    default:
                        return null; // another area's enews (AddFava...)
                }
            }
        });
        server.route("e/member/send2.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (s.userByName(r.param("phone")) != null) {
                    return state(1, "该手机号已注册");
                }
                return sendCode(s, r.param("phone"));
            }
        });
        server.route("e/member/sendgetpassword2.php", new Route() {
            @Override
            public Object answer(Request r) {
                if (s.userByName(r.param("phone")) == null) {
                    return state(1, "该手机号未注册");
                }
                return sendCode(s, r.param("phone"));
            }
        });
        server.route("e/member/getpassword_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = s.userByName(r.param("username"));
                if (user == null) {
                    return state(1, "该手机号未注册");
                }
                if (!r.param("code").equals(s.codes.get(user.username))) {
                    return state(1, "验证码错误");
                }
                if (r.param("password").length() < 6) {
                    return state(1, "密码不能少于6位");
                }
                user.password = r.param("password");
                s.codes.remove(user.username);
                return state(0, "密码重置成功，请登录");
            }
        });
        server.route("e/member/getuserinfo_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = sessionUser(s, r);
                return user == null ? state(-2, "您还未登录") : profile(user, "获取成功");
            }
        });
        server.route("e/member/set_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = sessionUser(s, r);
                if (user == null) {
                    return state(-2, "您还未登录");
                }
                user.nickname = r.param("nickname");
                user.sex = r.param("sex");
                user.userpic = r.param("userpic");
                return profile(user, "修改成功");
            }
        });
        server.route("e/member/upload_userpic.php", new Route() {
            @Override
            public Object answer(Request r) {
                // the avatar host gets no login cookie (another host): it keeps the picture, set_do.php puts it on the user
                byte[] picture = Base64.getDecoder().decode(r.param("formFile"));
                String path = "d/file/userpic/" + s.count("userpic") + (picture.length > 0 && picture[0] == (byte) 0x89 ? ".png" : ".jpg");
                s.files.put(path, picture);
                return state(0, "/" + path);
            }
        });
        server.route("e/member/connect_do.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = s.userById(s.binds.get(r.param("apptype") + ":" + r.param("openid")));
                if (user == null) {
                    return state(1, "该账号未绑定");
                }
                startSession(s, r, user);
                return profile(user, "登录成功");
            }
        });
        server.route("e/member/getUserDyh.php", new Route() {
            @Override
            public Object answer(Request r) {
                User user = sessionUser(s, r);
                if (user == null) {
                    return state(-1, "您还未登录");
                }
                // 未关注任何订阅号时给推荐 (type "1"); nums: the articles since the user last opened the account
                List<Object> data = new ArrayList<>();
                for (JsonObject bean : Subscriptions.accounts(s, s.seed.get("dyhclass").getAsString())) {
                    String classid = bean.get("classid").getAsString();
                    if (user.follows.isEmpty() || user.follows.contains(classid)) {
                        int nums = 0;
                        for (JsonObject article : News.articles(s, classid)) {
                            nums += article.get("newstime").getAsString().compareTo(user.visits.getOrDefault(classid, "")) > 0 ? 1 : 0;
                        }
                        bean.addProperty("nums", String.valueOf(nums));
                        bean.addProperty("dynums", 0);
                        data.add(bean);
                    }
                }
                return json("state", 0, "message", "", "type", user.follows.isEmpty() ? "1" : "0", "index", 0, "data", data);
            }
        });
    }

    /** The user of the request's session cookies, or null. */
    public static User sessionUser(State s, Request r) {
        String userid = s.sessions.get(r.cookies.get(COOKIE_RND));
        return userid != null && userid.equals(r.cookies.get(COOKIE_USERID)) ? s.userById(userid) : null;
    }

    private static Object login(State s, Request r) {
        User user = s.userByName(r.param("username"));
        if (user == null || !user.password.equals(r.param("password"))) {
            return state(1, "您的用户名或密码有误，登录不成功");
        }
        bind(s, r, user);
        startSession(s, r, user);
        return profile(user, "登录成功");
    }

    private static Object register(State s, Request r) {
        String username = r.param("username");
        if (username.isEmpty() || !r.param("code").equals(s.codes.get(username))) {
            return state(1, "验证码错误");
        }
        if (s.userByName(username) != null) {
            return state(1, "此用户名已被注册");
        }
        if (r.param("password").length() < 6) {
            return state(1, "密码不能少于6位");
        }
        int max = 0;
        for (User other : s.users) {
            max = Math.max(max, Integer.parseInt(other.userid));
        }
        User user = new User();
        user.userid = String.valueOf(max + 1);
        user.username = username;
        user.password = r.param("password");
        s.users.add(user);
        s.codes.remove(username);
        bind(s, r, user);
        return json("state", 0, "message", "注册成功", "userid", user.userid, "username", user.username);
    }

    private static Object editPassword(State s, Request r) {
        User user = sessionUser(s, r);
        if (user == null) {
            return state(-2, "您还未登录");
        }
        if (!user.password.equals(r.param("oldpassword"))) {
            return state(1, "原密码错误");
        }
        if (!r.param("newpassword").equals(r.param("newpassword1"))) {
            return state(1, "两次输入的密码不一致");
        }
        if (r.param("newpassword").length() < 6) {
            return state(1, "密码不能少于6位");
        }
        user.password = r.param("newpassword");
        return state(0, "修改成功");
    }

    private static Object sendCode(State s, String phone) {
        if (phone.isEmpty()) {
            return state(1, "请输入手机号");
        }
        s.codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return state(0, "验证码已发送");
    }

    /** Login or register with tobind=1 binds the third-party account the app got from OAuth. */
    private static void bind(State s, Request r, User user) {
        if ("1".equals(r.param("tobind")) && !r.param("openid").isEmpty()) {
            s.binds.put(r.param("apptype") + ":" + r.param("openid"), user.userid);
        }
    }

    private static void startSession(State s, Request r, User user) {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder rnd = new StringBuilder();
        for (byte b : bytes) {
            rnd.append(String.format("%02x", b));
        }
        s.sessions.put(rnd.toString(), user.userid);
        long lifetime = r.param("lifetime").matches("\\d+") ? Long.parseLong(r.param("lifetime")) : -1;
        r.setCookie(COOKIE_USERID, user.userid, lifetime);
        r.setCookie(COOKIE_USERNAME, user.username, lifetime);
        r.setCookie(COOKIE_RND, rnd.toString(), lifetime);
    }

    private static Map<String, Object> profile(User user, String message) {
        return json("state", 0, "message", message, "userid", user.userid, "username", user.username,
                "nickname", user.nickname, "userpic", user.userpic, "sex", user.sex);
    }
}
