/*
 * Shows a list of Visual items in a RecyclerView on top of LoadmoreAdapter, with a video row or a
 * picture-and-text row per item. getItemViewType leaves the last position to the superclass,
 * returns VISUAL_VIDEO for classid "3" and VISUAL_NORMAL for everything else; onCreateViewHolder
 * inflates the layout for that type and onBindViewHolder fills it from the same datalist entry.
 * The isMy flag, set through setMy, decides whether a row tap needs the item to be checked.
 * mContext and datalist are shared with the superclass and read by every method here.
 */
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


    /**
     * View type codes returned by getItemViewType; any other type value is created by the
     * superclass in onCreateViewHolder.
     */
    private final int VISUAL_VIDEO = 1;
    private final int VISUAL_NORMAL = 2;


    /**
     * When true, tapping a row navigates only for items whose getIschecked() is 1; the default
     * false navigates for every item.
     */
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
            // Inflating with a null parent means the layout root's layout params are not resolved
            // against the RecyclerView.
            return new VisuaVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.visual_video_item, null));
        } else if (viewType == VISUAL_NORMAL) {
            return new VisualNormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.visual_normal_item, null));
        }
        // Types not produced here, such as the one returned for the last position, are created by
        // the superclass.
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The last adapter position gets no item binding here; only the superclass call at the end
        // of this method handles it.
        if (position == getItemCount() - 1) {

        } else {
            if (datalist != null) {
                final Visual visual = datalist.get(position);

                if (visual != null) {


                    //点击  去到对应的activity
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: with isMy true and getIschecked() returning 0, the tap does
                            // nothing.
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


                    // The same classid test as getItemViewType, so the cast matches the holder
                    // created for VISUAL_VIDEO; calling equals on the literal keeps a null classid
                    // from throwing and sends it to the normal branch.
                    if ("3".equals(visual.getClassid())) {//视频
                        final VisuaVideoViewHolder videoViewHolder = (VisuaVideoViewHolder) holder;

                        final VideoBean bean = new VideoBean();

                        bean.setVideoUrl(visual.getVideourl());
                        bean.setId(visual.getId());
                        bean.setClassid(visual.getClassid());
                        bean.setImgUrl(CommonUtils.getURL(visual.getTitlepic()));

                        videoViewHolder.video.setUp(bean, 1);

                        // Every field is written in both branches because holders are recycled and
                        // would otherwise keep the previous item's text or visibility.
                        if (visual.getTitle() != null) {
                            videoViewHolder.video_title.setText(visual.getTitle());
                        } else {
                            videoViewHolder.video_title.setText("");
                        }

                        if (visual.getNewstime() != null) {
                            videoViewHolder.video_lefttime.setText(TimeUtils.convertDateToShowStr(visual.getNewstime()));
                            videoViewHolder.video_lefttime.setVisibility(View.VISIBLE);
                        } else {
                            videoViewHolder.video_lefttime.setText("");
                            videoViewHolder.video_lefttime.setVisibility(View.GONE);
                        }


                        // The play count shows only when it is present and not "0"; for example
                        // "120" becomes "120播放", while null or "0" hides the view.
                        if (visual.getAsdfg() != null && !"0".equals(visual.getAsdfg())) {
                            videoViewHolder.video_pv.setText(visual.getAsdfg() + "播放");
                            videoViewHolder.video_pv.setVisibility(View.VISIBLE);
                        } else {
                            videoViewHolder.video_pv.setText("");
                            videoViewHolder.video_pv.setVisibility(View.GONE);
                        }


                        videoViewHolder.befrom.setText(visual.getUsername());

                    } else if (holder instanceof VisualNormalViewHolder) {

                        final VisualNormalViewHolder normalViewHolder = (VisualNormalViewHolder) holder;

                        normalViewHolder.normal_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareMode mode = new ShareMode();
                                mode.setImage(visual.getTitlepic());
                                mode.setUrl(visual.getTitleurl());
                                mode.setTitle(visual.getTitle());

                                // The cast requires the context given to the constructor to be an
                                // Activity; any other Context throws ClassCastException when share
                                // is tapped.
                                UmShare.showShareWindows(false, (Activity) VisualdateAdapter.this.mContext, v, mode);

                            }
                        });


                        Glide.with(mContext).load(CommonUtils.getURL(visual.getTitlepic())).apply(GlideConfig.getCenterCropOptions()).into(normalViewHolder.normal_picture);


                        if (visual.getTitle() != null) {
                            normalViewHolder.normal_title.setText(visual.getTitle());
                        } else {
                            normalViewHolder.normal_title.setText("");
                        }

                        if (visual.getNewstime() != null) {
                            normalViewHolder.normal_lefttime.setText(TimeUtils.convertDateToShowStr(visual.getNewstime()));
                        } else {
                            normalViewHolder.normal_lefttime.setText("");
                        }


                        if (visual.getBefrom() != null) {
                            normalViewHolder.befrom.setText(visual.getUsername());
                        } else {
                            normalViewHolder.befrom.setText("");
                        }

                        if (visual.getSmalltext() != null) {
                            normalViewHolder.visual_normal_desc.setText(visual.getSmalltext());
                        } else {
                            normalViewHolder.visual_normal_desc.setText("");
                        }


                        // Null, empty or "0" hides the image count; for example "5" shows the
                        // badge with "5图".
                        if (TextUtils.isEmpty(visual.getImgnum()) || "0".equals(visual.getImgnum())) {
                            normalViewHolder.pic_linear.setVisibility(View.GONE);
                            normalViewHolder.visually_image_count.setText("");
                        } else {
                            normalViewHolder.pic_linear.setVisibility(View.VISIBLE);
                            normalViewHolder.visually_image_count.setText(visual.getImgnum() + "图");
                        }


                        // The vr view is hidden for every normal row this adapter binds.
                        normalViewHolder.vr.setVisibility(View.GONE);

                        // Unlike the video row, the play count text is set as is, including "0",
                        // and the view's visibility is not changed.
                        normalViewHolder.normal_pv.setText(visual.getAsdfg() != null ? visual.getAsdfg() : "");


                        // This sets befrom again without a check, so it always ends up showing
                        // getUsername() regardless of the getBefrom() test above.
                        normalViewHolder.befrom.setText(visual.getUsername());

                    }
                }
            }
        }


        // Runs for every position, so whatever the superclass binds applies to item rows as well
        // as to the last position.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public int getItemViewType(int position) {

        // Example: with three items in datalist at positions 0 to 2 and the superclass at the last
        // position, an item with classid "3" yields VISUAL_VIDEO; a null datalist, a null item or
        // any other classid yields VISUAL_NORMAL.
        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        } else if (datalist != null && datalist.get(position) != null && "3".equals(datalist.get(position).getClassid())) {
            return VISUAL_VIDEO;
        }


        return VISUAL_NORMAL;
    }
}
