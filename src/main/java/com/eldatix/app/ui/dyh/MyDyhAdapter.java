/*
 * Shows the user's followed subscription accounts as tiles with name, category name and round
 * avatar, limited to the first three. Tapping a tile opens NewsDataActivity with a Column built
 * the same way AllDyhAdapter builds it. The follow button and the dot are hidden on every bind.
 */
package com.eldatix.app.ui.dyh;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.adapter.MBaseAdapter;
import com.eldatix.app.adapter.viewholder.RecommanNumItemViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;

public class MyDyhAdapter extends MBaseAdapter<UserFollowListMode.SubscriptionBean> {
    public MyDyhAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the item layout's root are not
        // applied.
        return new RecommanNumItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommand_num_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserFollowListMode.SubscriptionBean bean = datalist.get(position);

        // A null entry leaves the holder unbound.
        if (bean == null) {
            return;
        }
        if(holder instanceof RecommanNumItemViewHolder){
            RecommanNumItemViewHolder viewholder=(RecommanNumItemViewHolder)holder;
            viewholder.num_name.setText(bean.getExpertname());
            viewholder.num_type.setText(bean.getFclassname());
            // Hidden because every entry here is already followed.
            viewholder.follow.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(CommonUtils.getURL(bean.getExpertheadimgurl()))
                    .apply(GlideConfig.getRoundFitCenterOptions(mContext).placeholder(R.mipmap.img_user_head_default))
                    .into(viewholder.num_image);
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击订阅号
                    Column column = new Column();
                    column.setClassname("订阅号");
                    column.setClassimg("");
                    column.setClasspath(bean.getClasspath());
                    column.setClassid(bean.getClassid());
                    column.setIshavesubscription(true);
                    UserFollowListMode.SubscriptionBean subscriptionBean=new UserFollowListMode.SubscriptionBean();
                    subscriptionBean.setClassid(bean.getClassid());
                    subscriptionBean.setExpertmemo(bean.getExpertmemo());
                    subscriptionBean.setExpertname(bean.getExpertname());
                    subscriptionBean.setExpertheadimgurl(bean.getExpertheadimgurl());
                    column.setSubscriptionBean(subscriptionBean);
                    Intent intent = new Intent(mContext, NewsDataActivity.class);
                    intent.putExtra("data", column);

                    mContext.startActivity(intent);
                }
            });
            // Visibility is set on every bind so a recycled holder always shows the same parts.
            viewholder.dian.setVisibility(View.GONE);
            viewholder.num_type.setVisibility(View.VISIBLE);
            viewholder.num_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the count at three whatever the list size: 5 items give 3, 2 give 2, and a null list
     * gives 0.
     */
    @Override
    public int getItemCount() {
        if(datalist==null){
            return 0;
        }
        //只显示3个
        return datalist.size()<=3?datalist.size():3;
    }
}
