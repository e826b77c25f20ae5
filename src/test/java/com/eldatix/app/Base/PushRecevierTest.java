/*
 * Drives PushRecevier with a broadcast shaped like a push message and checks how the app reacts in
 * two states. When the app's process is listed as cached, the message must become a notification
 * whose pending intent opens NewsDetailActivity with the item as its data extra. When MainActivity
 * is on screen, a NormalDialog shows the title: its 查看 button starts that activity, and 忽略 starts
 * nothing. Every test goes through push(), which sends the broadcast and idles the main looper so
 * the receiver's work has finished before the assertions run.
 */
package com.eldatix.app.Base;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.viewIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.flyco.dialog.widget.NormalDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Push messages: a notification while the app is in the background, the 忽略/查看 dialog while a screen shows. */
@RunWith(RobolectricTestRunner.class)
public class PushRecevierTest {

    /**
     * One news item as JSON, with the title the notification and the dialog must show. The
     * titleurl is relative, and the first test expects it prefixed with the site's address in the
     * BaseDataMode extra.
     */
    private static final String MESSAGE = "{\"id\":\"112\",\"classid\":\"3\",\"title\":\"社区旧衣回收点增至三百个\","
            + "\"titleurl\":\"/news/huanbao/2026-12-02/112.html\",\"titletype\":\"无\",\"titlepic\":\"/d/news/112.jpg\"}";

    @Test
    public void inTheBackgroundAMessageIsNotifiedAndOpensItsArticle() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, new String[]{app().getPackageName()});
        // Cached importance puts the app in the background for this test; setProcesses replaces
        // the shadow's process list with this single entry.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        push();

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; if none was posted, get(0) throws instead of
        // failing an assertion.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("社区旧衣回收点增至三百个", shadowOf(notification).getContentText());
        // getSavedIntent recovers the Intent inside the PendingIntent, so its target class and
        // serialized extra can be checked without firing it.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://www.newsapp.example/news/huanbao/2026-12-02/112.html",
                ((BaseDataMode) target.getSerializableExtra("data")).getTitleurl());
    }

    @Test
    public void onAScreenTheMessageAsksAndViewOpensTheArticle() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the activities started by setup itself, so nextStarted() below returns the one
        // started by the dialog's click.
        shadowOf((Application) app()).clearNextStartedActivities();

        push();
        // The cast requires a NormalDialog; if the latest dialog is of another type, the test
        // throws here.
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertNotNull(viewIn(dialog.getWindow().getDecorView(), TextView.class, "社区旧衣回收点增至三百个"));
        viewIn(dialog.getWindow().getDecorView(), TextView.class, "查看").performClick();

        Intent article = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("112", ((BaseDataMode) article.getSerializableExtra("data")).getId());
    }

    @Test
    public void ignoringTheMessageOpensNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Same clearing as above; here it makes getNextStartedActivity return null unless the 忽略
        // click starts something.
        shadowOf((Application) app()).clearNextStartedActivities();

        push();
        viewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "忽略").performClick();

        // Runs any work the click posted before checking that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
    }

    /** What the push service hands the app: a message payload (action 10001). */
    private static void push() {
        // The explicit class sends the broadcast to PushRecevier only; the payload goes as UTF-8
        // bytes so the Chinese title survives decoding.
        Intent message = new Intent().setClass(app(), PushRecevier.class);
        message.putExtra("action", 10001);
        message.putExtra("payload", MESSAGE.getBytes(StandardCharsets.UTF_8));
        app().sendBroadcast(message);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver and
        // anything it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
