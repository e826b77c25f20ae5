/*
 * Holds one guide row: a title, a guide text and an image, each looked up by id once when the
 * holder is created.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class ZhuantiGuideViewHolder extends RecyclerView.ViewHolder {
	public TextView title;
	public TextView guide;
	public ImageView image;

	public ZhuantiGuideViewHolder(View view) {
		super(view);
		title = (TextView) view.findViewById(R.id.title);
		guide = (TextView) view.findViewById(R.id.guide);
		image = (ImageView) view.findViewById(R.id.image);
	}
}
