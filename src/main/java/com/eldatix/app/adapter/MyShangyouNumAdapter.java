/*
 * Binds followed subscription accounts into RecommanNumItemViewHolder rows showing name, class
 * name and a round avatar, and opens NewsDataActivity with a Column built from the bean on tap.
 * Two flags change the layout. isTuijian shows a follow checkbox that writes each bean's selected
 * state and reports to a ChooseLisenter. isMyShangyouActivity lifts the six-row cap. With both
 * flags false, getItemCount caps the list at six and onBindViewHolder turns the sixth row into an
 * entry to MyShangyouNumActivity. The setters only store values, so callers notify the adapter
 * themselves after changing the list or a flag.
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
import com.eldatix.app.ui.news.MyShangyouNumActivity;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;

import java.util.List;

/**
 * Description:商佑号适配器
 */
public class MyShangyouNumAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UserFollowListMode.SubscriptionBean> subscriptionBeanList;
    /**
     * When this and isTuijian are both false, the list is capped at six rows and the last one
     * links to the full list.
     */
    private boolean isMyShangyouActivity = false;//是否是我的商佑号

    public MyShangyouNumAdapter(Context context) {
        mContext = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every position uses the same holder type, since getItemViewType is not overridden.
        return new RecommanNumItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommand_num_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A null bean skips binding entirely, so a recycled holder keeps whatever the previous row
        // showed.
        final UserFollowListMode.SubscriptionBean bean = subscriptionBeanList.get(position);
        if (bean == null)
            return;
        if (viewHolder instanceof RecommanNumItemViewHolder) {
            final RecommanNumItemViewHolder holder = (RecommanNumItemViewHolder) viewHolder;
            holder.num_name.setText(bean.getExpertname());
            holder.num_type.setText(bean.getFclassname());
            if (isTuijian) {
                holder.follow.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so restoring a recycled row's
                // state does not fire the previous row's listener and overwrite another bean.
                holder.follow.setOnCheckedChangeListener(null);
                holder.follow.setChecked(bean.isSelected());
                holder.follow.setOnCheckedChangeListener(new CompoundButton
                        .OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The choice is written back into the bean at this position, so the
                        // checkbox state survives recycling; the listener receives only the new
                        // checked value, not which item changed.
                        if (isChecked) {
                            subscriptionBeanList.get(position).setSelected(true);
                        } else {
                            subscriptionBeanList.get(position).setSelected(false);
                        }
                        if (chooseLisenter != null) {
                            chooseLisenter.onChoose(isChecked);
                        }
                    }
                });
            }else{
                holder.follow.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(CommonUtils.getURL(bean.getExpertheadimgurl()))
                    .apply(GlideConfig.getRoundFitCenterOptions(mContext)
                    .placeholder(R.mipmap.img_user_head_default))
                    .into(holder.num_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Column carries the bean's classid and classpath plus a reduced copy of
                    // the bean with only classid, memo, name and avatar URL, passed to
                    // NewsDataActivity under the data extra.
                    Column column = new Column();
                    column.setClassname("订阅号");
                    column.setClassimg("");
                    column.setClasspath(bean.getClasspath());
                    column.setClassid(bean.getClassid());
                    column.setIshavesubscription(true);

                    UserFollowListMode.SubscriptionBean subscriptionBean =
                            new UserFollowListMode
                            .SubscriptionBean();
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


            // These visibilities are reset on each bind because a holder reused from the entry row
            // would otherwise keep the dot shown and the texts hidden.
            holder.dian.setVisibility(View.GONE);
            holder.num_type.setVisibility(View.VISIBLE);
            holder.num_name.setVisibility(View.VISIBLE);

            // The entry row appears only when the count is exactly six: with 10 beans the count is
            // capped to 6 and position 5 becomes the entry, while with 5 beans the count is 5 and
            // no row is replaced. It overrides the avatar, texts, checkbox and click listener set
            // above.
            if (!isMyShangyouActivity && !isTuijian && position ==(getItemCount()-1) && (getItemCount()-1) == (5)) {//列表显示满6项时,最后一项改为进入我的商佑号全部列表的入口
                Glide.with(mContext).load(R.mipmap.nideguanzhu)
                        .apply(GlideConfig.getRoundFitCenterOptions(mContext)
                        .placeholder(R.mipmap.img_user_head_default)).into(holder.num_image);
                holder.dian.setVisibility(View.VISIBLE);
                holder.num_type.setVisibility(View.GONE);
                holder.num_name.setVisibility(View.GONE);
                holder.follow.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyShangyouNumActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and with both flags false any size of six or more is
        // reported as six.
        int size;
        if (subscriptionBeanList == null) {
            size = 0;
        } else {
            size = subscriptionBeanList.size();
        }
        if (!isMyShangyouActivity && !isTuijian && size >= 6) {
            size = 6;
        }
        return size;
    }

    public List<UserFollowListMode.SubscriptionBean> getSubscriptionBeanList() {
        return subscriptionBeanList;
    }

    public void setSubscriptionBeanList(List<UserFollowListMode.SubscriptionBean>
            subscriptionBeanList) {
        this.subscriptionBeanList = subscriptionBeanList;
    }

    public boolean isMyShangyouActivity() {
        return isMyShangyouActivity;
    }

    public void setMyShangyouActivity(boolean myShangyouActivity) {
        isMyShangyouActivity = myShangyouActivity;
    }

    public ChooseLisenter getChooseLisenter() {
        return chooseLisenter;
    }

    public void setChooseLisenter(ChooseLisenter chooseLisenter) {
        this.chooseLisenter = chooseLisenter;
    }

    private ChooseLisenter chooseLisenter;

    public boolean isTuijian() {
        return isTuijian;
    }

    public void setTuijian(boolean tuijian) {
        isTuijian = tuijian;
    }

    private boolean isTuijian = false;

    /**
     * Receives the new checked state each time a follow checkbox changes while isTuijian is true.
     */
    public interface ChooseLisenter {
        void onChoose(boolean isChoose);
    }
}
