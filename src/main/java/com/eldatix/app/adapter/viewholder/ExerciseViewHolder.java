/*
 * Caches the widgets of one list row, a title picture, a share icon, title, count and status
 * texts, and a time layout with its text, so an adapter can bind them without repeated lookups.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {
	public ImageView titlepic;
	public ImageView item_share;
	public TextView talk_title;
	public TextView talk_count;
	public TextView talk_status;
	public LinearLayout time_linear;
	public TextView item_time;
	/**
	 * All seven lookups run once here, against the row view handed to the super constructor.
	 */
	public ExerciseViewHolder(View view) {
		super(view);
		titlepic = (ImageView) view.findViewById(R.id.titlepic);
		item_share = (ImageView) view.findViewById(R.id.item_share);
		talk_title = (TextView) view.findViewById(R.id.talk_title);
		talk_count = (TextView) view.findViewById(R.id.talk_count);
		talk_status = (TextView) view.findViewById(R.id.talk_status);
		time_linear = (LinearLayout) view.findViewById(R.id.time_linear);
		item_time = (TextView) view.findViewById(R.id.item_time);
	}
}
