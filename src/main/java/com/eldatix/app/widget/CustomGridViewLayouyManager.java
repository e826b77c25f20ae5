/*
 * Makes a grid RecyclerView size itself to its content by measuring every item in onMeasure
 * instead of taking the parent's size. Each item is fetched from the recycler, measured with its
 * margins into a shared two-slot array, and recycled. The first item of each row or column adds to
 * the main-axis total, the first item alone sets the cross-axis size, and an EXACTLY spec on
 * either side overrides the computed value.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomGridViewLayouyManager extends GridLayoutManager {
    /**
     * Reused output of measureScrapChild: slot 0 holds width plus horizontal margins and slot 1
     * holds height plus vertical margins. If a measure fails, the values from the previous item
     * remain.
     */
    private int[] mMeasuredDimension = new int[2];

    /**
     * @param context
     * @param spanCount 一排的个数
     */
    public CustomGridViewLayouyManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            // colSpan is the number of items per row. With span count 4 and span size 2, colSpan
            // is 2, so items 0, 2 and 4 start rows and each adds its size once.
            final int colSpan = getSpanCount() / getSpanSizeLookup().getSpanSize(i);
            int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureScrapChild(recycler, i, itemWidthSpec, itemHeightSpec, mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                if (i % colSpan == 0) {
                    width = width + mMeasuredDimension[0];
                }

                // The cross-axis size comes from the first item only.
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % colSpan == 0) {
                    height = height + mMeasuredDimension[1];
                }

                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }

        // An exact parent spec overrides the computed content size on that side.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // Exceptions are printed and ignored, leaving mMeasuredDimension unchanged for this
        // position.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Returns the view to the recycler so the real layout pass can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
