/*
 * Checks that a PDF link inside a web page opens the e-paper screen, and that this screen shows
 * one image per page sized to the screen width. The web activity's client is asked about a PDF
 * URL, and the intent it starts is then used to build SzbNewActivity, after which the test polls
 * until the page container holds two children. Two shadows replace the platform renderer: the
 * renderer shadow reads the whole file once and answers the page count and page size by searching
 * its text, while each page shadow only reports the size it was given and draws nothing.
 */
package com.eldatix.app.ui.szb;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.mode.BaseDataMode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The e-paper: a .pdf link in a web page opens SzbNewActivity, which shows the file's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SzbNewActivityTest.ShadowPdfRenderer.class, SzbNewActivityTest.ShadowPage.class})
public class SzbNewActivityTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aPdfLinkOpensTheEPaperWithItsPages() {
        AppRun.grantPermissions();
        BaseDataMode page = new BaseDataMode();
        page.setTitleurl("http://www.newsapp.example/szb/index.html");
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent(app(), BaseWebActivity.class).putExtra("data", page)).setup().get();
        // Calling the client directly acts like a tap on a PDF link inside the page.
        shadowOf(web.basewebview).getWebViewClient().shouldOverrideUrlLoading(web.basewebview,
                "http://www.newsapp.example/szb/2026-12-01.pdf");
        Intent epaper = nextStarted();
        assertEquals(SzbNewActivity.class.getName(), epaper.getComponent().getClassName());

        SzbNewActivity szb = Robolectric.buildActivity(SzbNewActivity.class, epaper).setup().get();
        // The content frame's first child is a ScrollView, and its only child holds the page
        // images.
        final ViewGroup pages = (ViewGroup) ((ScrollView) ((ViewGroup) szb.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        until("the pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getChildCount() == 2;
            }
        });
        Bitmap first = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        int width = szb.getResources().getDisplayMetrics().widthPixels;
        // The image takes the full screen width and a height four thirds of it, for example 1080 x
        // 1440 on a 1080-pixel-wide screen; because render draws nothing, only the size is
        // checked.
        assertEquals(width + "x" + width * 4 / 3, first.getWidth() + "x" + first.getHeight());
    }

    /** Robolectric has no PDF renderer (the platform's is native): a plain one that reads the pages' count and size. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        private String pdf;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            InputStream in = new FileInputStream(input.getFileDescriptor());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
            // ISO-8859-1 maps each byte to exactly one char, so binary parts of the file cannot
            // break the regular expressions below.
            pdf = bytes.toString("ISO-8859-1");
        }

        @Implementation
        protected int getPageCount() {
            // The leading .* is greedy, so the last "/Count n" in the file wins, and (?s) lets the
            // match run across line breaks. With no match, replaceFirst returns the whole text and
            // parseInt throws.
            return Integer.parseInt(pdf.replaceFirst("(?s).*/Count (\\d+).*", "$1"));
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Shadow.newInstance runs the shadowed constructor, which does nothing, so the null
            // renderer passed here is never touched.
            PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class, new Class[]{PdfRenderer.class, int.class},
                    new Object[]{null, index});
            ((ShadowPage) Shadow.extract(page)).size = pdf.replaceFirst("(?s).*/MediaBox\\[0 0 (\\d+) (\\d+)\\].*", "$1 $2").split(" ");
            return page;
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * openPage sets this before any size is read; calling getWidth or getHeight on a page made
         * any other way would throw.
         */
        String[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return Integer.parseInt(size[0]);
        }

        @Implementation
        protected int getHeight() {
            return Integer.parseInt(size[1]);
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
