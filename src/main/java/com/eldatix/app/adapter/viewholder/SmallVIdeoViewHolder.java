/*
 * Caches the widgets of a news row that embeds a JCVideoPlayerStandard player next to its title,
 * type, showstring and time texts, plus a dyh_message block with its own image, time and befrom
 * text. All lookups happen once in the constructor against the row view.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class SmallVIdeoViewHolder extends RecyclerView.ViewHolder {
	public TextView titlestring;
	public TextView newstype;
	public TextView showstring;
	/**
	 * The player belongs to a reused holder, so binding a new item must give it that item's video
	 * rather than relying on what it last played.
	 */
	public JCVideoPlayerStandard video;
	public TextView newstime;

	public LinearLayout dyh_message;
	public ImageView dhy_image;
	public TextView dyh_time;
	public TextView befrom;

	public SmallVIdeoViewHolder(View itemView) {
		super(itemView);
		titlestring = (TextView) itemView.findViewById(R.id.titlestring);
		newstype = (TextView) itemView.findViewById(R.id.newstype);
		showstring = (TextView) itemView.findViewById(R.id.showstring);
		newstime = (TextView) itemView.findViewById(R.id.newstime);
		video = (JCVideoPlayerStandard) itemView.findViewById(R.id.video);

		dyh_message = (LinearLayout) itemView.findViewById(R.id.dyh_message);
		dhy_image = (ImageView) itemView.findViewById(R.id.dhy_image);
		dyh_time = (TextView) itemView.findViewById(R.id.dyh_time);
		befrom = (TextView) itemView.findViewById(R.id.befrom);
	}
}
