/*
 * Runs a bounded loop that alternates real-time waits with simulated clock steps on the main
 * looper, launching each new activity of the app's own package as soon as it is asked for. The
 * loop ends when the time limit passes, or when the shown activity is not finishing and no
 * activity was started for five seconds. Only then is the last shown activity read out and drawn.
 * The backend runs for the whole loop and is stopped in a finally block.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The start command (README: mvn -B test -Pstart). Robolectric is the app's host: this class does what the
 * device would do and nothing of the app's own: it starts the replacement backend, grants the permissions the
 * app asks for (as a user would), launches the manifest's MAIN/LAUNCHER activity, runs the main looper with the
 * clock through the splash, starts each activity the app asks for, then prints the activity shown and its texts
 * and saves a picture of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend is started before the app launches, so the first requests are answered.
        BackendServer server = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = launch(intent);
            ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
            long quietSince = System.currentTimeMillis();
            // start.seconds is read as a system property, 20 by default, which sets the limit at
            // 20000 ms from now.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
            while (System.currentTimeMillis() < end) {
                // poll waits up to 100 ms of real time for messages, letting replies posted from
                // other threads arrive. idleFor then moves the looper's clock 100 ms and runs what
                // is due, so delayed tasks such as the splash's move forward.
                main.poll(100);
                main.idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(app).getNextStartedActivity();
                // A started Intent with no component, or one for another package, is not launched
                // and does not reset the quiet timer.
                if (next != null && next.getComponent() != null
                        && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("started: " + next.getComponent().getClassName());
                    shown = launch(next);
                    quietSince = System.currentTimeMillis();
                } else if (!shown.isFinishing() && System.currentTimeMillis() - quietSince > 5000) {
                    break;
                }
            }
            System.out.println("Activity shown: " + shown.getClass().getName());
            StringBuilder texts = new StringBuilder();
            collectTexts(shown.getWindow().getDecorView(), texts);
            System.out.println("Texts on screen:" + texts);
            View decor = shown.getWindow().getDecorView();
            // createBitmap rejects a width or height of zero, so an unmeasured window gives a 1 by
            // 1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory.
            File png = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Window saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class named in the Intent is loaded by name and assumed to be an Activity; the cast
        // is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Views that are not VISIBLE, whether INVISIBLE or GONE, are skipped together with all
        // their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
