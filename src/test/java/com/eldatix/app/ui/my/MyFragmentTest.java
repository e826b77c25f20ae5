/*
 * Covers UsercenterActivity with its "my" fragment in three states: logged in (name, score row,
 * avatar, links), logged out (gated entries prompt or jump to LoginActivity) and a stored user
 * whose server session has ended. Links are checked by assertPage, which expects a BaseWebActivity
 * whose serialized data carries the page address. The cache test writes files of known sizes and a
 * stored empty column list, then checks the reported size, the deletion and the columns being
 * fetched again.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" page (MyFragment in UsercenterActivity): the user's avatar and name, its links, clearing the cache, the login gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar shown is a real picture
public class MyFragmentTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theUserIsShownAndTheLinksOpenTheirPages() {
        AppRun.logIn("13800000001", "hb123456");
        Activity center = Robolectric.buildActivity(UsercenterActivity.class).setup().get();
        assertEquals("环保志愿者", ((TextView) center.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.linear_userfen).getVisibility());
        // The avatar must show exactly the bytes the server stores for user 1's picture.
        AppRun.untilShown((ImageView) center.findViewById(R.id.user_head_img), BACKEND.server.state.files.get("d/avatar/1.png"));
        assertPage(center, R.id.score_mall, UrlConfig.MAILL_URL);
        assertPage(center, R.id.aboutus_linear, UrlConfig.ABOUT_URL);
        assertPage(center, R.id.privacy_agreement_linear, "https://www.newsapp.example/privacy/privacy.html");
        center.findViewById(R.id.img_qr).performClick();
        // The QR dialog is recognised by containing the imgQr view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imgQr) != null);
        // Logged in, the avatar opens settings; logged out, it opens LoginActivity, as the next
        // test shows.
        center.findViewById(R.id.user_head_img).performClick();
        assertEquals(MySettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheGatedEntriesAskToLogIn() {
        Activity center = Robolectric.buildActivity(UsercenterActivity.class).setup().get();
        // This test does not log in, so the name row shows the log-in label.
        assertEquals("点我登录", ((TextView) center.findViewById(R.id.user_name)).getText().toString());
        // Each of these entries first shows a prompt dialog; pressing its login text must close
        // the dialog and open LoginActivity.
        for (int entry : new int[]{R.id.my_collection_linear, R.id.my_message_linear, R.id.my_pl, R.id.my_score_linear,
                R.id.personal_setting}) {
            center.findViewById(entry).performClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            AppRun.viewIn(prompt.getWindow().getDecorView(), TextView.class, "登录").performClick();
            assertFalse(prompt.isShowing());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // These entries open LoginActivity directly, with no prompt.
        for (int entry : new int[]{R.id.user_name, R.id.user_head_img, R.id.my_baoliao}) {
            center.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void anExpiredSessionMarksTheUserLoggedOutAndAsksToLogIn() {
        // The app holds user 1 but the server has no session. The score request is therefore
        // refused, and the fragment falls back to the logged-out label, hides the score row and
        // shows the login prompt.
        BACKEND.server.state.sessions.clear();
        AppRun.storeUser("1", "13800000001");
        final Activity center = Robolectric.buildActivity(UsercenterActivity.class).setup().get();
        until("the server's answer on the score", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "点我登录".equals(((TextView) center.findViewById(R.id.user_name)).getText().toString());
            }
        });
        assertEquals(View.GONE, center.findViewById(R.id.linear_userfen).getVisibility());
        AppRun.viewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "登录").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheTellsItsSizeEmptiesItAndFetchesTheColumnsAgain() throws Exception {
        Activity center = Robolectric.buildActivity(UsercenterActivity.class).setup().get();
        // 2048 bytes in the pictures directory plus 1024 in Glide's cache make 3072 bytes, which
        // the toast reports as 3KB, so both places are counted.
        File picture = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "a.jpg");
        Files.write(picture.toPath(), new byte[2048]);
        File glide = new File(Glide.getPhotoCacheDir(center), "b");
        Files.write(glide.toPath(), new byte[1024]);
        // An empty column list is stored so that the refetch shows as this list becoming
        // non-empty.
        app().saveObject(new ArrayList<>(), AppConfig.USER_COLUMN);

        center.findViewById(R.id.clear_cache_linear).performClick();
        assertEquals("已清除3KB缓存!", ShadowToast.getTextOfLatestToast());
        assertFalse(picture.exists());
        until("the columns fetched again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> columns = (List<?>) app().readObject(AppConfig.USER_COLUMN);
                return columns != null && !columns.isEmpty();
            }
        });
    }

    /**
     * Clicks a link and checks that the next started activity is BaseWebActivity with a data extra
     * pointing at url.
     */
    private static void assertPage(Activity center, int link, String url) {
        center.findViewById(link).performClick();
        Intent page = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, ((BaseDataMode) page.getSerializableExtra("data")).getTitleurl());
    }
}
