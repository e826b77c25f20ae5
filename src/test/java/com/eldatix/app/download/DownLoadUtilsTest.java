/*
 * Tests DownLoadUtils against the AppRun.Backend server. A picture URL is saved under its last
 * path segment in AppConfig.SP_KEY_LOCAL_CACHE, or in a named subfolder through downloadWithPath;
 * a missing or unwritable picture reaches the listener as a failure. listen() installs a listener
 * that writes a single answer into a one-slot array and marks any call made off the main thread,
 * and waitFor() polls until that slot is filled. A separate test sets a ProgressHanlder through
 * UpdateHepler and reads a whole response body, so the reported progress must reach the body's
 * size.
 */
package com.eldatix.app.download;

import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.eldatix.app.AppRun;
import com.eldatix.app.common.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.Request;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DownLoadUtils: a picture of the site into the local cache (or a widget picture into its folder), and a failure
 * reported to the listener, on the main thread; UpdateHepler's client reports a download's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadUtilsTest {

    /**
     * One backend serves the whole class; its state.files map holds the bytes each saved file is
     * compared against.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aPictureIsSavedInTheCacheAndReported() throws Exception {
        final Object[] answer = listen();
        DownLoadUtils.download("http://www.newsapp.example/d/news/112.jpg");
        waitFor(answer);

        File saved = (File) answer[0];
        // The name comes from the URL's last segment, so d/news/112.jpg is saved as 112.jpg
        // directly in the cache folder.
        assertEquals(new File(AppConfig.SP_KEY_LOCAL_CACHE, "112.jpg"), saved);
        assertArrayEquals(BACKEND.server.state.files.get("d/news/112.jpg"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPictureTheServerHasNotIsReportedAsFailed() {
        final Object[] answer = listen();
        DownLoadUtils.download("http://www.newsapp.example/d/news/999.jpg");
        waitFor(answer);

        assertEquals("failed", answer[0]);
        // A failed fetch must not leave a file behind under the picture's name.
        assertEquals(false, new File(AppConfig.SP_KEY_LOCAL_CACHE, "999.jpg").exists());
    }

    @Test
    public void aPictureThatCannotBeWrittenIsReportedAsFailed() {
        new File(AppConfig.SP_KEY_LOCAL_CACHE, "111.jpg").mkdirs(); // a folder where the picture would go
        final Object[] answer = listen();
        DownLoadUtils.download("http://www.newsapp.example/d/news/111.jpg");
        waitFor(answer);

        assertEquals("failed", answer[0]);
    }

    @Test
    public void aWidgetPictureIsSavedInItsFolderOrReportedAsFailed() {
        Object[] answer = listen();
        DownLoadUtils.downloadWithPath("http://www.newsapp.example/d/news/112s.jpg", "widget");
        waitFor(answer);
        // The folder name is appended to the cache path with a trailing slash, so widget gives
        // SP_KEY_LOCAL_CACHE + widget/ + 112s.jpg.
        assertEquals(new File(AppConfig.SP_KEY_LOCAL_CACHE + "widget/", "112s.jpg"), answer[0]);

        // A fresh listener and array are needed; the previous slot is already filled, so waitFor
        // would return at once.
        answer = listen();
        DownLoadUtils.downloadWithPath("http://www.newsapp.example/d/news/999s.jpg", "widget");
        waitFor(answer);
        assertEquals("failed", answer[0]);
    }

    @Test
    public void theUpdateHelpersClientReportsTheProgress() throws Exception {
        // progress[0] receives the current length and progress[1] the total length, both written
        // by the handler below.
        final long[] progress = new long[2];
        UpdateHepler.setProgressHanlder(new ProgressHanlder() {
            @Override
            protected void onProgressChaged(long totallength, long currentlength, boolean isDone) {
                progress[0] = currentlength;
                progress[1] = totallength;
            }
        });
        // bytes() reads the whole body, so the last progress call should carry the full length;
        // size is the count actually read.
        final int size = UpdateHepler.addProgress(null).build().newCall(new Request.Builder()
                .url("http://www.newsapp.example/d/news/112.jpg").build()).execute().body().bytes().length;
        // Polls because the handler may be called after execute returns; the wait ends once the
        // current length equals the bytes read.
        until("the progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress[0] == size;
            }
        });
        // The total matches only if the response reported its full length.
        assertEquals(size, progress[1]);
    }

    /** The listener's answer: the file, or "failed"; told off the main thread, it says so. */
    private static Object[] listen() {
        final Object[] answer = new Object[1];
        DownLoadUtils.setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
            @Override
            public void OnSuccess(File file) {
                // A call off the main thread stores a different string, so the equality checks
                // fail instead of passing silently.
                answer[0] = onMain() ? file : "off the main thread";
            }

            @Override
            public void OnFilde() {
                answer[0] = onMain() ? "failed" : "failed off the main thread";
            }
        });
        return answer;
    }

    /**
     * A thread without a looper gets null here and counts as off the main thread.
     */
    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void waitFor(final Object[] answer) {
        until("the download's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
    }
}
