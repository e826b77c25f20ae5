/*
 * Looks up the child views of one list row once, in the constructor, and exposes them as public
 * fields that a RecyclerView adapter fills on each bind. The images and comment_list fields are
 * nested RecyclerViews, so each needs its own layout manager and adapter before it shows anything.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.eldatix.app.R;
import com.eldatix.app.widget.CircleImageView;

public class BaoliaoViewHolder extends RecyclerView.ViewHolder {
	public TextView content;
	public TextView heading;
	public TextView label_name;
	public TextView label_time;
	public RecyclerView images;
	public PhotoView image;
	public PhotoView onlyOnImage;
	public CircleImageView circleImageView;
	public RecyclerView comment_list;
	public LinearLayout layout_location;
	public TextView tv_location;

	public BaoliaoViewHolder(View view) {
		super(view);
		content = (TextView) view.findViewById(R.id.content);
		heading = (TextView) view.findViewById(R.id.heading);
		label_name = (TextView) view.findViewById(R.id.label_name);
		label_time = (TextView) view.findViewById(R.id.label_time);
		images = (RecyclerView) view.findViewById(R.id.images);
		// onlyOnImage is read from the view with id only_one_image; a layout without that id
		// leaves the field null instead of failing here.
		onlyOnImage = (PhotoView) view.findViewById(R.id.only_one_image);
		circleImageView = (CircleImageView) view.findViewById(R.id.user_head_img);
		comment_list = (RecyclerView) view.findViewById(R.id.comment_list);
		layout_location = (LinearLayout) view.findViewById(R.id.layout_location);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
	}
}
