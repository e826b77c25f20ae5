/*
 * Holds an add_subscription layout and a tuijain TextView for one row; both are found once, and
 * binding code can attach a click handler to the layout.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

public class SubscriptionADDViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout add_subscription;
	public TextView tuijain;

	public SubscriptionADDViewHolder(View view) {
		super(view);
		add_subscription = (LinearLayout) view.findViewById(R.id.add_subscription);
		tuijain = (TextView) view.findViewById(R.id.tuijain);
	}
}
