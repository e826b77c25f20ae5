/*
 * Caches the title, time and type texts and the image of one news row; each is found once in the
 * constructor and stays null if the layout lacks its id.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class HDTGNewsViewHolder extends RecyclerView.ViewHolder {
	public TextView titlestring;
	public TextView time;
	public TextView newstype;
	public ImageView newsimage;

	public HDTGNewsViewHolder(View view) {
		super(view);
		titlestring = (TextView) view.findViewById(R.id.titlestring);
		time = (TextView) view.findViewById(R.id.time);
		newstype = (TextView) view.findViewById(R.id.newstype);
		newsimage = (ImageView) view.findViewById(R.id.newsimage);
	}
}
