/*
 * Caches the scorename and scorenum TextViews of one list row, looked up once in the constructor
 * so each bind only sets their text.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;

public class ScorelistViewholder extends RecyclerView.ViewHolder{
	public TextView scorename;
	public TextView scorenum;
	public ScorelistViewholder(View view){
		super(view);
		scorename = (TextView) view.findViewById(R.id.scorename);
		scorenum = (TextView) view.findViewById(R.id.scorenum);
	}
}
