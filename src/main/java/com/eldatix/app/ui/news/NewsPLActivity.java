/*
 * Shows a news comment page or a dialogue page inside a WebView. The Intent extra "data" arrives
 * either as a ShareMode or as a comment link string, whose classid and id query parameters are
 * copied into a new ShareMode. A talk item loads the URL that CommonUtils.getURL derives from it,
 * and any other item loads a comment page built from classid and id. Reply links, the dn_relat bar
 * and the toolbar back arrow all act on the same WebView and the same ShareMode.
 */
package com.eldatix.app.ui.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;

import java.io.Serializable;

public class NewsPLActivity extends BaseAcitvity {

    public WebView basewebview;


    private News news;
    private LinearLayout dn_relat;
    public TextView title;
    public LinearLayout toolbar_layout;
    public Toolbar toolbar;
    public ImageView toobar_meun;
    private String newsid;
    private TextView slj;
    public Object object;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pl_webview);
        basewebview = (WebView) findViewById(R.id.basewebview);
        title = (TextView) findViewById(R.id.toobar_title);
        toolbar_layout = (LinearLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_meun = (ImageView) findViewById(R.id.toobar_meun);
        this.slj = (TextView) this.findViewById(R.id.slj);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Back steps through the WebView's own history first and closes the screen only when there
        // is no earlier page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (basewebview.canGoBack()) {
                    basewebview.goBack(); //返回webview网页的上一个页面
                } else if (!basewebview.canGoBack()) {
                    finish();
                }
            }
        });
        dn_relat = (LinearLayout) findViewById(R.id.dn_relat);
        dn_relat.setVisibility(View.VISIBLE);
        Serializable data = getIntent().getSerializableExtra("data");
        if (data instanceof String) {//网页里的评论链接 .../pl/?classid=&id=
            // For a link ending "?classid=12&id=345" the ShareMode gets classid "12" and id "345";
            // a missing parameter gives null.
            Uri link = Uri.parse((String) data);
            ShareMode mode = new ShareMode();
            mode.setClassid(link.getQueryParameter("classid"));
            mode.setId(link.getQueryParameter("id"));
            data = mode;
        }
        // Once the String case has been converted, the extra must be a ShareMode or absent for
        // this cast to hold.
        final ShareMode news = (ShareMode) data;
        // Without an extra nothing is loaded and no listeners are attached, though the bar below
        // the page is already visible.
        if (news == null) {
            return;
        }
        String url;
        if (news.isTalk()) {
            url = CommonUtils.getURL(news.getUrl());
            title.setText("环保宝对话");
        } else {
            // classid 12 and id 345 give a query of "?classid=12&id=345".
            url = "http://www.portal.example/e/pl/?classid=" + news.getClassid() + "&id=" + news.getId();
            title.setText("新闻评论");
        }
        LogUtils.getInstace().showEorrLog(url);
//        加载评论
        if (url == null) return;
        WebSettings settings = basewebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        basewebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("syreply:")) {
                    // The text after the prefix is passed on, so "syreply:789" hands "789" to the
                    // comment window.
                    CommonUtils.showCommentWindow(NewsPLActivity.this, basewebview, news, url.replace("syreply:", ""), basewebview);
                }
                return url.contains("syreply:") || !CommonUtils.isSiteUrl(url);//本站链接（翻页、相关文章）在本页打开
            }
        });


        basewebview.setWebChromeClient(new WebChromeClient());
        dn_relat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar opens the same comment window as a reply link, but with "0" in
                // place of the id taken from a link.
                CommonUtils.showCommentWindow(NewsPLActivity.this, v, news, "0", basewebview);
            }
        });

        WebSettings webSettings = basewebview.getSettings();
        String ua = webSettings.getUserAgentString();
        // The agent string is changed before loadUrl, so even the first request carries the app's
        // suffix.
        webSettings.setUserAgentString(ua + AppConfig.CUSTOM_USERAGENT);//新增自定义浏览器标识
        // Page scripts reach a CommonUtils instance bound to this activity under the name
        // shangYouUtils.
        basewebview.addJavascriptInterface(new CommonUtils(this), "shangYouUtils");
        basewebview.loadUrl(url);
    }

}
