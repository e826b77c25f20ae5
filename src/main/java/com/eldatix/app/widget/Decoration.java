/*
 * Item decoration that adds nothing to RecyclerView.ItemDecoration's default drawing or item
 * offsets.
 */
package com.eldatix.app.widget;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public class Decoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);


    }
}
