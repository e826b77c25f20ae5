/*
 * Caches the tag, time and content text views of one comment row so that binding does not repeat
 * findViewById lookups.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;

public class BaoliaoCommentViewHolder extends RecyclerView.ViewHolder {
	public TextView tag;
	public TextView time;
	public TextView content;

	public BaoliaoCommentViewHolder(View view) {
		super(view);
		tag = (TextView) view.findViewById(R.id.tag);
		time = (TextView) view.findViewById(R.id.time);
		content = (TextView) view.findViewById(R.id.content);
	}
}
