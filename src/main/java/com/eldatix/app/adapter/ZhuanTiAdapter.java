/*
 * Fills a RecyclerView with News rows for a topic page, on top of a load-more base adapter that
 * supplies mContext, datalist and the footer handling. getItemViewType picks a layout id from the
 * row's position and the item's showtype: position 0 is always the guide header, and the last
 * position is left to the base class. onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills it, greying the titles of items whose id appears in a read-history list,
 * which is loaded once in the constructor. Every bound data row opens its item through
 * CommonUtils.skipToActivity when tapped.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.BigImageNewsViewHolder;
import com.eldatix.app.adapter.viewholder.DefaultNewsViewHolder;
import com.eldatix.app.adapter.viewholder.HDTGNewsViewHolder;
import com.eldatix.app.adapter.viewholder.NoPicNewsViewHolder;
import com.eldatix.app.adapter.viewholder.ThreePicNewsViewHolder;
import com.eldatix.app.adapter.viewholder.ZTZBNewsViewHolder;
import com.eldatix.app.adapter.viewholder.ZhuantiGuideViewHolder;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.News;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.ScreenTools;
import com.eldatix.app.utils.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Binding relies on the view type chosen in getItemViewType and the holder class created in
 * onCreateViewHolder agreeing, because onBindViewHolder picks its branch by the holder's class
 * rather than by view type.
 */
public class ZhuanTiAdapter extends LoadmoreAdapter<News> {
    /**
     * Row view-type ids, returned by getItemViewType and matched in onCreateViewHolder; any id the
     * switch there does not list is passed to the base adapter.
     */
    private static final int NEWS_ITEM_DEFAULT = 1;
    private static final int NEWS_ITEM_THREE_PICTURE = 2;
    private static final int NEWS_ITEM_HDTG = 3;
    private static final int NEWS_ITEM_NO_PICTURE = 4;
    /**
     * Though not static, this is a final int with a constant initializer, so Java treats it as a
     * constant and it can serve as a case label in onCreateViewHolder.
     */
    private final int ITEM_ZHUANTI_GUAIDE = 5;
    private static final int NEWS_BIGIMAGE = 6;
    private static final int NEWS_ITEM_ZTZB = 7;
    /**
     * Previously read items, compared by id to choose the title colour; read once at construction,
     * so items read after that are not greyed until a new adapter is built.
     */
    private List<News> historylist;

    public ZhuanTiAdapter(Context context) {
        super(context);
        // The context must be a BaseAcitvity, or this cast throws ClassCastException; the stored
        // object is cast unchecked to List<News> and may be null, which onBindViewHolder
        // tolerates.
        historylist = (List<News>) ((BaseAcitvity) context).application.readObject(AppConfig.SP_KEY_HISTORY_NEWS);
    }

    /**
     * Maps each view type from getItemViewType to its layout and holder class; for example
     * showtype "2" gives type 6 and a BigImageNewsViewHolder inflated from news_item_bigimage.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NEWS_ITEM_DEFAULT:// 1
                // Inflating with a null root means the layout_* attributes on each layout's root
                // element are not applied, so the RecyclerView's layout manager supplies the row's
                // layout params.
                return new DefaultNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_default, null));
            case NEWS_ITEM_THREE_PICTURE:// 2
                return new ThreePicNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_three_picture, null));
            case NEWS_ITEM_HDTG:// 3
                return new HDTGNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_hdtg, null));
            case NEWS_ITEM_NO_PICTURE:// 4
                return new NoPicNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_no_picture, null));
            case ITEM_ZHUANTI_GUAIDE:
                return new ZhuantiGuideViewHolder(LayoutInflater.from(mContext).inflate(R.layout.zhuanti_guide, null));
            case NEWS_BIGIMAGE:// 6
                return new BigImageNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_bigimage, null));
            case NEWS_ITEM_ZTZB:// 7
                return new ZTZBNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_ztzb, null));
            // Types not handled here, such as the footer type returned for the last position, are
            // built by LoadmoreAdapter.
            default:
                return super.onCreateViewHolder(parent, viewType);

        }
    }

    /**
     * Recycled holders keep whatever state the last bind left, so every branch below sets each
     * optional view to VISIBLE, INVISIBLE or GONE explicitly rather than only in the cases that
     * differ.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position and rows without data are bound only by the base class; this matches
        // getItemViewType, which also hands the last position to the base class.
        if (datalist == null || position == getItemCount() - 1 || datalist.get(position) == null) {
            super.onBindViewHolder(holder, position);
            return;
        }
        final News news = datalist.get(position);
        //判断是否读过的标记
        int isread = 0;//没读过
        // Linear scan over the whole history on every bind; it does not stop at the first match,
        // and an empty or null history leaves the row unread.
        if (historylist != null && historylist.size() > 0) {
            for (News historynews : historylist) {
                // Only the id decides whether an item counts as read; other fields may differ
                // between the history copy and the current item.
                if (historynews != null && historynews.getId().equals(news.getId())) {
                    isread = 1;// 读过
                }
            }
        }
        // Copied to an effectively final local so the unread or read flag is fixed for the rest of
        // this bind.
        final int finalIsread = isread;
        // A new listener is set on every bind, replacing the one a recycled holder carried for its
        // previous item, so a tap always opens the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news != null) {
                    CommonUtils.skipToActivity(mContext, news);
                }
            }
        });

        // Guide header, always at position 0, so the first list item supplies the header's title,
        // lead text and picture.
        if (holder instanceof ZhuantiGuideViewHolder) {
            ZhuantiGuideViewHolder guideViewHolder = (ZhuantiGuideViewHolder) holder;
            if (news.getTitle() != null) {
                guideViewHolder.title.setText(news.getTitle());
            } else {
                guideViewHolder.title.setText("");
            }
            // The lead text is the fixed three-character prefix followed by the item's smalltext;
            // string concatenation turns a null smalltext into the text "null".
            String guide = "导语：" + news.getSmalltext();
            SpannableStringBuilder text = new SpannableStringBuilder(guide);
            // Span 0 to 3 covers exactly the three prefix characters, so only the prefix is bold;
            // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the bold style.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            guideViewHolder.guide.setText(text);
            String url = "";
            // The first non-empty field among titlepic, smalltitlepic and smalltitlepic3 becomes
            // the header image; if all are null or empty, url stays "".
            if (news.getTitlepic() != null && !"".equals(news.getTitlepic())) {
                url = CommonUtils.getURL(news.getTitlepic());
            } else if (news.getSmalltitlepic() != null && !"".equals(news.getSmalltitlepic())) {
                url = CommonUtils.getURL(news.getSmalltitlepic());
            } else if (news.getSmalltitlepic3() != null && !"".equals(news.getSmalltitlepic3())) {
                url = CommonUtils.getURL(news.getSmalltitlepic3());
            }
            // The chosen value is passed through CommonUtils.getURL again here, after the branches
            // above have already passed it through once.
            Glide.with(mContext).load(CommonUtils.getURL(url))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(guideViewHolder.image);
            // Header height is 0.384 of the first element of the screen-size array; for a first
            // element of 1080 this gives 1080 × 0.384 = 414.72, truncated by the int cast to 414.
            int height = (int)(ScreenTools.getScreenWidthAndHeight(mContext)[0] * 0.384F);
            // This cast requires the image's parent in zhuanti_guide to be a LinearLayout;
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)guideViewHolder.image.getLayoutParams();
            layoutParams.height = height;
            guideViewHolder.image.setLayoutParams(layoutParams);
        }

        // Default row with a single small picture; getItemViewType uses it for showtype 0 items
        // that have a smalltitlepic, for unknown showtypes and for null items.
        if (holder instanceof DefaultNewsViewHolder) {
            DefaultNewsViewHolder defaultNewsViewHolder = (DefaultNewsViewHolder) holder;
            defaultNewsViewHolder.titlestring.setText(news.getTitle());
            // 判断是否读过
            if (finalIsread != 0) {
                // The read colour is used when the item's id was found in the history list,
                // otherwise the title colour.
                defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
            } else {
                defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
            }
            // 新闻标签
            if ("无".equals(news.getTitletype())) {
                // INVISIBLE rather than GONE keeps the label's space, so titles line up whether or
                // not a label is shown.
                defaultNewsViewHolder.newstype.setVisibility(View.INVISIBLE);
            } else {
                defaultNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                defaultNewsViewHolder.newstype.setText(news.getTitletype());
            }
            // 阅读数、时间
            if (!("直播".equals(news.getTitletype())) && !("专题".equals(news.getTitletype()))) {
                // Read count and time are skipped for the two label values compared here; the
                // current time is passed as a millisecond string next to the item's newstime.
                long[] times = TimeUtils.getDistanceTimes(new Date().getTime() + "", news
                        .getNewstime());
                // The read count is hidden when the first two values returned are zero and the
                // third is below 5, and shown otherwise; its text and the time text are still set
                // in both cases.
                if (times[0] == 0 && times[1] == 0 && times[2] < 5) {
                    defaultNewsViewHolder.showstring.setVisibility(View.GONE);
                } else {
                    defaultNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                }
                defaultNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                defaultNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
            } else {
                defaultNewsViewHolder.showstring.setVisibility(View.GONE);
            }
            // 判断是否有视频，且是否vr视频
            if (news.getTitletype() != null && (news.getTitletype().contains("vr") || news.getTitletype().contains("VR"))) {// vr
                defaultNewsViewHolder.playbutton.setVisibility(View.VISIBLE);
                defaultNewsViewHolder.video_layout.setVisibility(View.INVISIBLE);
                defaultNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                defaultNewsViewHolder.playbutton.setImageResource(R.mipmap.img_vr_gray);
            } else {
                // Video code "1" shows the duration overlay, which is hidden again when sptime is
                // "", "0" or null; the literal-first equals calls keep a null sptime from
                // throwing.
                if ("1".equals(news.getVideo())) { // 普通视频
                    defaultNewsViewHolder.video_layout.setVisibility(View.VISIBLE);
                    defaultNewsViewHolder.video_time.setText(news.getSptime());
                    if ("".equals(news.getSptime()) || "0".equals(news.getSptime())
                            || news.getSptime() == null) {
                        defaultNewsViewHolder.video_layout.setVisibility(View.GONE);
                    } else {
                        defaultNewsViewHolder.video_layout.setVisibility(View.VISIBLE);
                    }
                    defaultNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                    defaultNewsViewHolder.playbutton.setVisibility(View.INVISIBLE);
                } else if ("2".equals(news.getVideo())) {// 图集
                    // Video code "2" shows the picture count, hiding the count overlay for the
                    // same "", "0" or null values; the text is still set, so a null count reads
                    // "null图".
                    defaultNewsViewHolder.video_layout.setVisibility(View.INVISIBLE);
                    defaultNewsViewHolder.playbutton.setVisibility(View.INVISIBLE);
                    if ("".equals(news.getImgnum()) || "0".equals(news.getImgnum())
                            || news.getImgnum() == null) {
                        defaultNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                    } else {
                        defaultNewsViewHolder.image_count_layout.setVisibility(View.VISIBLE);
                    }
                    defaultNewsViewHolder.image_count.setText(news.getImgnum() + "图");
                } else {
                    defaultNewsViewHolder.video_layout.setVisibility(View.INVISIBLE);
                    defaultNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                    defaultNewsViewHolder.playbutton.setVisibility(View.INVISIBLE);
                }
            }
            // The default row always loads smalltitlepic, the field whose presence made
            // getItemViewType choose this layout for showtype 0.
            Glide.with(mContext).load(CommonUtils.getURL(news.getSmalltitlepic()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(defaultNewsViewHolder.newsimage);
        }
        // Three-picture row for showtype 1; it has no VR or video overlay, only the optional
        // picture count.
        if (holder instanceof ThreePicNewsViewHolder) {
            ThreePicNewsViewHolder threePicNewsViewHolder = (ThreePicNewsViewHolder) holder;
            threePicNewsViewHolder.titlestring.setText(news.getTitle());
            // 判断是否读过
            if (finalIsread != 0) {
                threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
            } else {
                threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
            }

            // The three slots are filled from smalltitlepic, titlepic and smalltitlepic3, in that
            // order.
            Glide.with(mContext).load(CommonUtils.getURL(news.getSmalltitlepic()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(threePicNewsViewHolder.newsimage1);
            Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(threePicNewsViewHolder.newsimage2);
            Glide.with(mContext).load(CommonUtils.getURL(news.getSmalltitlepic3()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(threePicNewsViewHolder.newsimage3);

            // Same read-count and time rule as the default row: skipped for the two label values,
            // hidden when the first two values are zero and the third is below 5.
            if (!("直播".equals(news.getTitletype())) && !("专题".equals(news.getTitletype()))) {
                long[] times = TimeUtils.getDistanceTimes(new Date().getTime() + "", news
                        .getNewstime());
                if (times[0] == 0 && times[1] == 0 && times[2] < 5) {
                    threePicNewsViewHolder.showstring.setVisibility(View.GONE);
                } else {
                    threePicNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                }
                threePicNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                threePicNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
            } else {
                threePicNewsViewHolder.showstring.setVisibility(View.GONE);
            }
            // 新闻标签
            if (!"无".equals(news.getTitletype())) {
                threePicNewsViewHolder.newstype.setText(news.getTitletype());
                threePicNewsViewHolder.newstype.setVisibility(View.VISIBLE);
            } else {
                threePicNewsViewHolder.newstype.setVisibility(View.INVISIBLE);
            }
            // 判断是否是多图
            if ("2".equals(news.getVideo())) {
                // Only video code "2" can show the picture count; any other value hides the
                // overlay with INVISIBLE, keeping its space.
                threePicNewsViewHolder.image_count.setText(news.getImgnum() + "图");
                if ("".equals(news.getImgnum()) || "0".equals(news.getImgnum())
                        || news.getImgnum() == null) {
                    threePicNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                } else {
                    threePicNewsViewHolder.image_count_layout.setVisibility(View.VISIBLE);
                }
            } else {
                threePicNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
            }

        }
        // Row for showtype 4; it binds only title, read colour, the titlepic image and the label,
        // with no read count or time.
        if (holder instanceof HDTGNewsViewHolder) {
            HDTGNewsViewHolder hdtgNewsViewHolder = (HDTGNewsViewHolder) holder;
            hdtgNewsViewHolder.titlestring.setText(news.getTitle());
            // 判断是否读过
            if (finalIsread != 0) {
                hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
            } else {
                hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
            }
            Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(hdtgNewsViewHolder.newsimage);
            // 新闻标签
            if ("无".equals(news.getTitletype())) {
                hdtgNewsViewHolder.newstype.setVisibility(View.INVISIBLE);
            } else {
                hdtgNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                hdtgNewsViewHolder.newstype.setText(news.getTitletype());
            }

        }

        // 直播焦点类型
        if (holder instanceof ZTZBNewsViewHolder) {
            // Row for showtype 3; binds the titlepic image, label, read count and time, with no
            // video or picture-count overlays.
            ZTZBNewsViewHolder ztzbNewsViewHolder = (ZTZBNewsViewHolder) holder;
            ztzbNewsViewHolder.titlestring.setText(news.getTitle());
            // 判断是否读过
            if (finalIsread != 0) {
                ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
            } else {
                ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
            }
            Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(ztzbNewsViewHolder.newsimage);
            // 新闻标签
            if ("无".equals(news.getTitletype())) {
                ztzbNewsViewHolder.newstype.setVisibility(View.INVISIBLE);
            } else {
                ztzbNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                ztzbNewsViewHolder.newstype.setText(news.getTitletype());
            }
            // 阅读数、时间
            if (!("直播".equals(news.getTitletype())) && !("专题".equals(news.getTitletype()))) {
                long[] times = TimeUtils.getDistanceTimes(new Date().getTime() + "", news
                        .getNewstime());
                if (times[0] == 0 && times[1] == 0 && times[2] < 5) {
                    ztzbNewsViewHolder.showstring.setVisibility(View.GONE);
                } else {
                    ztzbNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                }
                ztzbNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                ztzbNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
            } else {
                ztzbNewsViewHolder.showstring.setVisibility(View.GONE);
            }
        }
        // 大图
        if (holder instanceof BigImageNewsViewHolder) {
            // Wide-picture row for showtype 2; unlike the default row it hides the unused overlays
            // with GONE, and it reuses the iamge2 view to show the VR icon.
            BigImageNewsViewHolder bigImageNewsViewHolder = (BigImageNewsViewHolder) holder;
            bigImageNewsViewHolder.titlestring.setText(news.getTitle());
            // 判断是否读过
            if (finalIsread != 0) {
                bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
            } else {
                bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
            }

            Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic()))
                    .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                    .into(bigImageNewsViewHolder.newsimage);

            // 新闻标签
            if ("无".equals(news.getTitletype())) {
                bigImageNewsViewHolder.newstype.setVisibility(View.INVISIBLE);
            } else {
                bigImageNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                bigImageNewsViewHolder.newstype.setText(news.getTitletype());
            }
            // 阅读数、时间
            if (!("直播".equals(news.getTitletype())) && !("专题".equals(news.getTitletype()))) {
                long[] times = TimeUtils.getDistanceTimes(new Date().getTime() + "", news
                        .getNewstime());
                if (times[0] == 0 && times[1] == 0 && times[2] < 5) {
                    bigImageNewsViewHolder.showstring.setVisibility(View.GONE);
                } else {
                    bigImageNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                }
                bigImageNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                bigImageNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
            } else {
                bigImageNewsViewHolder.showstring.setVisibility(View.GONE);
            }

            // 图文视频展示
            if (news.getTitletype() != null && (news.getTitletype().contains("vr") || news.getTitletype().contains("VR"))) {// vr视频
                bigImageNewsViewHolder.playlayout.setVisibility(View.VISIBLE);
                bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                bigImageNewsViewHolder.iamge2.setImageResource(R.mipmap.img_vr_gray);
            } else {
                // For video code "1" the play overlay stays visible while only the duration text
                // is hidden for "", "0" or null sptime.
                if ("1".equals(news.getVideo())) {
                    bigImageNewsViewHolder.playlayout.setVisibility(View.VISIBLE);
                    if ("".equals(news.getSptime()) || "0".equals(news.getSptime())
                            || news.getSptime() == null) {
                        bigImageNewsViewHolder.video_time.setVisibility(View.GONE);
                    } else {
                        bigImageNewsViewHolder.video_time.setVisibility(View.VISIBLE);
                    }
                    bigImageNewsViewHolder.video_time.setText(news.getSptime());
                    bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                    // With no listener and not clickable, the play overlay does not consume taps,
                    // so they reach the row's own click listener set above.
                    bigImageNewsViewHolder.playlayout.setOnClickListener(null);
                    bigImageNewsViewHolder.playlayout.setClickable(false);
                } else if ("2".equals(news.getVideo())) {// 图集
                    bigImageNewsViewHolder.playlayout.setVisibility(View.GONE);
                    if ("".equals(news.getImgnum()) || "0".equals(news.getImgnum())
                            || news.getImgnum() == null) {
                        bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                    } else {
                        bigImageNewsViewHolder.image_count_layout.setVisibility(View.VISIBLE);
                    }
                    bigImageNewsViewHolder.image_count.setText(news.getImgnum() + "图");
                } else {
                    bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                    bigImageNewsViewHolder.playlayout.setVisibility(View.GONE);
                }
            }

        }
        // Text-only row, chosen for showtype 0 items without a smalltitlepic; it loads no image.
        if (holder instanceof NoPicNewsViewHolder) {
            NoPicNewsViewHolder noPicNewsViewHolder = (NoPicNewsViewHolder) holder;
            noPicNewsViewHolder.titlestring.setText(news.getTitle());
            // 判断是否读过
            if (finalIsread != 0) {
                noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
            } else {
                noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
            }
            // 新闻标签
            if (!"无".equals(news.getTitletype())) {
                noPicNewsViewHolder.newstype.setText(news.getTitletype());
                noPicNewsViewHolder.newstype.setVisibility(View.VISIBLE);
            } else {
                noPicNewsViewHolder.newstype.setVisibility(View.INVISIBLE);
            }
            // 阅读数、时间
            if (!("直播".equals(news.getTitletype())) && !("专题".equals(news.getTitletype()))) {
                long[] times = TimeUtils.getDistanceTimes(new Date().getTime() + "", news
                        .getNewstime());
                if (times[0] == 0 && times[1] == 0 && times[2] < 5) {
                    noPicNewsViewHolder.showstring.setVisibility(View.GONE);
                } else {
                    noPicNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                }
                noPicNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                noPicNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
            } else {
                noPicNewsViewHolder.showstring.setVisibility(View.GONE);
            }
        }

        // Data rows are also passed to the base adapter after their type-specific binding, just as
        // the early-return path does for rows without data.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Order matters: the last-position check runs before the position-0 check, so if the last
     * position were 0 the base class's type would win over the guide header.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一项
        if (position == getItemCount() - 1) {
            // The last position belongs to the base adapter, which onBindViewHolder also hands
            // that position to.
            return super.getItemViewType(position);
        }
        // 导语
        if (position == 0) {
            // Position 0 is the guide header regardless of its item's showtype or pictures.
            return ITEM_ZHUANTI_GUAIDE;
        }
        // datalist.size() is read here before the null check on the next line, so a null list
        // would throw at this point.
        if (position == datalist.size()) {
            return FOOT_VIEW;
        }
        // Null items get the default layout; onBindViewHolder then leaves them to the base class
        // without binding news fields.
        if (getDatalist() == null || getDatalist().get(position) == null) {
            return NEWS_ITEM_DEFAULT;
        }
        // Integer.valueOf throws NumberFormatException when showtype is null or not a decimal
        // integer, so every item must carry a numeric showtype.
        int showtype = Integer.valueOf(getDatalist().get(position).getShowtype());
        switch (showtype) {
            // For showtype 0 a null or empty smalltitlepic gives the text-only row; for example
            // "0" with a picture gives type 1, and "0" without one gives type 4.
            case 0:// 有小图为默认样式，否则为无图样式
                if (getDatalist().get(position).getSmalltitlepic() == null || "".equals
                        (getDatalist().get(position).getSmalltitlepic())) {
                    return NEWS_ITEM_NO_PICTURE;
                } else {
                    return NEWS_ITEM_DEFAULT;
                }
            case 1:// 三图
                return NEWS_ITEM_THREE_PICTURE;
            case 2:// 横图
                return NEWS_BIGIMAGE;
            case 3:// 直播焦点
                return NEWS_ITEM_ZTZB;
            case 4:// 专题话题图
                return NEWS_ITEM_HDTG;
            // Unknown numeric showtypes, such as 5 or -1, fall back to the default single-picture
            // row.
            default:
                return NEWS_ITEM_DEFAULT;
        }
    }
}
