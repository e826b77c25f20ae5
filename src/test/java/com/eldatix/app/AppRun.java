package com.eldatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.State;

import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.my.LoginActivity;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the app as a user has it, and running its main looper until something has happened. */
public final class AppRun {

    private AppRun() {
    }

    /** The replacement backend, one per test class: {@code @ClassRule public static final Backend BACKEND = new Backend();} */
    public static class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() throws Throwable {
            server = BackendServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** A comment of the second seed user on an item, kept as if posted before. */
        public void comment(String classid, String id, String text) {
            State.Comment comment = new State.Comment();
            // Ids start at 1000 and follow the number of stored comments, so they stay unique
            // while none are removed.
            comment.plid = String.valueOf(1000 + server.state.comments.size());
            comment.classid = classid;
            comment.id = id;
            comment.userid = "2";
            comment.saytext = text;
            comment.saytime = "2026-12-10 09:00:00";
            server.state.comments.add(comment);
        }

        /** A counter the server keeps (ad PV/IP, client opens). */
        public int count(String key) {
            Integer n = server.state.counters.get(key);
            // A counter that was never touched reads as 0.
            return n == null ? 0 : n;
        }
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** The permissions StartActivity asks for, answered "allow" as a user would. */
    public static void grantPermissions() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A user stored as the login screen stores it. */
    public static void storeUser(String userid, String username) {
        // The values are inserted into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        app().saveUserInfo(new Gson().fromJson("{\"state\":0,\"userid\":\"" + userid + "\",\"username\":\""
                + username + "\"}", LoginMode.class));
    }

    /** Runs the main looper, and its clock with the real time, until the condition holds (10 s at most). */
    public static void until(String what, Callable<Boolean> condition) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // The deadline is in real time, so the wait ends after 10 s however far the looper clock
        // has moved.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    // fail() throws an AssertionError, which the catch below lets through because
                    // it is not an Exception.
                    fail("timed out waiting for " + what);
                }
                // poll waits up to 20 ms of real time for work posted from other threads, such as
                // network callbacks. idleFor then runs what falls due within the next 20 ms of
                // looper time.
                main.poll(20);
                main.idleFor(Duration.ofMillis(20));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper task by task with the clock 5 ms further each time, until the condition holds (10 s at
     * most): the pull-to-refresh header moves by posting itself again until its scroller's time is up, which idling
     * the looper at a standing clock never reaches. The condition must not idle the looper itself.
     */
    public static void untilAnimated(String what, Callable<Boolean> condition) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                // The loop waits for other threads only when nothing is queued, so runOneTask has
                // something to run.
                if (main.isIdle()) {
                    main.poll(5);
                }
                main.runOneTask();
                // The clock moves 5 ms per task, so a task that reposts itself until its time is
                // up eventually stops.
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        until("an activity to be started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call takes one intent off the queue, so activities started earlier in the
                // test come out first.
                next[0] = shadowOf((Application) app()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Logs in on the login screen as the user would, so that the app holds the server's session. */
    public static void logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(username);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // A failed login fails the test here rather than later.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Taps the item at this position of the action sheet on screen (FlycoDialog's ActionSheetDialog). */
    public static void pickItem(int position) {
        until("an action sheet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ActionSheetDialog;
            }
        });
        ((ListView) viewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null))
                .performItemClick(null, position, position);
    }

    /** The first view of this type (with this text, unless null) in the tree below root, or null. */
    public static View viewIn(View root, Class<? extends View> type, String text) {
        // When text is given, any view of the matching type must be a TextView, or the cast
        // throws.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        // The search is depth-first in child order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewIn(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the app has shown this toast. */
    public static void toastShown(final String text) {
        until("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a toast replaced before the check is
                // missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs the main looper until the view shows this picture (by its corner colour; needs native graphics). */
    public static void untilShown(final ImageView view, byte[] picture) {
        // Only one corner pixel is compared, so the expected picture needs a colour there that
        // differs from what is shown before it.
        final int colour = BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0);
        until("the picture shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = view.getDrawable();
                Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
                // Bitmaps 1 pixel wide are skipped, and pixel (1,1) is read near the corner.
                return bitmap != null && bitmap.getWidth() > 1 && bitmap.getPixel(1, 1) == colour;
            }
        });
    }

    /** A page from the server, as the WebView would get it. */
    public static String get(String url) throws Exception {
        // This uses a plain client, so no WebView cookies or headers are sent.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The JSON a page's script holds in {@code var name = ...;} (what its getXxxInfo() returns). */
    public static String var(String page, String name) {
        // name is used as a regex, and the assignment must end its line with ";".
        Matcher m = Pattern.compile("var " + name + " = (.*);\n").matcher(page);
        assertTrue(name, m.find());
        return m.group(1);
    }

    /** Calls a JavaScript bridge of the WebView as the page's script does. */
    public static void js(WebView web, String object, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(object);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                // The first method with this name is called whatever its parameters are, so args
                // must fit it.
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError(object + "." + method);
    }
}
