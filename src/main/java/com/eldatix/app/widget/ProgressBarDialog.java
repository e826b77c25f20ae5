/*
 * Keeps at most one loading dialog in a static field. display closes any earlier one before
 * showing a new one, setContent changes its text, and destroy dismisses it and clears the field.
 */
package com.eldatix.app.widget;

import android.content.Context;

/**
 * 显示进度文字的加载对话框，同一时间只有一个
 */
public class ProgressBarDialog extends MyLoadingDialog {
    private static ProgressBarDialog dialog;

    private ProgressBarDialog(Context context) {
        super(context);
    }

    public static void display(Context context) {
        destroy();
        dialog = new ProgressBarDialog(context);
        dialog.show();
    }

    public static void setContent(String content) {
        if (dialog != null) {
            dialog.loadingLayout.text.setText(content);
        }
    }

    public static void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
