/*
 * WebView subclass with only the code and XML constructors; it changes no behaviour.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 详情页使用的 WebView，设置与客户端由使用它的页面负责
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
