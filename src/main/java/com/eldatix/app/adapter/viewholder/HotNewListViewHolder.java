/*
 * Caches a title text, a more text and a nested newsList RecyclerView, which needs its own layout
 * manager and adapter before it shows any rows.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;

public class HotNewListViewHolder extends RecyclerView.ViewHolder {
	public RecyclerView newsList;
	public TextView item_title;
	public TextView item_more;

	public HotNewListViewHolder(View view) {
		super(view);
		newsList = (RecyclerView) view.findViewById(R.id.newsList);
		item_title = (TextView) view.findViewById(R.id.item_title);
		item_more = (TextView) view.findViewById(R.id.item_more);
	}
}
