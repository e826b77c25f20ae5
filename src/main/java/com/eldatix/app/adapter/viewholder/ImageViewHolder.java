/*
 * Holds an image row's picture and its delete icon, looked up once when the holder is created.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.eldatix.app.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
	public ImageView image;
	public ImageView delete;

	public ImageViewHolder(View view) {
		super(view);
		image = (ImageView) view.findViewById(R.id.image);
		delete = (ImageView) view.findViewById(R.id.delete);
	}
}
