/*
 * Caches a row's FlexboxLayout container, into which binding code can add child views, and the
 * firstchar TextView, both found once when the holder is built.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.eldatix.app.R;

public class CountryViewHolder extends RecyclerView.ViewHolder {
	public FlexboxLayout container;
	public TextView firstchar;

	public CountryViewHolder(View view) {
		super(view);
		container = (FlexboxLayout) view.findViewById(R.id.container);
		firstchar = (TextView) view.findViewById(R.id.firstchar);
	}
}
