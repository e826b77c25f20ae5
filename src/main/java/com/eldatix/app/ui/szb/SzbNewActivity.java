/*
 * Builds a scrolling vertical column in code and shows a loading dialog. It then downloads the PDF
 * named by the "url" extra with OkHttp. The response is written to a fixed file in the cache
 * directory, and every page is rendered to a screen-wide bitmap on the network callback thread.
 * showPages then moves to the UI thread, dismisses the dialog and appends the pages, or shows a
 * failure toast if there is nothing to show.
 */
package com.eldatix.app.ui.szb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.MyLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 电子报：下载 extra "url" 的 PDF，用 PdfRenderer 把每一页画成图片竖向排列
 */
public class SzbNewActivity extends BaseAcitvity {
    private LinearLayout pages;
    private MyLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        setContentView(scrollView);
        loadingDialog = new MyLoadingDialog(this);
        // The dialog is shown before the request starts. Both callback paths end in showPages,
        // which dismisses it.
        loadingDialog.show();
        Request request = new Request.Builder().url(getIntent().getStringExtra("url")).build();
        // OkHttp calls these callbacks on a background thread, so rendering happens off the UI
        // thread and all view changes go through showPages.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showPages(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The same cache file name is used on every open, so each download overwrites
                    // the previous one.
                    File file = new File(getCacheDir(), "szb.pdf");
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                        response.close();
                    }
                    showPages(render(file));
                } catch (IOException e) {
                    showPages(null);
                }
            }
        });
    }

    private List<Bitmap> render(File file) throws IOException {
        // The renderer needs a seekable descriptor, so it reads the saved file rather than the
        // network stream.
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // Each page is scaled to the screen width, and its height keeps the page's aspect
            // ratio using integer arithmetic. For example, width 1080 and a 612×792 page give
            // 1080*792/612 = 1397 pixels. Every bitmap is ARGB_8888, four bytes per pixel, and all
            // pages are held in memory at once.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // render only draws the page content, so the bitmap is filled white first; otherwise
            // transparent areas would show the black default.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next is opened.
            page.close();
            bitmaps.add(bitmap);
        }
        renderer.close();
        return bitmaps;
    }

    /**
     * A null list means the download or rendering failed.
     */
    private void showPages(final List<Bitmap> bitmaps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed first, on both the success and failure paths.
                loadingDialog.dismiss();
                if (bitmaps == null) {
                    CommonUtils.showToast(SzbNewActivity.this, "电子报加载失败");
                    return;
                }
                for (Bitmap bitmap : bitmaps) {
                    ImageView imageView = new ImageView(SzbNewActivity.this);
                    // Lets each ImageView take the bitmap's aspect ratio within the column width.
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView);
                }
            }
        });
    }
}
