/*
 * Keeps the widgets of one standard news row: text fields, a thumbnail, a play button with its
 * video duration, and an image count with its layout. The constructor resolves every id once from
 * the row view; a layout lacking an id leaves that field null, so binding code must check before
 * using it. This holder has no default_message field, only the dyh_message block with its own
 * image, time and befrom text.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

public class DefaultNewsViewHolder extends RecyclerView.ViewHolder {
	public TextView titlestring;
	public TextView showstring;
	public TextView time;
	public TextView video_time;
	public TextView newstype;
	public ImageView newsimage;
	public ImageView playbutton;
	public TextView image_count;
	public LinearLayout video_layout;
	public LinearLayout image_count_layout;


	public LinearLayout dyh_message;
	public ImageView dhy_image;
	public TextView dyh_time;
	public TextView befrom;

	public DefaultNewsViewHolder(View view) {
		super(view);
		titlestring = (TextView) view.findViewById(R.id.titlestring);
		showstring = (TextView) view.findViewById(R.id.showstring);
		time = (TextView) view.findViewById(R.id.time);
		video_time = (TextView) view.findViewById(R.id.video_time);
		newstype = (TextView) view.findViewById(R.id.newstype);
		newsimage = (ImageView) view.findViewById(R.id.newsimage);
		// playbutton is cast to ImageView and video_layout to LinearLayout; each cast must match
		// the widget class in the layout, or construction throws ClassCastException.
		playbutton = (ImageView) view.findViewById(R.id.playbutton);
		image_count = (TextView) view.findViewById(R.id.image_count);
		video_layout = (LinearLayout) view.findViewById(R.id.video_layout);
		image_count_layout = (LinearLayout) view.findViewById(R.id.image_count_layout);

		dyh_message = (LinearLayout) view.findViewById(R.id.dyh_message);
		dhy_image = (ImageView) view.findViewById(R.id.dhy_image);
		dyh_time = (TextView) view.findViewById(R.id.dyh_time);
		befrom = (TextView) view.findViewById(R.id.befrom);
	}
}
