/*
 * Caches the five views of one subscribed-member row so an adapter can fill them on every bind
 * without searching the item layout again; all lookups happen once, in the constructor.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

/**
 * viewholder-订阅用户列表
 */

public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

    public ImageView subscription_member_image;
    public TextView subscription_member_name,subscription_member_desc,message_num,subscription_time;

    /**
     * A view whose id is missing from the inflated layout leaves its field null, so the adapter
     * must bind only layouts that contain all five ids.
     */
    public SubscriptionViewHolder(View itemView) {
        super(itemView);

        subscription_member_image = (ImageView) itemView.findViewById(R.id.subscription_member_image);
        message_num = (TextView) itemView.findViewById(R.id.message_num);
        subscription_member_name = (TextView) itemView.findViewById(R.id.subscription_member_name);
        subscription_member_desc = (TextView) itemView.findViewById(R.id.subscription_member_desc);
        subscription_time = (TextView) itemView.findViewById(R.id.subscription_time);
    }
}
