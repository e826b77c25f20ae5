package com.eldatix.app.download;

import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eldatix.app.AppRun;
import com.eldatix.app.common.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DownLoadUtils: a picture of the site into the local cache, and a failure reported to the listener. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadUtilsTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aPictureIsSavedInTheCacheAndReported() throws Exception {
        final Object[] answer = listen();
        DownLoadUtils.download("http://www.newsapp.example/d/news/112.jpg");
        waitFor(answer);

        File saved = (File) answer[0];
        assertEquals(new File(AppConfig.SP_KEY_LOCAL_CACHE, "112.jpg"), saved);
        assertArrayEquals(BACKEND.server.state.files.get("d/news/112.jpg"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPictureTheServerHasNotIsReportedAsFailed() {
        final Object[] answer = listen();
        DownLoadUtils.download("http://www.newsapp.example/d/news/999.jpg");
        waitFor(answer);

        assertEquals("failed", answer[0]);
        assertEquals(false, new File(AppConfig.SP_KEY_LOCAL_CACHE, "999.jpg").exists());
    }

    private static Object[] listen() {
        final Object[] answer = new Object[1];
        DownLoadUtils.setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
            @Override
            public void OnSuccess(File file) {
                answer[0] = file;
            }

            @Override
            public void OnFilde() {
                answer[0] = "failed";
            }
        });
        return answer;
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
