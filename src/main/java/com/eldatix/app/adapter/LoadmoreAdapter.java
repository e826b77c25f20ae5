/*
 * Base adapter for paged lists that holds the rows in datalist and always adds one extra row at
 * the end, the load-more footer. The caller sets state through setLoadState, and the footer
 * binding turns it into a progress indicator, a status text, or a hidden footer. Subclasses supply
 * their own row view types and holders and hand the footer back to these methods. addDatalist
 * appends a page and clearDataList empties the rows; neither of them, nor setLoadState, notifies
 * the RecyclerView.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.FootViewHolder;
import com.eldatix.app.utils.ScreenTools;

import java.util.ArrayList;
import java.util.List;

public class LoadmoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> datalist;
    public Context mContext;
    /**
     * The footer view type shares the value 0 with LOAD_STATE_LOADING, but one is a view type and
     * the other a load state, so the two are never compared.
     */
    public static final int FOOT_VIEW = 0x0000;
    public static final int LOAD_STATE_LOADING = 0x0000;
    public static final int LOAD_STATE_COMPLETED = 0x0001;
    public static final int LOAD_STATE_NOMOREDATA = 0x0002;
    public static final int LOAD_STATE_ERROR = 0x0003;
    public static final int LOAD_STATE_NODATE = 0x0004;
    public static final int LOAD_STATE_NONE = 0x0005;
    public String loadstring = "";
    /**
     * Starts as loading, so a new adapter shows a progress indicator in its footer until the
     * caller changes the state.
     */
    public int state = LOAD_STATE_LOADING;
    /**
     * When set, the footer gets 20dp margins on top and both sides and 45dp at the bottom.
     */
    private boolean footpadding = false;

    public LoadmoreAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setFootpadding(boolean footpadding) {
        this.footpadding = footpadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FOOT_VIEW:
                holder = new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.loadmore_footview, null));
                return holder;

        }
        // Every type other than the footer yields null, so a subclass with its own rows must
        // create their holders itself.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Margins are applied only when the flag is on; a recycled footer keeps any margins
            // set earlier even after the flag is turned off.
            if (footpadding) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footViewHolder.loading_layout.getLayoutParams();
                int padding = ScreenTools.dip2px(mContext, 20);
                layoutParams.setMargins(padding, padding, padding, ScreenTools.dip2px(mContext, 45));
                footViewHolder.loading_layout.setLayoutParams(layoutParams);
            }
            footViewHolder.loading_layout.setVisibility(View.VISIBLE);//LOAD_STATE_NONE 隐藏后，其它状态重新显示
            switch (state) {
                case LOAD_STATE_LOADING:
                    loadstring = "加载中...";
                    footViewHolder.loadprogress.setVisibility(View.VISIBLE);
                    break;
                case LOAD_STATE_COMPLETED:
                    loadstring = "";
                    footViewHolder.loadprogress.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_NOMOREDATA:
                    loadstring = "已加载所有数据";
                    footViewHolder.loadprogress.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_ERROR:
                    loadstring = "加载失败";
                    footViewHolder.loadprogress.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_NODATE:
                    loadstring = "没有相关数据";
                    footViewHolder.loadprogress.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_NONE:
                    loadstring = "";
                    footViewHolder.loading_layout.setVisibility(View.GONE);
                    break;

            }
            footViewHolder.loadstring.setText(loadstring);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position, including position 0 when there is no data.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One row more than the data for the footer, and 1 before any data has been added.
        return datalist != null ? datalist.size() + 1 : 1;
    }

    public List<T> getDatalist() {
        return datalist;
    }

    /**
     * Creates the backing list on first use and then appends, so successive pages build up in
     * order.
     */
    public void addDatalist(List<T> datalist) {
        if (this.datalist == null) {
            this.datalist = new ArrayList<>();
        }
        this.datalist.addAll(datalist);
    }

    /**
     * Empties the existing list in place rather than replacing it, so getDatalist callers holding
     * the old reference see it cleared.
     */
    public void clearDataList() {
        if (datalist != null) {
            this.datalist.clear();
        }
    }

    /**
     * Takes effect the next time the footer is bound, so the caller must refresh the list to show
     * it.
     */
    public void setLoadState(int state) {
        this.state = state;
    }
}
