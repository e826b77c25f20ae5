/*
 * Holds a nested RecyclerView, stored as recyclerView but found under id recommend_num, and a
 * change layout that binding code can make clickable.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldatix.app.R;

public class NewsRecommandNumViewHolder extends RecyclerView.ViewHolder {
	public RecyclerView recyclerView;
	public LinearLayout change;

	public NewsRecommandNumViewHolder(View view) {
		super(view);
		recyclerView = (RecyclerView) view.findViewById(R.id.recommend_num);
		change = (LinearLayout) view.findViewById(R.id.change);
	}
}
