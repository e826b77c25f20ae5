/*
 * Caches a row's item_name and item_address TextViews and its item_image ImageView, each found
 * once when the holder is built; a missing id leaves that field null.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class ServiceViewHolder extends RecyclerView.ViewHolder{
	public TextView item_name;
	public TextView item_address;
	public ImageView item_image;

	public ServiceViewHolder(View view) {
		super(view);
		item_name = (TextView) view.findViewById(R.id.item_name);
		item_address = (TextView) view.findViewById(R.id.item_address);
		item_image = (ImageView) view.findViewById(R.id.item_image);
	}
}
