/*
 * Exercises MainActivity against the AppRun.Backend server, with permissions granted and a user
 * logged in before every test. The tests cover which fragment each of the five tabs shows and the
 * start-up work: ads stored, their pictures cached, an old picture removed, districts and
 * subscription columns stored, one client visit counted. They also cover update prompts, made by
 * raising the backend's version to 311, the update download's retry, and pressing back twice.
 * Helpers that change the shared seed restore aVersionCode 310 and aStrongDialog 0 in finally
 * blocks, because the backend serves the whole class and other tests expect no update.
 */
package com.eldatix.app.ui;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.download.UpdateHepler;
import com.eldatix.app.mode.AD;
import com.eldatix.app.mode.BaoliaoMode;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.version.DownLoadService;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.Serializable;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its five tabs, its start-up fetches, its update checks, the update download, and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Class-wide backend; its seed and routes are state shared by every test, so a test that
     * changes them must undo the change.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Before
    public void signIn() {
        // Runs before each test, so every launch below starts with permissions granted and a
        // logged-in user.
        AppRun.grantPermissions();
        AppRun.logIn("13800000001", "hb123456");
    }

    @Test
    public void theTabsSwitchFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At launch only ZXFrangment may be visible; assertShown checks all five tags.
        assertShown(main, "ZXFrangment");

        // These are parallel arrays: clicking tabs[i] must show fragments[i] and colour texts[i]
        // with theme_default. The news tab comes last, so the loop also checks the return to the
        // first fragment.
        int[] tabs = {R.id.zaixiancha, R.id.visual, R.id.talk, R.id.my, R.id.news};
        String[] fragments = {"ZXCFragment", "mainServiceFragment", "baoliaoFragment", "myFragment", "ZXFrangment"};
        int[] texts = {R.id.zaixiancha_text, R.id.visual_text, R.id.talk_text, R.id.my_text, R.id.news_text};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs the fragment transaction the click committed before checking visibility.
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, fragments[i]);
            assertEquals(main.getResources().getColor(R.color.theme_default),
                    ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    @Test
    public void startUpStoresTheAdsFetchesTheirPicturesAndDropsOldOnes() throws Exception {
        // A cached picture from an older ad list, which start-up is expected to delete.
        File old = new File(AppConfig.SP_KEY_LOCAL_CACHE, "old-ad.png");
        old.getParentFile().mkdirs();
        old.createNewFile();
        // The cached list points at old-ad.png; once the served list replaces it, the file must be
        // gone.
        List<AD> cached = new Gson().fromJson("[{\"id\":\"9\",\"titlepic\":\"/d/ad/old-ad.png\"}]",
                new TypeToken<List<AD>>() {
                }.getType());
        app().saveObject((Serializable) cached, AppConfig.SP_KEY_AD);
        final String udid = new CommonUtils(app()).getUdId();
        // Visits recorded for this device before launch; start-up must add exactly one.
        final int opens = BACKEND.count("client:" + udid);

        Robolectric.buildActivity(MainActivity.class).setup();

        // The start-up fetches finish in the background in any order, so one poll waits for every
        // effect: the new first ad, both pictures written, districts in Hawk, and one more visit.
        until("the start-up fetches", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<AD> ads = (List<AD>) app().readObject(AppConfig.SP_KEY_AD);
                return ads != null && "/d/ad/start1.png".equals(ads.get(0).getTitlepic())
                        && new File(AppConfig.SP_KEY_LOCAL_CACHE, "start1.png").length() > 0
                        && new File(AppConfig.SP_KEY_LOCAL_CACHE, "22s.png").length() > 0
                        && Hawk.get(AppConfig.SP_KEY_YOUHUASHUO) != null
                        && BACKEND.count("client:" + udid) == opens + 1;
            }
        });
        assertFalse(old.exists());
        // Exactly one ad remains, so the old entry was replaced, not kept alongside.
        assertEquals(1, ((List<?>) app().readObject(AppConfig.SP_KEY_AD)).size());
        BaoliaoMode districts = Hawk.get(AppConfig.SP_KEY_YOUHUASHUO);
        assertEquals(3, districts.getClassinfo().size());
        assertTrue(app().readObject(AppConfig.SP_KEY_SUBSCRIPTION_COLUMN) != null);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndFlagged() {
        // 0 makes the update optional, so both buttons remain.
        AlertDialog prompt = updatePrompt(0);
        assertEquals("修复已知问题", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Mode 0 is MODE_PRIVATE; the flag must be set once a newer version has been seen.
        assertTrue(app().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0)
                .getBoolean(AppConfig.SP_KEY_HAVE_NEW_VERSION, false));
        assertEquals("取消", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming must start an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, AppRun.nextStarted().getAction());
    }

    @Test
    public void aForcedUpdateOffersNoCancel() {
        AlertDialog prompt = updatePrompt(1);
        assertEquals(View.VISIBLE, prompt.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // With aStrongDialog 1 the cancel button is gone, so the user can only confirm.
        assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theUpdateHelperOffersTheNewerVersionWithTheServersText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject version = BACKEND.server.state.seed.getAsJsonObject("version");
        // Raises the server's version so checkVersion sees a newer one; the finally block puts
        // back 310.
        version.addProperty("aVersionCode", 311);
        try {
            UpdateHepler.checkVersion(main, UrlConfig.UPDATE_URL);
            until("the update dialog", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // This path is expected to show a NormalDialog, unlike the AlertDialog that
                    // updatePrompt waits for.
                    return updateDialog() != null;
                }
            });
        } finally {
            version.addProperty("aVersionCode", 310);
        }
        assertNotNull(AppRun.viewIn(updateDialog().getWindow().getDecorView(), TextView.class, "修复已知问题"));
    }

    /** The APK download: a failed one is tried once more and stops; the next one is saved. */
    @Test
    public void aFailedUpdateDownloadIsTriedOnceMoreAndStops() {
        final int[] asked = {0};
        // The route counts every request and answers null; exactly two requests means one attempt
        // plus one retry, then no more.
        BACKEND.server.route("downapp/old.apk", new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Request request) {
                asked[0]++;
                return null; // not found
            }
        });
        downloadUpdate("http://www.downloads.example/downapp/old.apk");
        // A 20000-byte file at the service's own download path, placed before the second run.
        BACKEND.server.state.files.put("downapp/app.apk", new byte[20000]);
        downloadUpdate(null); // the service's own address

        assertEquals(2, asked[0]);
        // The saved APK must hold all 20000 bytes.
        assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "huanbaobaonews/cqrb.apk").length());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // System.exit is caught by a SecurityManager that records the status and throws, so the
        // test JVM keeps running. checkPermission is overridden empty so every other check passes,
        // and the previous manager is restored in finally.
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The second back press finishes the activity and calls exit; the SecurityException
            // thrown by checkExit is swallowed here.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
        // exitStatus stays -1 unless checkExit ran, so 0 shows that exit was called with status 0.
        assertEquals(0, exitStatus[0]);
    }

    /** The prompt the main screen shows when the server has version 311 (aStrongDialog as given). */
    private static AlertDialog updatePrompt(int strongDialog) {
        // Both fields are set before launch, so the start-up check sees version 311 with the given
        // strong flag.
        JsonObject version = BACKEND.server.state.seed.getAsJsonObject("version");
        version.addProperty("aVersionCode", 311);
        version.addProperty("aStrongDialog", strongDialog);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            until("the update prompt", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits for an AlertDialog specifically; no other dialog shown at launch ends
                    // the wait.
                    return ShadowDialog.getLatestDialog() instanceof AlertDialog;
                }
            });
        } finally {
            version.addProperty("aVersionCode", 310);
            version.addProperty("aStrongDialog", 0);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Starts the APK download service (at this address, or its own) and waits until it has stopped itself. */
    private static void downloadUpdate(String url) {
        final DownLoadService service = Robolectric.buildService(DownLoadService.class,
                new Intent(app(), DownLoadService.class).putExtra("url", url)).create().startCommand(0, 1).get();
        until("the download's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A stop by the service itself is the end signal, for the failed run and the good
                // one alike.
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    private static Dialog updateDialog() {
        // Returns the first shown NormalDialog, or null when none is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NormalDialog) {
                return dialog;
            }
        }
        return null;
    }

    private static void assertShown(MainActivity main, String tag) {
        for (String t : new String[]{"ZXFrangment", "ZXCFragment", "mainServiceFragment", "baoliaoFragment", "myFragment"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(t);
            // Each of the five fragments must exist (a missing one throws a NullPointerException
            // here) and be hidden exactly when its tag differs from the expected one.
            assertEquals(t, !t.equals(tag), f.isHidden());
        }
    }
}
