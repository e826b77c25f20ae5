/*
 * Caches the views of one interview row (cover picture, expert avatar and name, title, count,
 * status and a share icon) so an adapter can bind them without further lookups.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;
import com.eldatix.app.widget.CircleImageView;

/**
 * viewholder-访谈
 */

public class TalkNewsViewHolder extends RecyclerView.ViewHolder {

    public ImageView titlepic,item_share;
    public TextView talk_title,expert_name,talk_count,talk_status;
    /**
     * The avatar is cast to the app's CircleImageView, so the headimage view in the layout must be
     * that class or a subclass, or construction throws ClassCastException.
     */
    public CircleImageView headimage;

    public TalkNewsViewHolder(View itemView) {
        super(itemView);
        titlepic = (ImageView) itemView.findViewById(R.id.titlepic);
        headimage = (CircleImageView) itemView.findViewById(R.id.headimage);
        item_share = (ImageView) itemView.findViewById(R.id.item_share);
        expert_name = (TextView) itemView.findViewById(R.id.expert_name);
        talk_title = (TextView) itemView.findViewById(R.id.talk_title);
        talk_count = (TextView) itemView.findViewById(R.id.talk_count);
        talk_status = (TextView) itemView.findViewById(R.id.talk_status);
    }
}
