/*
 * Caches four TextViews and an ImageView under the same ids the news rows use, so code that fills
 * titlestring, time, showstring, newstype and newsimage can treat this row the same way.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class PlistaAdViewHolder extends RecyclerView.ViewHolder {
	public TextView titlestring;
	public TextView time;
	public TextView showstring;
	public TextView newstype;
	public ImageView newsimage;

	public PlistaAdViewHolder(View view) {
		super(view);
		titlestring = (TextView) view.findViewById(R.id.titlestring);
		time = (TextView) view.findViewById(R.id.time);
		showstring = (TextView) view.findViewById(R.id.showstring);
		newstype = (TextView) view.findViewById(R.id.newstype);
		newsimage = (ImageView) view.findViewById(R.id.newsimage);
	}
}
