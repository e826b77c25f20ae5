/*
 * Looks up the name, description, follow-button and avatar views of one account row once, so
 * AllDyhAdapter can bind them directly. The follow view is a TextView, and its tag holds the row's
 * follow state.
 */
package com.eldatix.app.ui.dyh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class DyhMemberViewHolder extends RecyclerView.ViewHolder {
	public TextView subscription_member_name,subscription_member_desc,subscription_member_follow;
	public ImageView subscription_member_image;
	public DyhMemberViewHolder(View itemView) {
		super(itemView);
		subscription_member_name=(TextView)itemView.findViewById(R.id.subscription_member_name);
		subscription_member_desc=(TextView)itemView.findViewById(R.id.subscription_member_desc);
		subscription_member_follow=(TextView)itemView.findViewById(R.id.subscription_member_follow);
		subscription_member_image=(ImageView) itemView.findViewById(R.id.subscription_member_image);
	}

}
