/*
 * MyLoadingDialog under another name; it adds nothing.
 */
package com.eldatix.app.widget;

import android.content.Context;

/**
 * 网页加载中对话框
 */
public class WebLoadingDialog extends MyLoadingDialog {

    public WebLoadingDialog(Context context) {
        super(context);
    }
}
