/*
 * Caches the PhotoView with id image from one inflated RecyclerView row, so an adapter can bind it
 * without searching again.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bm.library.PhotoView;
import com.eldatix.app.R;

public class BaoliaoItemImageViewHolder extends RecyclerView.ViewHolder {
	public PhotoView image;

	public BaoliaoItemImageViewHolder(View view) {
		super(view);
		image = (PhotoView) view.findViewById(R.id.image);
	}
}
