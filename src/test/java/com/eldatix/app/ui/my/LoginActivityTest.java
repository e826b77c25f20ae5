/*
 * Exercises LoginActivity against the class rule's backend. Each outcome is judged by the next
 * activity started, the latest toast and what the app stored: user info, the nickname in the
 * user-info preferences and the subscription list. The guest button's visibility follows the
 * server's controlShow seed, which one test changes and then restores. Third-party login runs on
 * an auth answer set on UMShareAPI, and binding an unbound account goes through a second
 * LoginActivity built from the intent the first one starts.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.ui.MainActivity;

import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The login gate: password login, a wrong password or empty fields, the guest button, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The rule is created once for the whole class, which is why tests that change the seed or the
     * auth answer put them back in finally blocks.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theRightPasswordStoresTheUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "13800000001", "hb123456");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored user id and the nickname written to preferences both come from the server's
        // answer for the seeded account.
        assertEquals("1", app().readUserInfo().getUserid());
        assertEquals("环保志愿者", app().getSharedPreferences(AppConfig.SP_FILE_USERINFO, 0)
                .getString(AppConfig.SP_FILE_USERINFO_NICKNAME, null));
        // the followed accounts come with the login
        assertEquals(1, ((java.util.List<?>) app().readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST)).size());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNoUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "13800000001", "wrong");

        // The server answers asynchronously, so the test waits until any toast exists (the latest
        // toast text is null until one is shown), then checks that it is the server's own message.
        until("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("您的用户名或密码有误，登录不成功", ShadowToast.getTextOfLatestToast());
        assertNull(app().readUserInfo());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void theGuestButtonShowsWhenTheServerSaysSoAndOpensMainWithoutUser() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Visibility is awaited because it depends on the server's switch, which the default seed
        // leaves on.
        until("the guest button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.login_tv_goout).getVisibility() == View.VISIBLE;
            }
        });

        login.findViewById(R.id.login_tv_goout).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(app().readUserInfo());
    }

    @Test
    public void theGuestButtonStaysHiddenWhenTheServerSaysNo() {
        // The switch is overridden before the activity is built, because the activity reads it
        // while starting; the finally block sets show back to 1 for the other tests sharing this
        // backend.
        BACKEND.server.state.seed.add("controlShow", new com.google.gson.JsonParser().parse("{\"show\":0}"));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // LoginActivity logs "onCompleted" once it has read the switch
            until("the switch to be read", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A hidden button looks the same before and after the answer, so the wait keys
                    // on the log line instead of the visibility.
                    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                        if ("onCompleted".equals(item.msg)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            assertEquals(View.GONE, login.findViewById(R.id.login_tv_goout).getVisibility());
        } finally {
            BACKEND.server.state.seed.add("controlShow", new com.google.gson.JsonParser().parse("{\"show\":1}"));
        }
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() {
        // Sessions counted before the submits; the unchanged count at the end shows that neither
        // submit created a session on the server.
        int sessions = BACKEND.server.state.sessions.size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "", "hb123456");
        assertEquals("请输入信息后提交!", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "");
        // Each refusal showed its own toast, although the second text is not read.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(sessions, BACKEND.server.state.sessions.size());
    }

    @Test
    public void thirdPartyLoginWithoutThePlatformAppFailsAndQqIsUnderMaintenance() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No auth answer is set here, so the weixin entry fails and toastShown waits for its
        // toast; the qq entry answers at once with its maintenance message.
        login.findViewById(R.id.weixin_linear).performClick();
        AppRun.toastShown("授权失败");
        login.findViewById(R.id.qq_linear).performClick();
        assertEquals("QQ登录正在维护，请先使用其他登录入口", ShadowToast.getTextOfLatestToast());
        assertNull(app().readUserInfo());
    }

    @Test
    public void anUnboundWeChatAccountIsBoundThroughLoginAndThenLogsInByItself() {
        Map<String, String> weChat = new HashMap<>();
        weChat.put("access_token", "wx-token");
        weChat.put("unionid", "wx-union-1");
        weChat.put("screen_name", "绿叶");
        weChat.put("profile_image_url", "http://www.newsapp.example/d/avatar/wx.png");
        // Makes UMShareAPI hand back this map as the platform's authorization; the finally block
        // clears it so other tests see the failing path again.
        UMShareAPI.setAuthAnswerForTest(weChat);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.weixin_linear).performClick();
            AppRun.pickItem(0); // 我是注册会员
            Intent member = nextStarted();
            assertEquals(LoginActivity.class.getName(), member.getComponent().getClassName());
            // The member screen is built from the intent the first LoginActivity started, so
            // whatever that screen put in it reaches this password login; the bind asserted below
            // comes from that.
            submit(Robolectric.buildActivity(LoginActivity.class, member).setup().get(), "13800000001", "hb123456");
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The server keys the bind by the unionid with a wxsession prefix and maps it to user
            // 1.
            assertEquals("1", BACKEND.server.state.binds.get("wxsession:wx-union-1"));

            // With the local user cleared, the same auth answer now logs in directly because the
            // unionid is bound, and the stored nickname is user 1's.
            app().clearUserInfo();
            Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.weixin_linear).performClick();
            AppRun.toastShown("登录成功！");
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("环保志愿者", app().readUserInfo().getNickname());
        } finally {
            UMShareAPI.setAuthAnswerForTest(null);
        }
    }

    /**
     * Fills both fields and clicks login without waiting; callers do their own waiting where the
     * answer is asynchronous.
     */
    private static void submit(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(username);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }
}
