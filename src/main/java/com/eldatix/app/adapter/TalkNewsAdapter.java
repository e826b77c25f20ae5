/*
 * Lists talk items above the load-more footer from LoadmoreAdapter; every position except the last
 * is a talk row backed by datalist at the same index. Each row shows the expert's name and type,
 * the talk intro, an info count, a status badge styled by whether the talk has ended, and two
 * images. Tapping a row opens TalkDetailActivity, and its share button opens a share window.
 */
package com.eldatix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.TalkNewsViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.ui.talk.TalkDetailActivity;
import com.eldatix.app.utils.CommonUtils;

public class TalkNewsAdapter extends LoadmoreAdapter<TalkNews> {

    private final int TALK_NEWS_VIEW = 1;
     public TalkNewsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() -1){
            super.onBindViewHolder(holder,position);
            return;
        }
        if (datalist == null || datalist.get(position) == null){
            return;
        }
        final TalkNews talkNews = datalist.get(position);
        // The cast holds because getItemViewType gives every non-footer row TALK_NEWS_VIEW, which
        // onCreateViewHolder turns into a TalkNewsViewHolder.
        TalkNewsViewHolder itemHolder = (TalkNewsViewHolder) holder;
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,TalkDetailActivity.class);
                intent.putExtra("data",talkNews);
                mContext.startActivity(intent);
            }
        });
        itemHolder.item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMode shareMode = new ShareMode();
                shareMode.setImage(talkNews.getExpertheadimgurl());
                shareMode.setUrl(talkNews.getClasspath());
                shareMode.setTitle(talkNews.getClassintro());
                // The context is cast to Activity for the share window, so this adapter must be
                // created with an Activity context. The avatar URL is passed as stored, not
                // through CommonUtils.getURL as in the image loads below.
                UmShare.showShareWindows(false, (Activity) mContext,v,shareMode);
            }
        });
        // Each text field falls back to "" when its value is null, so a recycled row does not keep
        // the previous item's text. The name line needs both values and reads name, then " | ",
        // then type.
        if (talkNews.getExpertname() != null && talkNews.getExperttype() != null){
            itemHolder.expert_name.setText(talkNews.getExpertname()+" | "+talkNews.getExperttype());
        }else {
            itemHolder.expert_name.setText("");
        }

        if (talkNews.getClassintro() != null){
            itemHolder.talk_title.setText(talkNews.getClassintro());
        }else{
            itemHolder.talk_title.setText("");
        }

        if (talkNews.getInfos() != null){
            itemHolder.talk_count.setText(talkNews.getInfos());
        }else {
            itemHolder.talk_count.setText("");
        }

        if (talkNews.getStatus() != null){
            // Only the exact status text "已结束" gets the gray outline and common text color; any
            // other non-null status gets the theme outline and color. The status text is shown in
            // both cases.
            if ("已结束".equals(talkNews.getStatus())){
                itemHolder.talk_status.setBackgroundResource(R.drawable.stroke_color_gray);
                itemHolder.talk_status.setTextColor(mContext.getResources().getColor(R.color.common_text));
            }else {
                itemHolder.talk_status.setBackgroundResource(R.drawable.stroke_color_theme);
                itemHolder.talk_status.setTextColor(mContext.getResources().getColor(R.color.theme_default));

            }
            itemHolder.talk_status.setText(talkNews.getStatus());
        }else {
            itemHolder.talk_status.setText("");
        }
        Glide.with(this.mContext).load(CommonUtils.getURL(talkNews.getExpertheadimgurl())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(itemHolder.headimage);
        Glide.with(this.mContext).load(CommonUtils.getURL(talkNews.getExpertpic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(itemHolder.titlepic);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type falls through to the base class, which creates the footer.
        if (viewType == TALK_NEWS_VIEW){
            TalkNewsViewHolder holder = new TalkNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.talknews_item,parent,false));
            return holder;
        }
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() -1){
            return super.getItemViewType(position);
        }
        return TALK_NEWS_VIEW;
    }
}
