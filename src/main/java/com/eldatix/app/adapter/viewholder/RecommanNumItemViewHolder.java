/*
 * Holds an item's image, a dian image, name and type texts and a follow CheckBox. Because a
 * CheckBox keeps its own checked state, binding must set it for every item so a recycled row never
 * shows the state of a previous one.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class RecommanNumItemViewHolder extends RecyclerView.ViewHolder {
	public ImageView num_image;
	public ImageView dian;
	public TextView num_name;
	public TextView num_type;
	public CheckBox follow;
	public RecommanNumItemViewHolder(View view) {
		super(view);
		num_image = (ImageView) view.findViewById(R.id.num_image);
		dian = (ImageView) view.findViewById(R.id.dian);
		num_name = (TextView) view.findViewById(R.id.num_name);
		num_type = (TextView) view.findViewById(R.id.num_type);
		follow = (CheckBox) view.findViewById(R.id.follow);
	}
}
