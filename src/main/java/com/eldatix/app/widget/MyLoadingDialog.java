/*
 * Dialog in the ad_dialog style that shows a WebLoadingLayout, kept in a package-visible field so
 * subclasses can change its text.
 */
package com.eldatix.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.eldatix.app.R;

/**
 * 加载中对话框
 */
public class MyLoadingDialog extends Dialog {
    WebLoadingLayout loadingLayout;

    public MyLoadingDialog(Context context) {
        super(context, R.style.ad_dialog);
        loadingLayout = new WebLoadingLayout(context);
        setContentView(loadingLayout);
        // Outside touches do not close it; the back key still can.
        setCanceledOnTouchOutside(false);
    }
}
