/*
 * Logs in through NetUtils.doAction with the form LoginActivity sends, then checks the session
 * that follows. A wrong password must come back with state 1 and the refusal message, and
 * loadUserInfo without a session must come back with state -2. A correct login must give state 0
 * and user id 1, and it sets a cookie for UrlConfig.HOST, after which loadUserInfo returns the
 * username and nickname. Each call reports into an Answer, whose await() polls until onCompleted
 * or onError has run.
 */
package com.eldatix.app.rxandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldatix.app.AppRun;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.LoginMode;

import java.util.HashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscriber;

/** Issue 4: login through NetUtils.doAction against the replacement server, then a session call. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void loginOpensASessionThatUserInfoAnswersAndAWrongPasswordIsRefused() {
        // Sets up NetUtils with the application before any of its static calls are made.
        NetUtils.getInstance(RuntimeEnvironment.getApplication());

        Answer<LoginMode> refused = new Answer<>();
        NetUtils.doAction(login("13800000001", "not-the-password"), refused);
        assertEquals(1, refused.await().getState());
        assertEquals("您的用户名或密码有误，登录不成功", refused.value.getMessage());
        Answer<LoginMode> noSession = new Answer<>();
        // Asked after the refused login, this shows that the refusal opened no session.
        NetUtils.loadUserInfo(noSession);
        assertEquals(-2, noSession.await().getState());

        Answer<LoginMode> login = new Answer<>();
        NetUtils.doAction(login("13800000001", "hb123456"), login);
        assertEquals(0, login.await().getState());
        assertEquals("1", login.value.getUserid());
        // the WebViews see the session too (BaseWebActivity syncs the login state from this cookie)
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(UrlConfig.HOST).contains("qnnqumluserid=1"));

        Answer<LoginMode> info = new Answer<>();
        NetUtils.loadUserInfo(info);
        assertEquals(0, info.await().getState());
        assertEquals("13800000001", info.value.getUsername());
        assertEquals("环保志愿者", info.value.getNickname());
    }

    /** The form LoginActivity sends. */
    private static Map<String, String> login(String username, String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("enews", "login");
        map.put("username", username);
        map.put("password", password);
        // The lifetime is in seconds: 315360000 is 3650 days, ten years of 365 days.
        map.put("lifetime", "315360000");
        return map;
    }

    /** Keeps the answer of one call; await() runs the main looper until it has come. */
    static class Answer<T> extends Subscriber<T> {
        /**
         * value holds the last onNext item, error is set by onError, and done marks either ending;
         * only done is polled.
         */
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        T await() {
            AppRun.until("an answer", new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            // An onError ending fails the test here instead of returning a null value.
            assertNull(error);
            return value;
        }
    }
}
