/*
 * Holds direct references to the widgets of one news row, so the adapter can set text, images and
 * visibility without walking the view tree on each bind. Every lookup runs once in the constructor
 * against the row view passed in, and any id missing from that layout yields a null field. The
 * fields form two groups: title, image, play and image-count widgets, and a dyh_message block with
 * its own image, time and befrom text beside default_message.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

public class BigImageNewsViewHolder extends RecyclerView.ViewHolder {
	public TextView titlestring;
	public TextView newstype;
	public TextView showstring;
	public TextView time;
	public TextView video_time;
	public ImageView newsimage;
	public ImageView iamge2;
	public FrameLayout playlayout;
	public FrameLayout toplayout;
	public TextView image_count;
	public LinearLayout image_count_layout;
	public LinearLayout playbutton_layout;

	/**
	 * default_message and dyh_message are both looked up from the same row, so binding code can
	 * set either block's visibility per item.
	 */
	public LinearLayout default_message;
	public LinearLayout dyh_message;
	public ImageView dhy_image;
	public TextView dyh_time;
	public TextView befrom;

	/**
	 * Each cast assumes the layout declares that id with the matching widget class; a different
	 * class throws ClassCastException when the holder is created, not when it is bound.
	 */
	public BigImageNewsViewHolder(View itemView) {
		super(itemView);
		titlestring = (TextView) itemView.findViewById(R.id.titlestring);
		newstype = (TextView) itemView.findViewById(R.id.newstype);
		showstring = (TextView) itemView.findViewById(R.id.showstring);
		time = (TextView) itemView.findViewById(R.id.time);
		video_time = (TextView) itemView.findViewById(R.id.video_time);
		newsimage = (ImageView) itemView.findViewById(R.id.newsimage);
		iamge2 = (ImageView) itemView.findViewById(R.id.iamge2);
		playlayout = (FrameLayout) itemView.findViewById(R.id.playlayout);
		toplayout = (FrameLayout) itemView.findViewById(R.id.toplayout);
		image_count = (TextView) itemView.findViewById(R.id.image_count);
		image_count_layout = (LinearLayout) itemView.findViewById(R.id.image_count_layout);
		playbutton_layout = (LinearLayout) itemView.findViewById(R.id.playbutton_layout);

		default_message = (LinearLayout) itemView.findViewById(R.id.default_message);
		dyh_message = (LinearLayout) itemView.findViewById(R.id.dyh_message);
		dhy_image = (ImageView) itemView.findViewById(R.id.dhy_image);
		dyh_time = (TextView) itemView.findViewById(R.id.dyh_time);
		befrom = (TextView) itemView.findViewById(R.id.befrom);
	}
}
