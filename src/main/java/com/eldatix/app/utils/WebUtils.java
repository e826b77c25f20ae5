/*
 * Opens a URL either in a hidden WebView, to learn its page title, or in an external browser.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebUtils {

    /**
     * 在不显示的WebView中加载url，通过 callback.onReceivedTitle 得到网页标题
     */
    public static void obtainUrlTitle(Context context, String url, WebChromeClient callback) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(callback);
        webView.loadUrl(url);
    }

    //用外部浏览器打开
    public static void openUrlByThreeBrowser(Context context, String url) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an activity. If no app
        // handles the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
