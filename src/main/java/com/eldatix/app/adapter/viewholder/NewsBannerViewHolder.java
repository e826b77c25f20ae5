/*
 * Gathers the many widgets of one row in a single holder: a Banner, a grid of child columns, a
 * subscription head with image, name and description, several area and layout containers, and a
 * city and weather block with a background image. Every field is resolved once in the constructor
 * from the same row view. Any id the inflated layout lacks leaves its field null, so one holder
 * class can back layouts that include only some of these parts.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.app.R;
import com.eldatix.app.widget.Banner;
import com.eldatix.app.widget.CircleImageView;
import com.eldatix.app.widget.GridViewInSrcollView;

public class NewsBannerViewHolder extends RecyclerView.ViewHolder {
	public Banner banner;
	/**
	 * Banner and GridViewInSrcollView are app widgets; the casts require the layout to declare
	 * exactly those classes for banner and child_cloumn.
	 */
	public GridViewInSrcollView child_cloumn;
	public TextView desc;
	public RelativeLayout subscription_head;
	public CircleImageView subcription_image;
	public TextView subcription_name;
	public TextView subcription_desc;

	public RelativeLayout area_layout;
	public RelativeLayout layout_quxian;
	public LinearLayout zhuanti;
	public LinearLayout dyh_linear;
	public ImageView image;
	public ImageView dyh_img;
	public TextView guide;

	/**
	 * The weather fields are plain text and image views; their content is set entirely by the code
	 * that binds this holder.
	 */
	public TextView tv_city;
	public TextView tv_weather;
	public ImageView background;
	public ImageView weather_icon;

	public NewsBannerViewHolder(View view) {
		super(view);
		banner = (Banner) view.findViewById(R.id.banner);
		child_cloumn = (GridViewInSrcollView) view.findViewById(R.id.child_cloumn);
		desc = (TextView) view.findViewById(R.id.desc);
		subscription_head = (RelativeLayout) view.findViewById(R.id.subscription_head);
		subcription_image = (CircleImageView) view.findViewById(R.id.subcription_image);
		subcription_name = (TextView) view.findViewById(R.id.subcription_name);
		subcription_desc = (TextView) view.findViewById(R.id.subcription_desc);

		area_layout = (RelativeLayout) view.findViewById(R.id.area_layout);
		layout_quxian = (RelativeLayout) view.findViewById(R.id.layout_quxian);
		zhuanti = (LinearLayout) view.findViewById(R.id.zhuanti);
		dyh_linear = (LinearLayout) view.findViewById(R.id.dyh_linear);
		image = (ImageView) view.findViewById(R.id.image);
		dyh_img = (ImageView) view.findViewById(R.id.dyh_img);
		guide = (TextView) view.findViewById(R.id.guide);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_weather = (TextView) view.findViewById(R.id.tv_weather);
		background = (ImageView) view.findViewById(R.id.background);
		weather_icon = (ImageView) view.findViewById(R.id.weather_icon);
	}
}
