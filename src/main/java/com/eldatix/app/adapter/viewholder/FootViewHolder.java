/*
 * Holds a loadstring text, a loadprogress bar and a loading_layout for one row, so binding code
 * can change the text and show or hide the bar and layout as loading proceeds.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldatix.app.R;

public class FootViewHolder extends RecyclerView.ViewHolder{
	public TextView loadstring;
	public ProgressBar loadprogress;
	public LinearLayout loading_layout;

	public FootViewHolder(View view) {
		super(view);
		loadstring = (TextView) view.findViewById(R.id.loadstring);
		loadprogress = (ProgressBar) view.findViewById(R.id.loadprogress);
		loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
	}
}
