/*
 * Shows a list of subscription accounts as cards, each with an avatar, a name, a class name and a
 * subscribe button. Binding takes the button's first state from a cached list of subscribed
 * accounts held by the activity's application object. Tapping the button sends a follow or
 * unfollow request keyed by the account's classid. On success it flips the button and tells the
 * follow listener. Tapping the card opens NewsDataActivity with a Column built from the same bean.
 * The button's tag ("followed" or not) carries the follow state from binding to the click handler.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.HeadRecommanNumItemViewHolder;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.ScreenTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Each row is one SubscriptionBean from subscriptionBeanList, bound to a
 * HeadRecommanNumItemViewHolder.
 */
public class HeadRecommanNumAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount is 0 until a list is set.
     */
    private List<UserFollowListMode.SubscriptionBean> subscriptionBeanList;
    private ChooseLisenter chooseLisenter;
    /**
     * Called after each successful follow or unfollow response, before the button is updated.
     */
    private OnFollowLisenter followLisenter;
    public interface ChooseLisenter{
        void onChoose(boolean isChosoe);
    }
    public interface OnFollowLisenter{
        void onFollowed();
    }

    public HeadRecommanNumAdapter(Context context) {
        mContext=context;
        subscriptionBeanList=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadRecommanNumItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.head_recommand_num_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early and binds nothing for that position.
        final UserFollowListMode.SubscriptionBean bean = subscriptionBeanList.get(position);
        if(bean==null){
            return;
        }
        if(holder instanceof HeadRecommanNumItemViewHolder){
            final HeadRecommanNumItemViewHolder  shangyouNumViewHolder=(HeadRecommanNumItemViewHolder)holder;
            // Each card is a third of the screen width, e.g. 1080 px wide gives 360 px cards.
            int widtth=ScreenTools.getScreenWidthAndHeight(mContext)[0]/3;
            LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(widtth,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity= Gravity.CENTER;
            // Only the first card gets a 10 px left margin.
            if(position==0){
                layoutParams.setMargins(10,0,0,0);
            }
            shangyouNumViewHolder.itemView.setLayoutParams(layoutParams);
            shangyouNumViewHolder.num_name.setText(bean.getExpertname());
            shangyouNumViewHolder.num_type.setText(bean.getFclassname());
            shangyouNumViewHolder.follow.setVisibility(View.VISIBLE);
            // The listener reads the button tag at click time, so it sees whatever state the last
            // bind or response left there.
            shangyouNumViewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        CommonUtils commonUtils=new CommonUtils(mContext);
                        Map<String,String> followParams=new HashMap<String, String>();
                        // A tag of exactly "followed" sends an unfollow request; any other tag,
                        // including "unfollow", sends a follow request.
                        if("followed".equals(shangyouNumViewHolder.follow.getTag())){
                            followParams.put("enews","unfollow");
                        }else {
                            followParams.put("enews","follow");
                        }
                        followParams.put("udid",commonUtils.getUdId());
                        followParams.put("appkey",commonUtils.getAppKey());
                        followParams.put("classid",bean.getClassid());
                    NetUtils.getInstance(mContext);
                    // Empty onCompleted and onError mean a failed request leaves the button
                    // unchanged.
                    Subscriber<BaseResponse> observer=new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            // State -1 shows the login dialog instead of changing the button.
                            if(response.getState()==-1){
                                CommonUtils.showLoginDialog(mContext,"登录后才能订阅");
                            }else if(response.getState()==0){
                                if(followLisenter!=null){
                                    followLisenter.onFollowed();
                                }
                                // The tag is checked again here, so the new state is the opposite
                                // of the state when the response arrives.
                                if("followed".equals(shangyouNumViewHolder.follow.getTag())){
                                    shangyouNumViewHolder.follow.setTag("follow");
                                    shangyouNumViewHolder.follow.setText("订阅");
                                    shangyouNumViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.theme_default));
                                    shangyouNumViewHolder.follow.setBackgroundResource(R.drawable.frame_themecolor_raduis_big);
                                    shangyouNumViewHolder.follow.setTag("unfollow");
                                }else {
                                    shangyouNumViewHolder.follow.setText("已订阅");
                                    shangyouNumViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                                    shangyouNumViewHolder.follow.setBackgroundResource(R.drawable.frame_gray_raduis_big);
                                    shangyouNumViewHolder.follow.setTag("followed");
                                }
                            }
                        }
                    };
                    NetUtils.followSubscription(followParams,observer);
                }
            });
            Glide.with(mContext).load(CommonUtils.getURL(bean.getExpertheadimgurl())).apply(GlideConfig.getRoundFitCenterOptions(mContext).placeholder(R.mipmap.img_user_head_default)).into(shangyouNumViewHolder.num_image);
            // Builds a Column marked as having a subscription and passes it as the "data" extra to
            // NewsDataActivity.
            shangyouNumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Column column=new Column();
                        column.setClassname("订阅号");
                        column.setClassimg("");
                        column.setClasspath(bean.getClasspath());
                        column.setClassid(bean.getClassid());
                        column.setIshavesubscription(true);
                        // A new SubscriptionBean carries only classid, memo, name and avatar URL
                        // into the Column, not the whole list entry.
                        UserFollowListMode.SubscriptionBean subscriptionBean=new UserFollowListMode.SubscriptionBean();
                        subscriptionBean.setClassid(bean.getClassid());
                        subscriptionBean.setExpertmemo(bean.getExpertmemo());
                        subscriptionBean.setExpertname(bean.getExpertname());
                        subscriptionBean.setExpertheadimgurl(bean.getExpertheadimgurl());
                        column.setSubscriptionBean(subscriptionBean);
                        Intent intent=new Intent(mContext, NewsDataActivity.class);
                        intent.putExtra("data",column);
                        mContext.startActivity(intent);
                    }
                });
            //设置初始状态
            shangyouNumViewHolder.follow.setTag("follow");
            shangyouNumViewHolder.follow.setText("订阅");
            shangyouNumViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.theme_default));
            shangyouNumViewHolder.follow.setBackgroundResource(R.drawable.frame_themecolor_raduis_big);
            shangyouNumViewHolder.follow.setTag("unfollow");
            // The cached list is only read when the context is a BaseAcitvity; otherwise every
            // card stays in the unsubscribed state.
            if(mContext instanceof BaseAcitvity){
                List<UserFollowListMode.SubscriptionBean> subscriptionBeans= (List<UserFollowListMode.SubscriptionBean>) ((BaseAcitvity) mContext).application.readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                if(subscriptionBeans!=null){
                    for(UserFollowListMode.SubscriptionBean followedBean:subscriptionBeans){
                        // Matching is by classid. The loop keeps going after a match, so duplicate
                        // entries just apply the same followed state again.
                        if(bean.getClassid().equals(followedBean.getClassid())){
                            shangyouNumViewHolder.follow.setText("已订阅");
                            shangyouNumViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                            shangyouNumViewHolder.follow.setBackgroundResource(R.drawable.frame_gray_raduis_big);
                            shangyouNumViewHolder.follow.setTag("followed");
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setSubscriptionBeanList, so the count is 0 rather
        // than an exception.
        return subscriptionBeanList==null?0:subscriptionBeanList.size();
    }

    public List<UserFollowListMode.SubscriptionBean> getSubscriptionBeanList() {
        return subscriptionBeanList;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers must refresh the
     * adapter themselves.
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

    public OnFollowLisenter getFollowLisenter() {
        return followLisenter;
    }

    /**
     * May be null; the response handler checks for null before calling onFollowed.
     */
    public void setFollowLisenter(OnFollowLisenter followLisenter) {
        this.followLisenter = followLisenter;
    }
}
