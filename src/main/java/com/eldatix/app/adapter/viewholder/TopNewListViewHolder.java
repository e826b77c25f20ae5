/*
 * Holds an item that contains its own RecyclerView, newsList, so several pinned news entries can
 * be listed inside one row of the outer list.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.app.R;

/**
 * viewholder-置顶新闻列表
 */

public class TopNewListViewHolder extends RecyclerView.ViewHolder {

    /**
     * The nested list needs its own adapter and layout manager before it displays anything.
     */
    public RecyclerView newsList;

    public TopNewListViewHolder(View itemView) {
        super(itemView);

        newsList = (RecyclerView)itemView.findViewById(R.id.newsList);
    }
}
