/*
 * Holds an image, name and type texts and a follow TextView for one item; since follow is a plain
 * TextView, any followed state must be drawn by the binding code.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class HeadRecommanNumItemViewHolder extends RecyclerView.ViewHolder {
	public ImageView num_image;
	public TextView num_name;
	public TextView num_type;
	public TextView follow;
	public HeadRecommanNumItemViewHolder(View view) {
		super(view);
		num_image = (ImageView) view.findViewById(R.id.num_image);
		num_name = (TextView) view.findViewById(R.id.num_name);
		num_type = (TextView) view.findViewById(R.id.num_type);
		follow = (TextView) view.findViewById(R.id.follow);
	}
}
