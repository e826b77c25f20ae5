/*
 * Shows a list of subscription accounts, each with a name, category, round avatar and a follow
 * check box, and lets the user mark which ones to follow. The bound list is held by reference.
 * Check box changes write the selected flag straight into the list entries and report the new
 * state through the optional ChooseLisenter, so callers read the choices back from
 * getSubscriptionBeanList. Tapping a row opens NewsDataActivity for that account.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.RecommanNumItemViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain adapter with a single row type; unlike the other adapters here it has no load-more footer.
 */
public class RecommanNumAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before data arrives. setSubscriptionBeanList replaces it
     * wholesale.
     */
    private List<UserFollowListMode.SubscriptionBean> subscriptionBeanList;
    private ChooseLisenter chooseLisenter;
    public RecommanNumAdapter(Context context){
        this.mContext = context;
        subscriptionBeanList = new ArrayList<>();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommanNumItemViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.recommand_num_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Null entries are skipped, leaving the row with whatever the holder showed before.
        final UserFollowListMode.SubscriptionBean bean = subscriptionBeanList.get(position);
        if (bean == null){
            return;
        }
        if (holder instanceof RecommanNumItemViewHolder){
            RecommanNumItemViewHolder itemViewHolder = (RecommanNumItemViewHolder) holder;
            itemViewHolder.num_name.setText(bean.getExpertname());
            itemViewHolder.num_type.setText(bean.getFclassname());
            itemViewHolder.follow.setVisibility(View.VISIBLE);
            // The old listener is removed first so that setChecked on a recycled row does not fire
            // the previous row's callback and flip another entry's flag.
            itemViewHolder.follow.setOnCheckedChangeListener(null);
            itemViewHolder.follow.setChecked(bean.isSelected());
            itemViewHolder.follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored on the list entry rather than the holder, so the choice
                    // survives recycling and is reapplied by setChecked on the next bind.
                    if (isChecked){
                       subscriptionBeanList.get(position).setSelected(true);
                    }else {
                        subscriptionBeanList.get(position).setSelected(false);
                    }
                    if (chooseLisenter != null){
                        chooseLisenter.onChoose(isChecked);
                    }
                }
            });
            Glide.with(this.mContext).load(CommonUtils.getURL(bean.getExpertheadimgurl())).apply(GlideConfig.getRoundFitCenterOptions(mContext).placeholder(R.mipmap.img_user_head_default)).into(itemViewHolder.num_image);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a Column for the account with a fixed class name, an empty image and
                    // a trimmed copy of the bean (class id, memo, name and avatar URL only), and
                    // hands it to NewsDataActivity under the "data" key.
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

    @Override
    public int getItemCount() {
        // Covers a null list passed to setSubscriptionBeanList.
        return subscriptionBeanList == null ? 0 : subscriptionBeanList.size();
    }

    public List<UserFollowListMode.SubscriptionBean> getSubscriptionBeanList() {
        return subscriptionBeanList;
    }

    /**
     * Stores the caller's list itself and does not notify the adapter, so callers refresh the view
     * themselves.
     */
    public void setSubscriptionBeanList(List<UserFollowListMode.SubscriptionBean> subscriptionBeanList) {
        this.subscriptionBeanList = subscriptionBeanList;

    }

    public ChooseLisenter getChooseLisenter() {
        return chooseLisenter;
    }

    public void setChooseLisenter(ChooseLisenter chooseLisenter) {
        this.chooseLisenter = chooseLisenter;
    }

    /**
     * Called on every check box change with the new checked state.
     */
    public interface ChooseLisenter {
        public void onChoose(boolean ischeck);
    }
}
