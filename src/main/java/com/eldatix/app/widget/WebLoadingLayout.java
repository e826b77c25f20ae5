/*
 * Vertical, centred layout built in code: a ProgressBar above a text that starts as "加载中...". show
 * and hide toggle its visibility.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网页加载中的提示：进度圈和文字
 */
public class WebLoadingLayout extends LinearLayout {
    /**
     * Package-visible so ProgressBarDialog can replace the message.
     */
    TextView text;

    public WebLoadingLayout(Context context) {
        this(context, null);
    }

    public WebLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText("加载中...");
        addView(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE, not INVISIBLE, so the hidden layout takes no space.
        setVisibility(GONE);
    }
}
