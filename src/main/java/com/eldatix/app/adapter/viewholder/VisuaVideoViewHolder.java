/*
 * Caches the views of a video row: title, time text, view count, source text and an embedded
 * JCVideoPlayerStandard player from the jcvideoplayer library, all looked up once in the
 * constructor.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * viewholder-视频
 */

public class VisuaVideoViewHolder extends RecyclerView.ViewHolder {

    public TextView video_lefttime,video_title,video_pv,befrom;
    public ImageView video_share;
    public JCVideoPlayerStandard video;

    public VisuaVideoViewHolder(View itemView) {
        super(itemView);

        video_lefttime = (TextView) itemView.findViewById(R.id.video_lefttime);
        video_title = (TextView) itemView.findViewById(R.id.video_title);
        video_pv = (TextView) itemView.findViewById(R.id.video_pv);
        befrom = (TextView) itemView.findViewById(R.id.befrom);
        // The cast needs the layout's video view to be a JCVideoPlayerStandard; any other view
        // type throws ClassCastException when the holder is built.
        video = (JCVideoPlayerStandard) itemView.findViewById(R.id.video);
    }
}
