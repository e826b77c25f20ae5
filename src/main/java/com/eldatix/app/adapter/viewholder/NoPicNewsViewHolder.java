/*
 * Caches the titlestring, time, showstring and newstype texts of a news row that has no image
 * view. Each lookup runs once in the constructor, and a missing id leaves its field null.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

public class NoPicNewsViewHolder extends RecyclerView.ViewHolder {
	public TextView titlestring;
	public TextView time;
	public TextView showstring;
	public TextView newstype;

	/**
	 * default_message and dyh_message are separate layouts in one row, so binding can show one and
	 * hide the other per item without a second view type.
	 */
	public LinearLayout default_message;
	public LinearLayout dyh_message;
	public ImageView dhy_image;
	public TextView dyh_time;
	public TextView befrom;

	public NoPicNewsViewHolder(View view) {
		super(view);
		titlestring = (TextView) view.findViewById(R.id.titlestring);
		time = (TextView) view.findViewById(R.id.time);
		showstring = (TextView) view.findViewById(R.id.showstring);
		newstype = (TextView) view.findViewById(R.id.newstype);

		default_message = (LinearLayout) view.findViewById(R.id.default_message);
		dyh_message = (LinearLayout) view.findViewById(R.id.dyh_message);
		dhy_image = (ImageView) view.findViewById(R.id.dhy_image);
		dyh_time = (TextView) view.findViewById(R.id.dyh_time);
		befrom = (TextView) view.findViewById(R.id.befrom);
	}
}
