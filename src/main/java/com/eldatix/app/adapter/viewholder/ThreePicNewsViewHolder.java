/*
 * Caches the views of a news row that has three image slots, an image-count area and two
 * LinearLayout groups, default_message and dyh_message, each paired with its own time text (time
 * and dyh_time). Every view is looked up once in the constructor, and the adapter decides which
 * group and images to fill or hide for each item.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

/**
 * viewholder-三图/默认
 */

public class ThreePicNewsViewHolder extends RecyclerView.ViewHolder {


    /**
     * time belongs with the default_message group and dyh_time with dyh_message, so the adapter
     * must write the time into the field of whichever group it shows.
     */
    public TextView titlestring,time,showstring,newstype,image_count,befrom,dyh_time;
    public ImageView newsimage1,newsimage2,newsimage3,dhy_image;
    public LinearLayout image_count_layout, default_message, dyh_message;

    public ThreePicNewsViewHolder(View itemView) {
        super(itemView);

        titlestring = (TextView) itemView.findViewById(R.id.titlestring);
        time = (TextView) itemView.findViewById(R.id.time);
        showstring = (TextView) itemView.findViewById(R.id.showstring);
        newstype = (TextView) itemView.findViewById(R.id.newstype);
        newsimage1 = (ImageView) itemView.findViewById(R.id.newsimage1);
        newsimage2 = (ImageView) itemView.findViewById(R.id.newsimage2);
        newsimage3 = (ImageView) itemView.findViewById(R.id.newsimage3);
        image_count = (TextView) itemView.findViewById(R.id.image_count);
        image_count_layout = (LinearLayout) itemView.findViewById(R.id.image_count_layout);
        default_message = (LinearLayout) itemView.findViewById(R.id.default_message);
        dyh_message= (LinearLayout) itemView.findViewById(R.id.dyh_message);
        // Both the field and the layout id are spelled dhy_image, unlike the other dyh_ names, so
        // a rename must change the layout id as well.
        dhy_image= (ImageView) itemView.findViewById(R.id.dhy_image);
        dyh_time= (TextView) itemView.findViewById(R.id.dyh_time);
        befrom= (TextView) itemView.findViewById(R.id.befrom);
    }
}
