/*
 * Lists the user's followed subscription accounts between a fixed add row at the top and the
 * load-more footer at the bottom. The extra top row shifts every data row by one, so position p
 * shows datalist[p - 1]; getItemCount, getItemViewType and onBindViewHolder all rely on this
 * layout. The add row opens SubscriptionSortActivity and shows its recommendation marker when
 * setRecommand(true) was called. Each account row shows an unread count badge and opens
 * NewsDataActivity.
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
import com.eldatix.app.adapter.viewholder.SubscriptionADDViewHolder;
import com.eldatix.app.adapter.viewholder.SubscriptionViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.SubscriptionSortActivity;
import com.eldatix.app.utils.CommonUtils;

public class SubscriptionAdapter extends LoadmoreAdapter<UserFollowListMode.SubscriptionBean>{

    /**
     * Row type ids. Both must differ from FOOT_VIEW so the switch in onCreateViewHolder can tell
     * the three apart.
     */
    private final int SUBSCRIPTIONN_ITEM = 1;
    private final int SUBSCRIPTIONN_ADD＿ITEM = 2;
    private boolean recommand;
    public SubscriptionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case FOOT_VIEW://loadMore
                return super.onCreateViewHolder(parent,viewType);
            case SUBSCRIPTIONN_ITEM://订阅号
                return new SubscriptionViewHolder(LayoutInflater.from((mContext)).inflate(R.layout.subscription_list_item,parent,false));
            case SUBSCRIPTIONN_ADD＿ITEM://增加item
                return new SubscriptionADDViewHolder(LayoutInflater.from((mContext)).inflate(R.layout.subscription_add_item,parent,false));

        }
        // Reached only for a view type the switch does not handle.
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra row for the add item at position 0. For example, if the base count is 4, the
        // total is 5: position 0 is the add row, position 4 is the footer, and positions 1 to 3
        // show datalist[0] to datalist[2].
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested before the footer position, so it always reports the add row type.
        if (position == 0 || position == getItemCount() - 1){
            if (position ==0){
                return SUBSCRIPTIONN_ADD＿ITEM;
            }
            return super.getItemViewType(position);
        }
        return SUBSCRIPTIONN_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() -1){
            super.onBindViewHolder(holder,position);
            return;
        }
        if (position == 0){
            if (holder instanceof SubscriptionADDViewHolder){
                SubscriptionADDViewHolder subscriptionADDViewHolder = (SubscriptionADDViewHolder) holder;
                // setRecommand does not rebind, so a change to the flag shows up the next time row
                // 0 is bound.
                if (isRecommand()){
                    subscriptionADDViewHolder.tuijain.setVisibility(View.VISIBLE);
                }else {
                    subscriptionADDViewHolder.tuijain.setVisibility(View.GONE);
                }
                subscriptionADDViewHolder.add_subscription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,SubscriptionSortActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
            return;
        }
       // Data rows read datalist at position - 1 to skip the add row; a null entry leaves the row
       // unbound.
       if (datalist.get(position-1) == null){
           return;
       }
       final UserFollowListMode.SubscriptionBean bean = datalist.get(position-1);
       if (holder instanceof SubscriptionViewHolder){
           SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
           Glide.with(this.mContext).load(CommonUtils.getURL(bean.getExpertheadimgurl())).apply(GlideConfig.getRoundFitCenterOptions(mContext).placeholder(R.mipmap.img_user_head_default)).into(subscriptionViewHolder.subscription_member_image);
           subscriptionViewHolder.subscription_member_name.setText(bean.getExpertname());
           subscriptionViewHolder.subscription_member_desc.setText(bean.getExpertmemo());
           // The badge is shown only for a non-null count other than "" and "0". The equals calls
           // on constants are null-safe, so the null test can come last.
           if (!"0".equals(bean.getNums()) && !"".equals(bean.getNums()) && bean.getNums() != null){
               subscriptionViewHolder.message_num.setVisibility(View.VISIBLE);

               // A count that does not parse keeps num at 0, so its raw text is shown. For
               // example, "150" shows "99+", "7" shows "7", and "99" shows "99+" because the test
               // is >= 99.
               int num = 0;
               try {
                   num = Integer.valueOf(bean.getNums());
               }catch (Exception e ){

               }
               if (num >=99){
                   subscriptionViewHolder.message_num.setText("99+");
               }else {
                   subscriptionViewHolder.message_num.setText(bean.getNums());
               }
           }else {
               subscriptionViewHolder.message_num.setVisibility(View.GONE);
           }
           subscriptionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Builds the same payload as a row in RecommanNumAdapter: a Column with a fixed
                   // class name, an empty image and a trimmed copy of the bean, passed to
                   // NewsDataActivity under "data".
                   Column column = new Column();
                   column.setClassname("订阅号");
                   column.setClassimg("");
                   column.setClasspath(bean.getClasspath());
                   column.setClassid(bean.getClassid());
                   column.setIshavesubscription(true);
                   UserFollowListMode.SubscriptionBean subscriptionBean = new UserFollowListMode.SubscriptionBean();
                   subscriptionBean.setClassid(bean.getClassid());
                   subscriptionBean.setExpertmemo(bean.getExpertmemo());
                   subscriptionBean.setExpertname(bean.getExpertname());
                   subscriptionBean.setExpertheadimgurl(bean.getExpertheadimgurl());
                   column.setSubscriptionBean(subscriptionBean);
                   Intent intent = new Intent(mContext,NewsDataActivity.class);
                   intent.putExtra("data",column);
                   mContext.startActivity(intent);
               }
           });
       }
    }

    public boolean isRecommand() {
        return recommand;
    }

    public void setRecommand(boolean recommand) {
        this.recommand = recommand;
    }
}
