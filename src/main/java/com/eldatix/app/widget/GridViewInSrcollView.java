/*
 * Replaces the parent's height limit, so the grid measures every row and reports their total
 * height.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在滚动列表中的 GridView，按全部内容的高度显示
 */
public class GridViewInSrcollView extends GridView {

    public GridViewInSrcollView(Context context) {
        super(context);
    }

    public GridViewInSrcollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
