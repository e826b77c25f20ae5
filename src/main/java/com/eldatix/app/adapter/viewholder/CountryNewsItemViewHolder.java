/*
 * Caches the country name text, the news image and the news name text of one list item, looking
 * each up once in the constructor so later binds can set them directly.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class CountryNewsItemViewHolder extends RecyclerView.ViewHolder {
	public TextView country_name;
	public ImageView news_image;
	public TextView news_name;

	public CountryNewsItemViewHolder(View view) {
		super(view);
		country_name = (TextView) view.findViewById(R.id.country_name);
		news_image = (ImageView) view.findViewById(R.id.news_image);
		news_name = (TextView) view.findViewById(R.id.news_name);
	}
}
