/*
 * Caches the views of a special-topic or live-news row with one image plus title, time, summary
 * and type texts, looked up once in the constructor.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

/**
 * viewholder-专题/直播
 */

public class ZTZBNewsViewHolder extends RecyclerView.ViewHolder {

    public TextView titlestring,time,showstring,newstype;
    public ImageView newsimage;

    public ZTZBNewsViewHolder(View itemView) {
        super(itemView);

        // These ids share their names with ThreePicNewsViewHolder's, so both layouts resolve to
        // the same R.id values for the title, time, summary and type views.
        titlestring = (TextView) itemView.findViewById(R.id.titlestring);
        time = (TextView) itemView.findViewById(R.id.time);
        showstring = (TextView) itemView.findViewById(R.id.showstring);
        newstype = (TextView) itemView.findViewById(R.id.newstype);
        newsimage = (ImageView) itemView.findViewById(R.id.newsimage);
    }
}
