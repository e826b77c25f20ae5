package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The login gate: password login, a wrong password, and the guest button. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theRightPasswordStoresTheUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "13800000001", "hb123456");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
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
        BACKEND.server.state.seed.add("controlShow", new com.google.gson.JsonParser().parse("{\"show\":0}"));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // LoginActivity logs "onCompleted" once it has read the switch
            until("the switch to be read", new Callable<Boolean>() {
                @Override
                public Boolean call() {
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

    private static void submit(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(username);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }
}
