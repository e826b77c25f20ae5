/*
 * Runs the settings screen against the shared test backend. The font choice is written to the app
 * config preferences, and a web page screen then reads it back as a font query parameter. The
 * logout button is checked against the server sessions, the stored user data and the cookies.
 * BACKEND is a class rule, so one server and its state serve every test here. The failure test
 * stops that server and starts a fresh one before it returns.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.widget.WebLoadingLayout;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: the font size the article pages use, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    /**
     * One backend serves the whole class; a test that restarts the server replaces this rule's
     * server field with the new one.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theFontSizeChosenIsStoredAndAskedForByTheArticlePages() {
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        TextView font = (TextView) setting.findViewById(R.id.font_text);
        assertEquals("中", font.getText().toString());
        setting.findViewById(R.id.font_linear).performClick();
        // Picker item 2 shows "大" and is stored as 3 under SP_KEY_FONTSIZE; the 2 passed to getInt
        // is only the fallback when nothing was stored.
        AppRun.pickItem(2);
        assertEquals("大", font.getText().toString());
        assertEquals(3, app().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0).getInt(AppConfig.SP_KEY_FONTSIZE, 2));

        // Opens a separate BaseWebActivity with the about page as its "data" extra; the URL it
        // loads must carry the stored size as font=3 followed by more parameters, so the setting
        // reaches pages outside this screen.
        BaseDataMode page = new BaseDataMode();
        page.setTitleurl(UrlConfig.ABOUT_URL);
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent(app(), BaseWebActivity.class).putExtra("data", page)).setup().get();
        assertTrue(shadowOf((WebView) web.findViewById(R.id.basewebview)).getLastLoadedUrl()
                .startsWith(UrlConfig.ABOUT_URL + "?font=3&"));
    }

    @Test
    public void loggingOutEndsTheSessionAndClearsTheUserTheCookiesAndTheFollowedList() {
        AppRun.logIn("13800000001", "hb123456");
        assertTrue(app().readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST) != null);
        // Counts the server sessions whose value is "1" before logging out, so the check after the
        // click can require that exactly one of them ended, while others left by earlier tests may
        // remain.
        int sessions = Collections.frequency(BACKEND.server.state.sessions.values(), "1");

        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        setting.findViewById(R.id.login_out_btn).performClick();
        toastShown("退出成功");
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone; any extra flag on the login intent
        // fails this.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(setting.isFinishing());

        assertEquals(sessions - 1, Collections.frequency(BACKEND.server.state.sessions.values(), "1"));
        assertNull(app().readUserInfo());
        assertNull(app().readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST));
        // A null cookie string for the host also passes, since the cookies may be gone entirely
        // rather than only lacking qnnqumluserid.
        String cookies = CookieManager.getInstance().getCookie(UrlConfig.HOST);
        assertTrue(cookies == null || !cookies.contains("qnnqumluserid"));
    }

    @Test
    public void aLogoutTheServerDoesNotAnswerKeepsTheUserAndIsShownAsFailed() throws Exception {
        AppRun.logIn("13800000001", "hb123456");
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // With the server stopped, the logout request gets no answer; the finally block starts a
        // new server so later tests in the class still have one.
        BACKEND.server.stop();
        try {
            setting.findViewById(R.id.login_out_btn).performClick();
            toastShown("退出失败，请稍后再试");
            // After the failure the loading overlay inside my_seting must be hidden again, the
            // screen stays open and the stored user is kept.
            View loading = AppRun.viewIn(setting.findViewById(R.id.my_seting), WebLoadingLayout.class, null);
            assertEquals(View.GONE, loading.getVisibility());
            assertFalse(setting.isFinishing());
            assertNotNull(app().readUserInfo());
        } finally {
            BACKEND.server = BackendServer.start();
        }
    }
}
