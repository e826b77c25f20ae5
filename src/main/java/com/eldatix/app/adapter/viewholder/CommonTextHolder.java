/*
 * Wraps a row holding a single TextView with id title, found once when the holder is created and
 * reused on later binds.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;

public class CommonTextHolder extends RecyclerView.ViewHolder {
	public TextView title;

	public CommonTextHolder(View view) {
		super(view);
		title = (TextView) view.findViewById(R.id.title);
	}
}
