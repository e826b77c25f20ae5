/*
 * Vote screen whose initdata only forwards the web view and object unchanged to BaseWebActivity.
 */
package com.eldatix.app.ui.news;

import android.annotation.SuppressLint;

import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.widget.MyWebView;

/**
 * 投票
 */
public class NewsDetailVoteActivity extends BaseWebActivity {
	@Override
	@SuppressLint("JavascriptInterface")
	public void initdata(MyWebView webview, Object object) {
		super.initdata(webview, object);
	}
}
