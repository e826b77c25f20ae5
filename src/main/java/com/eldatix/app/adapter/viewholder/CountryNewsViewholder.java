/*
 * Holds a row with a checkmore TextView and a nested RecyclerView named country, which needs its
 * own layout manager and adapter before it lists anything.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;

public class CountryNewsViewholder extends RecyclerView.ViewHolder {
	public TextView checkmore;
	public RecyclerView country;

	public CountryNewsViewholder(View view) {
		super(view);
		checkmore = (TextView) view.findViewById(R.id.checkmore);
		country = (RecyclerView) view.findViewById(R.id.country);
	}
}
