/*
 * Binds score-list task entries to list rows: onCreateViewHolder inflates an item_score_list row
 * and onBindViewHolder fills it per position from datalist with the entry's title and its
 * has/total counts.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.ScorelistViewholder;
import com.eldatix.app.mode.ScoreListMode;

public class ScoreListAdapter extends MBaseAdapter<ScoreListMode.TasksdataEntity> {

    public ScoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not this call, attaches the row to
        // the parent.
        return new ScorelistViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_list,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScorelistViewholder){
            ScorelistViewholder scorelistViewholder = (ScorelistViewholder) holder;
            // Skips binding when the list is null, shorter than the position or holds null there,
            // so the row keeps whatever text it had.
            if (datalist != null && datalist.size() > position && datalist.get(position) != null) {

                if (!TextUtils.isEmpty(datalist.get(position).getTitle())){

                    scorelistViewholder.scorename.setText(datalist.get(position).getTitle());
                } else{
                    // Clears the name so a recycled row never shows an earlier entry's title.
                    scorelistViewholder.scorename.setText("");
                }

                // Shows progress as has/total, for example has 3 and total 10 give "3/10".
                scorelistViewholder.scorenum.setText(datalist.get(position).getHas() + "/" + datalist.get(position).getTotal());

            }
        }
    }
}
