/*
 * Shows BiaoliaoListMode.BaoliaoPl comment entries in a RecyclerView, inflating
 * baoliao_comment_item for each row and filling its status tag, time and text. Data arrives
 * through setList, or by changing the list returned from getList. The adapter starts with an empty
 * ArrayList, so it shows no rows until data is supplied.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.BaoliaoCommentViewHolder;
import com.eldatix.app.mode.BiaoliaoListMode;
import com.eldatix.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class BaoliaoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Backing rows. setList replaces this reference outright and can set it to null, which
     * getItemCount treats as zero rows.
     */
    private List<BiaoliaoListMode.BaoliaoPl> list;

    public BaoliaoCommentAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new BaoliaoCommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baoliao_comment_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaoliaoCommentViewHolder viewholder = (BaoliaoCommentViewHolder) holder;
        // A null entry leaves the recycled holder's views as they were last bound.
        if (list.get(position) != null) {
            BiaoliaoListMode.BaoliaoPl bean = list.get(position);
            // Both branches set visibility because the holder may be reused from a row in the
            // other state. GONE also removes the tag's space from the layout.
            if (bean.getStatus() != null && !"".equals(bean.getStatus())){

                viewholder.tag.setText(bean.getStatus());
                viewholder.tag.setVisibility(View.VISIBLE);
            }else {
                viewholder.tag.setVisibility(View.GONE);
            }

            // The time is always written, even when the status and text are empty.
            viewholder.time.setText(TimeUtils.millisToDateStr(bean.getSaytime()));
            if (bean.getSaytext() != null && !"".equals(bean.getSaytext())){

                viewholder.content.setText(bean.getSaytext());
                viewholder.content.setVisibility(View.VISIBLE);
            }else {
                viewholder.content.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public List<BiaoliaoListMode.BaoliaoPl> getList() {
        return list;
    }

    public void setList(List<BiaoliaoListMode.BaoliaoPl> list) {
        this.list = list;
    }
}
