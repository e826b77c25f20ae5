/*
 * Holds a recommend_text title, a more text, a recommend_content layout, a recommend_bg image and
 * a nested recommend_list RecyclerView. The nested list needs its own layout manager and adapter,
 * while binding code sets the other widgets directly after the single lookup in the constructor.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

public class ShangyouNumViewHolder extends RecyclerView.ViewHolder{
	public TextView recommend_text;
	public TextView more;
	public LinearLayout recommend_content;
	public ImageView recommend_bg;
	public RecyclerView recommend_list;

	public ShangyouNumViewHolder(View view) {
		super(view);
		recommend_text = (TextView) view.findViewById(R.id.recommend_text);
		more = (TextView) view.findViewById(R.id.more);
		recommend_content = (LinearLayout) view.findViewById(R.id.recommend_content);
		recommend_bg = (ImageView) view.findViewById(R.id.recommend_bg);
		recommend_list = (RecyclerView) view.findViewById(R.id.recommend_list);
	}
}
