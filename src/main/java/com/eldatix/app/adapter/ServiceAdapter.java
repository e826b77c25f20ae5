/*
 * Shows service entries, each with a title, address and icon, above the load-more footer supplied
 * by LoadmoreAdapter, and opens each entry in NewsDetailActivity when tapped. The last position is
 * always treated as the footer, and every other position indexes datalist directly.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.ServiceViewHolder;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.ServiceMode;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.utils.CommonUtils;

public class ServiceAdapter extends LoadmoreAdapter<ServiceMode.ServiceBean> {

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is the load-more footer
        if (viewType == FOOT_VIEW){
            return super.onCreateViewHolder(parent,viewType);
        }
        // Any type other than FOOT_VIEW, including the -1 returned for data rows, gets a service
        // row.
        return new ServiceViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_service_find,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The last position is the footer and the base class binds it, so data rows cover
        // positions 0 to getItemCount() - 2.
        if (position == getItemCount() -1){
            super.onBindViewHolder(holder,position);
            return;
        }
        if (holder instanceof ServiceViewHolder){
            ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
            if (datalist != null){
                // The bounds check stops a position past the end of datalist from throwing; such a
                // row is left unbound.
                if (position < datalist.size()){
                    final ServiceMode.ServiceBean bean = datalist.get(position);
                    serviceViewHolder.item_name.setText(bean.getTitle());
                    serviceViewHolder.item_address.setText(bean.getAddr());
                    Glide.with(this.mContext).load(CommonUtils.getHeadimageURL(bean.getIcon())).into(serviceViewHolder.item_image);
                    serviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,NewsDetailActivity.class);
                            // Passes the entry as a BaseDataMode under the "data" key, with the
                            // link and icon turned into full URLs through CommonUtils.
                            BaseDataMode baseDataMode = new BaseDataMode();
                            baseDataMode.setTitleurl(CommonUtils.getURL(bean.getTitleurl()));
                            baseDataMode.setTitle(bean.getTitle());
                            baseDataMode.setTitlepic(CommonUtils.getHeadimageURL(bean.getIcon()));
                            intent.putExtra("data",baseDataMode);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() -1){
            return super.getItemViewType(position);
        }
        // All non-footer rows share one view type, so -1 only needs to differ from FOOT_VIEW.
        return -1;
    }
}
