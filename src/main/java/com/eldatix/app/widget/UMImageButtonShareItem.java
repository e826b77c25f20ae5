/*
 * Centres its content and makes itself clickable in code, so each share button needs only its icon
 * and label set in XML.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 分享面板中的一个平台按钮：图标（android:drawableTop）在上，平台名在下
 */
public class UMImageButtonShareItem extends TextView {

    public UMImageButtonShareItem(Context context) {
        this(context, null);
    }

    public UMImageButtonShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
