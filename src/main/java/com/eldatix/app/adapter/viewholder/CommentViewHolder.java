/*
 * Caches the views of one comment row: the commenter's image, name, time and delete label, plus
 * the commented news item's image and title. Each field is looked up once when the holder is
 * created.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
	public ImageView image;
	public TextView name;
	public TextView saytime;
	public TextView delete;
	public TextView content;
	public ImageView newsimage;
	public TextView newstitle;

	public CommentViewHolder(View view) {
		super(view);
		// findViewById returns null for ids missing from the inflated layout, so such fields stay
		// null.
		image = (ImageView) view.findViewById(R.id.image);
		name = (TextView) view.findViewById(R.id.name);
		saytime = (TextView) view.findViewById(R.id.saytime);
		delete = (TextView) view.findViewById(R.id.delete);
		content = (TextView) view.findViewById(R.id.content);
		newsimage = (ImageView) view.findViewById(R.id.newsimage);
		newstitle = (TextView) view.findViewById(R.id.newstitle);
	}
}
