/*
 * Caches the views of a picture-set row: the main picture with optional overlays, a share icon,
 * title, time, view count, description, an image count and a source text. The constructor resolves
 * all twelve views once, and the adapter then fills or hides them per item.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

/**
 * viewholder-组图
 */

public class VisualNormalViewHolder extends RecyclerView.ViewHolder {

    public TextView normal_title,normal_lefttime,normal_pv,visual_normal_desc,
            visually_image_count,befrom;
    /**
     * playbutton and vr are separate ImageViews from normal_picture, so the adapter can show or
     * hide each one on its own for each item.
     */
    public ImageView normal_picture,normal_share,playbutton,vr,normal_onclick;
    public LinearLayout pic_linear;

    public VisualNormalViewHolder(View itemView) {
        super(itemView);
        // pic_linear is a LinearLayout container, so showing or hiding it affects every child view
        // it holds in the layout.
        pic_linear = (LinearLayout) itemView.findViewById(R.id.pic_linear);
        normal_picture = (ImageView) itemView.findViewById(R.id.normal_picture);
        normal_share = (ImageView) itemView.findViewById(R.id.normal_share);
        playbutton = (ImageView) itemView.findViewById(R.id.playbutton);
        vr = (ImageView) itemView.findViewById(R.id.vr);
        normal_onclick = (ImageView) itemView.findViewById(R.id.normal_onclick);

        normal_title = (TextView) itemView.findViewById(R.id.normal_title);
        normal_lefttime = (TextView) itemView.findViewById(R.id.normal_lefttime);
        normal_pv = (TextView) itemView.findViewById(R.id.normal_pv);
        visual_normal_desc = (TextView) itemView.findViewById(R.id.visual_normal_desc);
        // The count is a TextView, so the adapter has to turn a numeric count into a string before
        // setting it.
        visually_image_count = (TextView) itemView.findViewById(R.id.visually_image_count);
        befrom = (TextView) itemView.findViewById(R.id.befrom);
    }
}
