package com.eldatix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.VisuaVideoViewHolder;
import com.eldatix.app.adapter.viewholder.VisualNormalViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.TimeUtils;

import fm.jiecao.jcvideoplayer_lib.VideoBean;

public class VisualdateAdapter extends LoadmoreAdapter<Visual> {


    private final int VISUAL_VIDEO = 1;
    private final int VISUAL_NORMAL = 2;


    private boolean isMy = false;

    public VisualdateAdapter(Context mContext) {
        super(mContext);

        this.mContext = mContext;
    }


    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        if (viewType == VISUAL_VIDEO) {
            return new VisuaVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.visual_video_item, null));
        } else if (viewType == VISUAL_NORMAL) {
            return new VisualNormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.visual_normal_item, null));
        }
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (position == getItemCount() - 1) {

        } else {
            if (datalist != null) {
                final Visual visual = datalist.get(position);

                if (visual != null) {


                    //点击  去到对应的activity
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!VisualdateAdapter.this.isMy) {
                                CommonUtils.skipToActivity(VisualdateAdapter.this.mContext, visual);
                            } else {

                                if (visual != null) {

                                    if (visual.getIschecked() == 1) {
                                        CommonUtils.skipToActivity(VisualdateAdapter.this.mContext, visual);
                                    }
                                }

                            }
                        }
                    });


                    if ("3".equals(visual.getClassid())) {//视频
                        final VisuaVideoViewHolder holder1 = (VisuaVideoViewHolder) holder;

                        final VideoBean bean = new VideoBean();

                        bean.setVideoUrl(visual.getVideourl());
                        bean.setId(visual.getId());
                        bean.setClassid(visual.getClassid());
                        bean.setImgUrl(CommonUtils.getURL(visual.getTitlepic()));

                        holder1.video.setUp(bean, 1);

                        if (visual.getTitle() != null) {
                            holder1.video_title.setText(visual.getTitle());
                        } else {
                            holder1.video_title.setText("");
                        }

                        if (visual.getNewstime() != null) {
                            holder1.video_lefttime.setText(TimeUtils.convertDateToShowStr(visual.getNewstime()));
                            holder1.video_lefttime.setVisibility(View.VISIBLE);
                        } else {
                            holder1.video_lefttime.setText("");
                            holder1.video_lefttime.setVisibility(View.GONE);
                        }


                        if (visual.getAsdfg() != null && !"0".equals(visual.getAsdfg())) {
                            holder1.video_pv.setText(visual.getAsdfg() + "播放");
                            holder1.video_pv.setVisibility(View.VISIBLE);
                        } else {
                            holder1.video_pv.setText("");
                            holder1.video_pv.setVisibility(View.GONE);
                        }


                        holder1.befrom.setText(visual.getUsername());

                    } else if (holder instanceof VisualNormalViewHolder) {

                        final VisualNormalViewHolder holder1 = (VisualNormalViewHolder) holder;

                        holder1.normal_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareMode mode = new ShareMode();
                                mode.setImage(visual.getTitlepic());
                                mode.setUrl(visual.getTitleurl());
                                mode.setTitle(visual.getTitle());

                                UmShare.showShareWindows(false, (Activity) VisualdateAdapter.this.mContext, v, mode);

                            }
                        });


                        Glide.with(mContext).load(CommonUtils.getURL(visual.getTitlepic())).apply(GlideConfig.getCenterCropOptions()).into(holder1.normal_picture);


                        if (visual.getTitle() != null) {
                            holder1.normal_title.setText(visual.getTitle());
                        } else {
                            holder1.normal_title.setText("");
                        }

                        if (visual.getNewstime() != null) {
                            holder1.normal_lefttime.setText(TimeUtils.convertDateToShowStr(visual.getNewstime()));
                        } else {
                            holder1.normal_lefttime.setText("");
                        }


                        if (visual.getBefrom() != null) {
                            holder1.befrom.setText(visual.getUsername());
                        } else {
                            holder1.befrom.setText("");
                        }

                        if (visual.getSmalltext() != null) {
                            holder1.visual_normal_desc.setText(visual.getSmalltext());
                        } else {
                            holder1.visual_normal_desc.setText("");
                        }


                        if (TextUtils.isEmpty(visual.getImgnum()) || "0".equals(visual.getImgnum())) {
                            holder1.pic_linear.setVisibility(View.GONE);
                            holder1.visually_image_count.setText("");
                        } else {
                            holder1.pic_linear.setVisibility(View.VISIBLE);
                            holder1.visually_image_count.setText(visual.getImgnum() + "图");
                        }


                        holder1.vr.setVisibility(View.GONE);

                        holder1.normal_pv.setText(visual.getAsdfg() != null ? visual.getAsdfg() : "");


                        holder1.befrom.setText(visual.getUsername());

                    }
                }
            }
        }


        super.onBindViewHolder(holder, position);
    }


    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        } else if (datalist != null && datalist.get(position) != null && "3".equals(datalist.get(position).getClassid())) {
            return VISUAL_VIDEO;
        }


        return VISUAL_NORMAL;
    }
}
