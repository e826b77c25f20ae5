/*
 * Renders every subscription account as a row with name, memo, rounded avatar and a follow button,
 * followed by the footer row that LoadmoreAdapter supplies. The button's label, colour and tag
 * come from comparing each row's classid with followedSubcription, which the hosting activity
 * supplies. Tapping a row opens NewsDataActivity with a Column built from the bean. Tapping the
 * button sends a follow or unfollow request chosen by the tag. On success it asks
 * DyhCenterActivity to reload the followed list, and that reload resets followedSubcription and
 * redraws this adapter.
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
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.CornersTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class AllDyhAdapter extends LoadmoreAdapter<UserFollowListMode.SubscriptionBean> {

    /**
     * View type for account rows. It has to differ from the base class's FOOT_VIEW so the switch
     * in onCreateViewHolder can tell the two apart.
     */
    private final int SUBSCRIPTIONN_ITEM=1;


    /**
     * A null list means no row is shown as followed. Only each entry's classid is used.
     */
    private List<UserFollowListMode.SubscriptionBean> followedSubcription;

    public void setFollowedSubcription(List<UserFollowListMode.SubscriptionBean> followedSubcription) {
        this.followedSubcription = followedSubcription;
    }

    public AllDyhAdapter(Context context) {
        super(context);
    }

    /**
     * Any view type other than the footer or an account row yields a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FOOT_VIEW:
                holder=super.onCreateViewHolder(parent,viewType);
                break;
            case SUBSCRIPTIONN_ITEM:
                holder = new DyhMemberViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.subscription_member_item, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {

        return super.getItemCount();
    }

    /**
     * The last position is always the footer, so positions 0 to n-2 index datalist directly. This
     * relies on the count from the base class including that footer row.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        } else {
            return SUBSCRIPTIONN_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1){
            super.onBindViewHolder(holder,position);
            return;
        }

        // A null entry returns before any view is touched, so the holder is left unbound.
        if (datalist.get(position) == null) {
            return;
        }
        if(datalist!=null && datalist.get(position)!=null){
            final DyhMemberViewHolder dyhMemberViewHolder=(DyhMemberViewHolder)holder;
            final UserFollowListMode.SubscriptionBean bean= datalist.get(position);
            dyhMemberViewHolder.subscription_member_name.setText(bean.getExpertname());
            dyhMemberViewHolder.subscription_member_desc.setText(bean.getExpertmemo());
            // The avatar URL goes through CommonUtils.getURL and is drawn round and fit-centred
            // with extra corner rounding. The default head image shows while it loads.
            Glide.with(mContext)
                    .load(CommonUtils.getURL(bean.getExpertheadimgurl()))
                    .apply(GlideConfig.getRoundFitCenterOptions(mContext)
                            .transform(new CornersTransform(mContext))
                            .placeholder(R.mipmap.img_user_head_default))
                    .into(dyhMemberViewHolder.subscription_member_image);
            // Builds a Column with a fixed name, an empty image and the subscription flag set. It
            // carries a new bean holding only classid, memo, name and avatar, and passes the
            // Column as the "data" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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
            dyhMemberViewHolder.subscription_member_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonUtils commonUtils = new CommonUtils(mContext);
                    Map<String, String> params = new HashMap<String, String>();
                    // The tag is set during binding below: "followed" sends unfollow, and any
                    // other value sends follow.
                    if ("followed".equals(dyhMemberViewHolder.subscription_member_follow.getTag())) {
                        params.put("enews", "unfollow");
                    } else {
                        params.put("enews", "follow");
                    }
                    params.put("udid", commonUtils.getUdId());
                    params.put("appkey", commonUtils.getAppKey());
                    params.put("classid", bean.getClassid());
                    NetUtils.getInstance(mContext);
                    NetUtils.followSubscription(params, new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A network failure gives the user no feedback and leaves the button as it
                        // was.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseResponse responseInfo) {

                                  /*
            未登录 state  -1
            成功 state 0
             */
                            if (responseInfo.getState() == -1) {
                                // This returns before the toast, so a user who is not logged in
                                // sees only the login dialog.
                                CommonUtils.showLoginDialog(mContext, "");
                                return;
                            } else if (responseInfo.getState() == 0) {
                                //刷新订阅列表
                                if (mContext instanceof DyhCenterActivity) {
                                    ((DyhCenterActivity) mContext).loadFollowedList();
                                }
                            }
                            // Reached on success and on any state other than -1, showing the
                            // server's message.
                            CommonUtils.showToast(mContext, responseInfo.getMessage());


                        }
                    });

                }
            });

            //设置是否已订阅
            dyhMemberViewHolder.subscription_member_follow.setText("订阅");
            // The unfollowed look is reset on every bind because holders are recycled. Without it,
            // a reused row could keep another account's followed styling.
            dyhMemberViewHolder.subscription_member_follow.setTextColor(mContext.getResources().getColor(R.color.theme_default));
            dyhMemberViewHolder.subscription_member_follow.setBackgroundResource(R.drawable.frame_themecolor_raduis_big);
            dyhMemberViewHolder.subscription_member_follow.setTag("unfollow");
            //设置订阅状态
            if(followedSubcription!=null){
                // Matches on classid. A null entry, or one with a null classid, ends the search,
                // so entries after it are never compared.
                for (UserFollowListMode.SubscriptionBean value:followedSubcription
                        ) {
                    if(value!=null && value.getClassid()!=null){
                        if(value.getClassid().equals(bean.getClassid())){
                            dyhMemberViewHolder.subscription_member_follow.setText("已订阅");
                            dyhMemberViewHolder.subscription_member_follow.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                            dyhMemberViewHolder.subscription_member_follow.setBackgroundResource(R.drawable.frame_gray_raduis_big);
                            // This tag is what the follow click handler reads to decide between
                            // follow and unfollow.
                            dyhMemberViewHolder.subscription_member_follow.setTag("followed");
                            break;
                        }
                    }else{
                        break;
                    }

                }
            }

        }
    }
}
