/*
 * Feeds a RecyclerView with one news column. A list can hold an optional header row, news rows in
 * several layouts, up to three extra rows spliced in (recommended subscriptions, country news and
 * one ad), and a final footer row that LoadmoreAdapter handles. getItemCount and getItemViewType
 * lay out these rows from the header flags and the slot positions. onBindViewHolder subtracts the
 * same offsets in the same order to turn an adapter position back into a newsList index. The three
 * load methods fetch the slot data asynchronously and call notifyDataSetChanged. Read history is
 * loaded from application storage at construction and extended on taps, so visited titles are
 * drawn grey.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.BigImageNewsViewHolder;
import com.eldatix.app.adapter.viewholder.CountryNewsViewholder;
import com.eldatix.app.adapter.viewholder.DefaultNewsViewHolder;
import com.eldatix.app.adapter.viewholder.HDTGNewsViewHolder;
import com.eldatix.app.adapter.viewholder.NewsBannerViewHolder;
import com.eldatix.app.adapter.viewholder.NewsRecommandNumViewHolder;
import com.eldatix.app.adapter.viewholder.NoPicNewsViewHolder;
import com.eldatix.app.adapter.viewholder.PlistaAdViewHolder;
import com.eldatix.app.adapter.viewholder.ShangyouNumViewHolder;
import com.eldatix.app.adapter.viewholder.SmallVIdeoViewHolder;
import com.eldatix.app.adapter.viewholder.ThreePicNewsViewHolder;
import com.eldatix.app.adapter.viewholder.VisualNormalViewHolder;
import com.eldatix.app.adapter.viewholder.ZTZBNewsViewHolder;
import com.eldatix.app.adapter.viewholder.ZhuantiGuideViewHolder;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.DyhRecommandMode;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.NewsMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.rxandroid.response.PlistaMode;
import com.eldatix.app.ui.county.CountyActivity;
import com.eldatix.app.ui.dyh.DyhCenterActivity;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.SubscriptionSortActivity;
import com.eldatix.app.ui.news.ZhuanTiActivity;
import com.eldatix.app.ui.visual.VisualDataActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.ScreenTools;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.Banner;
import com.eldatix.app.widget.CustomGridViewLayouyManager;

import fm.jiecao.jcvideoplayer_lib.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Extends LoadmoreAdapter with News items. Whenever a method here sees the last adapter position,
 * it hands that position back to the superclass, which owns that row.
 */
public class NewspAdapter extends LoadmoreAdapter<News> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on. Values 1 to
     * 14 are all distinct. The fallback value 0 is not among them, so it goes to LoadmoreAdapter
     * when holders are created.
     */
    private static final int ITEM_ZHUANTI_GUAIDE = 8;
    private static final int RECOMMAND_HEAD = 9;
    private static final int RECOMMAND_ITEM = 10;
    private static final int PLISTA_AD_ITEWM = 11;
    private static final int NEWS_ITEM_VIDEO_SMALL = 12;
    private static final int NEWS_LIVE = 13;
    private static final int COUNTRY_NEWS_ITEM = 14;
    /**
     * Application object taken from the hosting BaseAcitvity. It is used to read and save the
     * history list.
     */
    private BaseApplication mApplication;
    /**
     * Holds news rows only. An adapter position maps into it after the header row and the inserted
     * slots above it are removed. It stays null until addNewsList first runs.
     */
    private List<News> newsList;
    /**
     * Items for the header carousel, set through setBannerList. They are read only when position 0
     * binds as a banner header.
     */
    private List<News> bannerList;
    /**
     * Column shown by this list. Its type, classid, bclassid, subscribetag and subscription data
     * pick the header content, the live layout and which load methods run.
     */
    private Column mColumn;
    private Context mContext;
    private static final int NEWS_ITEM_DEFAULT = 1;
    private static final int NEWS_ITEM_THREE_PICTURE = 2;
    private static final int NEWS_ITEM_HDTG = 3;
    private static final int NEWS_ITEM_NO_PICTURE = 4;
    private static final int NEWS_HEADVIEW = 5;
    private static final int NEWS_BIGIMAGE = 6;
    private static final int NEWS_ITEM_ZTZB = 7;
    /**
     * Supplies the intro text and image for the 专题 guide in the header. The guide section is not
     * shown while this is null.
     */
    private NewsMode newsMode;

    /**
     * When set and no banner-type header flag or 专题 type applies, position 0 becomes the
     * subscription grid header of type RECOMMAND_HEAD.
     */
    private boolean isShangYouNum;

    /**
     * Handed to myShangyouNumAdapter only in recommendation mode (isTuijian). In followed mode it
     * is cleared from that adapter.
     */
    private MyShangyouNumAdapter.ChooseLisenter chooseLisenter;
    /**
     * Chooses between the recommended and the followed title text of the subscription grid header.
     * It also decides whether the grid items get chooseLisenter.
     */
    private boolean isTuijian;
    /**
     * Created once in the constructor and reattached on every bind of the subscription header, so
     * one instance serves all binds.
     */
    private MyShangyouNumAdapter myShangyouNumAdapter;
    /**
     * Header flags. Any one of these, or a column type of zhuanti, makes position 0 a header and
     * shifts every news row down by one (see hasHeader).
     */
    private boolean ishaveheadview = false;
    private boolean ishaveAera = false;
    private boolean ishavechildcolumn = false;
    private boolean ishavetag = false;
    private boolean isZhuanTi = false;
    /**
     * Receives taps on the area selector in the header. When it is null, taps do nothing.
     */
    private onAreaClickLisenter mOnAreaClickLisenter;
    /**
     * Subscriptions shown in the RECOMMAND_HEAD grid. While this is null, that header row is left
     * unbound.
     */
    private List<UserFollowListMode.SubscriptionBean> subscriptionBeanList;
    /**
     * Slot index of the inserted recommended-subscription row, counted after the header row is
     * removed. The value -1 means there is no such row and no offset. loadRecommandNum,
     * loadDyhRecommand or the setter set it.
     */
    private int recommandItemPosition = -1;
    /**
     * Slot index of the inserted country-news row. It is compared after both the header row and
     * the recommendation row have been removed from the count. The value -1 means there is no such
     * row.
     */
    private int countryNewsItemPosition = -1;
    /**
     * A non-null value means one ad row sits at slot 5, counted after the header, recommendation
     * and country offsets. Only the first element is drawn.
     */
    private List<PlistaMode> plistaModes;
    /**
     * Items for the horizontal recommendation strip. A null value is replaced with an empty list
     * when that row binds.
     */
    private List<UserFollowListMode.SubscriptionBean> recommandlist;
    /**
     * Items for the horizontal country-news row. A null value is replaced with an empty list when
     * that row binds.
     */
    private List<News> countrynews;
    /**
     * Kept as a field so the child-column click listener reads whatever list was stored by the
     * latest header bind.
     */
    private List<Column.SubBean> subBeans;
    /**
     * Visited news, persisted under AppConfig.SP_KEY_HISTORY_NEWS and matched by id to grey
     * titles. It may be null when nothing was stored; tap handlers create it on demand.
     */
    private List<News> historylist;
    /**
     * The context must be a BaseAcitvity, because it is cast to reach the application object; any
     * other Context type throws ClassCastException here. The three inner adapters are built once
     * so every later bind reuses them.
     */
    public NewspAdapter(Context mContext, Column column) {
        super(mContext);
        BaseAcitvity baseAcitvity = (BaseAcitvity) mContext;
        this.mContext = mContext;
        mApplication = baseAcitvity.application;
        // Unchecked cast of whatever was saved under the history key. A null result is allowed and
        // checked at each use.
        historylist = (List<News>)mApplication.readObject(AppConfig.SP_KEY_HISTORY_NEWS);
        mColumn = column;
        myShangyouNumAdapter = new MyShangyouNumAdapter(mContext);
        recommanNumAdapter = new HeadRecommanNumAdapter(mContext);
        countryNewsAdapter = new CountryNewsAdapter(mContext);
    }

    /**
     * The listener is read when the tap happens, not at bind time, so it can be set before or
     * after the header row is bound.
     */
    public void setOnAreaClickLisenter(onAreaClickLisenter onAreaClickLisenter) {
        this.mOnAreaClickLisenter = onAreaClickLisenter;
    }

    /**
     * Set each time position 0 binds as a banner header. The Banner it holds is also copied to the
     * banner field for getBanner.
     */
    private NewsBannerViewHolder newsBannerViewHolder;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NEWS_ITEM_DEFAULT:
                // Each layout is inflated with a null parent, so the layout_ attributes on the
                // layout's root element are not applied by the inflater.
                return new DefaultNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_default, null));
            case NEWS_ITEM_THREE_PICTURE:
                return new ThreePicNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_three_picture, null));
            case NEWS_ITEM_HDTG://互动投稿
                return new HDTGNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_hdtg, null));
            case NEWS_ITEM_NO_PICTURE:
                return new NoPicNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_no_picture, null));
            case NEWS_HEADVIEW:
                return new NewsBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_banner, null));
            case NEWS_BIGIMAGE:
                return new BigImageNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_bigimage, null));
            case NEWS_ITEM_ZTZB:
                return new ZTZBNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_ztzb, null));
            case ITEM_ZHUANTI_GUAIDE:
                return new ZhuantiGuideViewHolder(LayoutInflater.from(mContext).inflate(R.layout.zhuanti_guide, null));
            case RECOMMAND_HEAD:
                return new ShangyouNumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shangyounum_item, null));
            case RECOMMAND_ITEM:
                return new NewsRecommandNumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_recommand_num_item, null));
            case PLISTA_AD_ITEWM:
                return new PlistaAdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_plista, null));
            case NEWS_ITEM_VIDEO_SMALL:
                return new SmallVIdeoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_item_video_small, null));
            case NEWS_LIVE:
                return new VisualNormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.visual_normal_item, null));
            case COUNTRY_NEWS_ITEM:
                return  new CountryNewsViewholder(LayoutInflater.from(mContext).inflate(R.layout.line_country_news, null));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Inner adapter for the horizontal country-news row. It is emptied and refilled from
     * countrynews on each bind of that row.
     */
    private CountryNewsAdapter countryNewsAdapter;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The last position is the load-more footer, owned by LoadmoreAdapter.
        if (position == getItemCount() - 1) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // Position 0 is handled as a header when any of these apply: a header flag, a non-empty
        // subscribetag, or the column type zhuanti. The holder's class then decides between the
        // banner header and the subscription grid.
        if (position == 0 && (isShangYouNum || ishaveheadview || ishaveAera || ishavechildcolumn || (mColumn != null && mColumn.getSubscribetag() != null && !"".equals(mColumn.getSubscribetag())) || (mColumn != null && "zhuanti".equals(mColumn.getType())))) {
            if (holder instanceof NewsBannerViewHolder) {
                newsBannerViewHolder = (NewsBannerViewHolder) holder;
                banner = newsBannerViewHolder.banner;
                // Carousel defaults are style 3, no autoplay and a delay of 5000. Autoplay is
                // switched on below only when there is more than one slide.
                newsBannerViewHolder.banner.setBannerStyle(3);
                newsBannerViewHolder.banner.isAutoPlay(false);
                newsBannerViewHolder.banner.setDelayTime(5000);
                // The carousel is filled only for a non-empty bannerList in a column that has no
                // subscription. Otherwise the carousel view is hidden.
                if (bannerList != null && bannerList.size() > 0 && !mColumn.ishavesubscription()) {
                    // Builds the image URL list and the title array in bannerList order, so a
                    // slide index maps back to the same item.
                    List<String> urls = new ArrayList<>();
                    String[] titles = new String[bannerList.size()];
                    int i = 0;
                    for (News news : bannerList) {
                        urls.add(CommonUtils.getURL(news.getTitlepic()));
                        titles[i] = news.getTitle();
                        i++;
                    }
                    newsBannerViewHolder.banner.setBannerTitle(titles);
                    newsBannerViewHolder.banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(View view, int position) {
                            News news = bannerList.get(position);
                            if (news != null) {
                                news.setColumnid(mColumn.getClassid());
                                CommonUtils.skipToActivity(mContext, news);
                            }
                        }
                    });
                    // A single slide stays static. For example, a list of two or more items turns
                    // autoplay on.
                    if (bannerList.size() > 1) {
                        newsBannerViewHolder.banner.isAutoPlay(true);
                    }
                    newsBannerViewHolder.banner.setDelayTime(5000);
                    newsBannerViewHolder.banner.setImages(urls);
                } else {
                    newsBannerViewHolder.banner.setVisibility(View.GONE);
                }

                // The child-column grid is shown only when the flag is set and the column has at
                // least one sub entry, so the column count below never sees zero entries.
                if (ishavechildcolumn && mColumn != null && mColumn.getSub() != null && mColumn.getSub().size() > 0) {
                    newsBannerViewHolder.child_cloumn.setVisibility(View.VISIBLE);
                    subBeans = mColumn.getSub();
                    ColumnChildItemAdapter columnChildItemAdapter = new ColumnChildItemAdapter(mContext,subBeans);
                    // Grid width follows the entry count up to four. One, two or three entries
                    // give that many columns, and four or more give four. For example, six entries
                    // fill one row of four and a second row of two.
                    if (subBeans.size() >= 4) {
                        newsBannerViewHolder.child_cloumn.setNumColumns(4);
                    } else {
                        if (subBeans.size() == 2) {
                            newsBannerViewHolder.child_cloumn.setNumColumns(2);
                        }
                        if (subBeans.size() == 1) {
                            newsBannerViewHolder.child_cloumn.setNumColumns(1);
                        }
                        if (subBeans.size() == 3) {
                            newsBannerViewHolder.child_cloumn.setNumColumns(3);
                        }
                    }
                    newsBannerViewHolder.child_cloumn.setAdapter(columnChildItemAdapter);
                    newsBannerViewHolder.child_cloumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Column column = new Column();
                            if (subBeans.get(position) != null) {
                                if (subBeans.get(position).getShowtype() != null && ("图集".equals(subBeans.get(position).getShowtype()) || "视频".equals(subBeans.get(position).getShowtype()) || subBeans.get(position).getShowtype().equalsIgnoreCase("vr"))) {
                                    column.setClassid(subBeans.get(position).getClassid());
                                    column.setClassimg(subBeans.get(position).getClassimg());
                                    column.setClassname(subBeans.get(position).getShowtype());
                                    column.setClasspath(subBeans.get(position).getClasspath());
                                    Intent it = new Intent(mContext, VisualDataActivity.class);
                                    it.putExtra("data", column);
                                    mContext.startActivity(it);
                                }else if ("新闻".equals(subBeans.get(position).getShowtype())) {
                                    column.setClassname(subBeans.get(position).getClassname());
                                    column.setClassimg(subBeans.get(position).getClassimg());
                                    column.setClasspath(subBeans.get(position).getClasspath());
                                    column.setClassid(subBeans.get(position).getClassid());
                                    Intent it = new Intent(mContext, NewsDataActivity.class);
                                    it.putExtra("data", column);
                                    mContext.startActivity(it);
                                } else if ("专题".equals(subBeans.get(position).getShowtype())) {
                                    BaseDataMode baseDataMode = new BaseDataMode();
                                    baseDataMode.setTitle(subBeans.get(position).getClassname());
                                    baseDataMode.setTitlepic(subBeans.get(position).getClassimg());
                                    baseDataMode.setTitleurl(CommonUtils.getURL(subBeans.get(position).getClasspath()));
                                    Intent it = new Intent(mContext,ZhuanTiActivity.class);
                                    it.putExtra("data",baseDataMode);
                                    mContext.startActivity(it);
                                }  else {
                                    BaseDataMode baseDataMode = new BaseDataMode();
                                    baseDataMode.setTitleurl(subBeans.get(position).getClasspath());
                                    baseDataMode.setTitlepic(subBeans.get(position).getClassimg());
                                    baseDataMode.setId(subBeans.get(position).getClassid());
                                    CommonUtils.skipToActivity(mContext,baseDataMode);
                                }
                            }

                        }
                    });
                }
                // Shows a non-empty subscribetag as the header description. An empty or null tag
                // leaves the description view as it was.
                if (mColumn.getSubscribetag() != null && !"".equals(mColumn.getSubscribetag())) {
                    newsBannerViewHolder.desc.setText(mColumn.getSubscribetag());
                    newsBannerViewHolder.desc.setVisibility(View.VISIBLE);
                }
                // Subscription header: the expert's name, memo and avatar come from the column's
                // SubscriptionBean. The avatar is loaded with the user-picture crop options.
                if (mColumn != null && mColumn.ishavesubscription()) {
                    UserFollowListMode.SubscriptionBean subscriptionBean = mColumn.getSubscriptionBean();
                    newsBannerViewHolder.subscription_head.setVisibility(View.VISIBLE);
                    newsBannerViewHolder.subcription_name.setText(subscriptionBean.getExpertname());
                    newsBannerViewHolder.subcription_desc.setText(subscriptionBean.getExpertmemo());
                    Glide.with(mContext).load(CommonUtils.getURL(subscriptionBean.getExpertheadimgurl())).apply(GlideConfig.getUserPicCenterCropOptions().dontAnimate()).into(newsBannerViewHolder.subcription_image);
                    // For bclassid 7, the header becomes a square with both sides equal to the
                    // screen width. The expert picture is loaded at that size and dyh_linear is
                    // hidden. Other columns show the bundled img_banner picture. For example, a
                    // 1080-pixel-wide screen gives a 1080 by 1080 header.
                    if ("7".equals(mColumn.getBclassid())) {
                        int[] screens = ScreenTools.getScreenWidthAndHeight(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screens[0], screens[0]);
                        newsBannerViewHolder.subscription_head.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(CommonUtils.getURL(subscriptionBean.getExpertpic())).apply(GlideConfig.getCenterCropOptions().override(screens[0], screens[0]).dontAnimate()).into(newsBannerViewHolder.dyh_img);
                        newsBannerViewHolder.dyh_linear.setVisibility(View.GONE);
                    } else {
                        newsBannerViewHolder.dyh_img.setImageResource(R.mipmap.img_banner);
                    }
                }
                //处理专题导读 start
                if (mColumn != null && "zhuanti".equals(mColumn.getType()) && newsMode != null) {
                    if (newsMode != null) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(newsMode.getIntro());
                        newsBannerViewHolder.guide.setText(ssb);
                        Glide.with(mContext).load(CommonUtils.getURL(newsMode.getClassimg())).apply(GlideConfig.getCenterCropOptions()).into(newsBannerViewHolder.image);
                        // The cover height is 0.384 of the screen width, truncated to an int. For
                        // example, a width of 1080 gives 414.72, stored as 414.
                        int height = (int) (ScreenTools.getScreenWidthAndHeight(mContext)[0] * 0.384f);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) newsBannerViewHolder.image.getLayoutParams();
                        lp.height = height;
                        newsBannerViewHolder.image.setLayoutParams(lp);
                        newsBannerViewHolder.zhuanti.setVisibility(View.VISIBLE);
                    }
                }
                //处理专题导读 end
                if (mColumn != null && "2".equals(mColumn.getBclassid())) {
                    newsBannerViewHolder.banner.setVisibility(View.GONE);
                    newsBannerViewHolder.area_layout.setVisibility(View.VISIBLE);
                    newsBannerViewHolder.layout_quxian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnAreaClickLisenter != null) {
                                mOnAreaClickLisenter.onClick();
                            }
                        }
                    });
                    if (mColumn != null) {
                        String citys = mColumn.getAreaName();
                        newsBannerViewHolder.tv_city.setText(citys);
                    }
                }
                // Returning here keeps a header holder out of the news binding below.
                return;
            }
            // Subscription grid header. Its contents are set only when subscriptionBeanList is
            // non-null.
            if (holder instanceof ShangyouNumViewHolder) {
                ShangyouNumViewHolder shangyouNumViewHolder = (ShangyouNumViewHolder) holder;
                if (subscriptionBeanList != null) {
                    myShangyouNumAdapter.setSubscriptionBeanList(subscriptionBeanList);
                    // Recommendation mode shows the 为您推荐的订阅号 title and attaches chooseLisenter
                    // when one is set. Followed mode shows 我订阅的订阅号 and clears the listener on the
                    // shared adapter, so no earlier listener remains.
                    if (isTuijian) {
                        shangyouNumViewHolder.recommend_text.setText("为您推荐的订阅号");
                        myShangyouNumAdapter.setTuijian(true);
                        if (chooseLisenter != null) {
                            myShangyouNumAdapter.setChooseLisenter(chooseLisenter);
                        }
                    } else {
                        myShangyouNumAdapter.setTuijian(false);
                        myShangyouNumAdapter.setChooseLisenter(null);
                        shangyouNumViewHolder.recommend_text.setText("我订阅的订阅号");
                    }
                    // A new 3-column grid layout manager is set on each bind, and the shared
                    // myShangyouNumAdapter is reattached.
                    shangyouNumViewHolder.recommend_list.setLayoutManager(new CustomGridViewLayouyManager(mContext, 3));
                    shangyouNumViewHolder.recommend_list.setAdapter(myShangyouNumAdapter);
                    shangyouNumViewHolder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//点击更多
                            Intent it = new Intent(mContext, SubscriptionSortActivity.class);
                            mContext.startActivity(it);
                        }
                    });
                }

                // Returns whether or not the grid was filled, so this holder never reaches the
                // news code.
                return;
            }
        }
        // Turns the adapter position into a slot index, starting by removing the header row.
        if (hasHeader()) {
            position -= 1;
        }
        // Next, removes the recommendation row when it sits above this slot.
        if (recommandItemPosition != -1 && position > recommandItemPosition) {
            position -= 1;
        }
        // Next, removes the country-news row. It is compared after the recommendation shift, which
        // matches getItemViewType.
        if (countryNewsItemPosition != -1 && position > countryNewsItemPosition) {
            position -= 1;
        }
        // Last, removes the ad row at slot 5. For example, slot 7 becomes newsList index 6.
        // Applying the offsets in the same order as getItemViewType keeps layouts and data
        // aligned.
        if (plistaModes != null && position > 5) {
            position -= 1;
        }

        if (holder instanceof PlistaAdViewHolder) {
            PlistaAdViewHolder plistaAdViewHolder = (PlistaAdViewHolder) holder;
            // Only the first ad in plistaModes is drawn. An empty list or a null first element
            // leaves the holder with its previous content.
            if (plistaModes != null && plistaModes.size() > 0 && plistaModes.get(0) != null) {
                final PlistaMode bean = plistaModes.get(0);
                if (bean.getTitle() != null) {
                    plistaAdViewHolder.titlestring.setText(bean.getTitle());
                }
                Glide.with(mContext).load(bean.getImg()).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(plistaAdViewHolder.newsimage);

                // The tag text is set, but the tag itself stays hidden for ad rows.
                plistaAdViewHolder.newstype.setVisibility(View.GONE);
                plistaAdViewHolder.newstype.setText("广告");
                // The image height is 9/16 of the content width (screen width minus 20 dp), with
                // the division done first. For example, a 1020-pixel width gives 1020 / 16 = 63,
                // then 63 * 9 = 567.
                int width = ScreenTools.getScreenWidthAndHeight(mContext)[0] - ScreenTools.dip2px(mContext, 20);
                int height = 9 * (width / 16);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) plistaAdViewHolder.newsimage.getLayoutParams();
                layoutParams.height = height;
                plistaAdViewHolder.newsimage.setLayoutParams(layoutParams);
                // A tap opens the ad's URL through skipToActivity. Nothing is added to the read
                // history.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseDataMode baseDataMode = new BaseDataMode();
                        baseDataMode.setTitle(bean.getTitle());
                        baseDataMode.setTitleurl(bean.getUrl());
                        CommonUtils.skipToActivity(mContext,baseDataMode);
                    }
                });
            }
            // Ad rows return here and never reach the news binding.
            return;
        } else if (holder instanceof NewsRecommandNumViewHolder) {
            NewsRecommandNumViewHolder recommandNumViewHolder = (NewsRecommandNumViewHolder) holder;
            // Horizontal strip backed by the shared recommanNumAdapter. A missing list is replaced
            // with an empty one, so the inner adapter always receives a non-null list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recommandNumViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            recommandNumViewHolder.recyclerView.setAdapter(recommanNumAdapter);
            if (recommandlist == null) {
                recommandlist = new ArrayList<>();
            }
            recommanNumAdapter.setSubscriptionBeanList(recommandlist);
            recommanNumAdapter.notifyDataSetChanged();
            // The change button opens DyhCenterActivity.
            recommandNumViewHolder.change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, DyhCenterActivity.class);
                    mContext.startActivity(it);
                }
            });
            return;
        }else if (holder instanceof CountryNewsViewholder) {
            CountryNewsViewholder countryNewsViewholder = (CountryNewsViewholder)holder;
            // Country row: the shared countryNewsAdapter is emptied and refilled from countrynews
            // on each bind. A list swapped in through setCountrynews therefore appears on the next
            // bind.
            LinearLayoutManager newslayoutmanager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            countryNewsViewholder.country.setLayoutManager(newslayoutmanager);
            countryNewsViewholder.country.setAdapter(countryNewsAdapter);
            if (countrynews == null) {
                countrynews = new ArrayList<>();
            }
            countryNewsAdapter.clearDataList();
            countryNewsAdapter.addDatalist(countrynews);
            countryNewsAdapter.notifyDataSetChanged();
            // The check-more button opens CountyActivity.
            countryNewsViewholder.checkmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, CountyActivity.class);
                    mContext.startActivity(it);
                }
            });
        }
        // News rows are bound only when the reduced index lies inside newsList and that entry is
        // non-null. Otherwise the holder keeps its previous content.
        if (newsList != null && newsList.size() > position && newsList.get(position) != null) {
            final News news = newsList.get(position);
            // The row counts as visited when any saved history entry has the same id. The loop
            // does not stop early, so the flag is the same for one match or several.
            boolean ishavehistory = false;
            if (historylist != null && historylist.size() > 0) {
                for (News history:historylist) {
                    if (history != null) {
                        if (history.getId().equals(news.getId())) {
                            ishavehistory = true;
                        }
                    }
                }
            }
            // Default tap handling. Items with a titlecolor other than 1 are appended to history,
            // saved and greyed at once. Items with titlecolor 1 are not recorded and keep their
            // red title. The column id is then set and the item opened. Repeated taps on the same
            // item append it again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historylist == null) {
                        historylist = new ArrayList<>();
                    }

                    if (news.getTitlecolor() != 1) {
                        historylist.add(news);
                        mApplication.saveObject((Serializable) historylist,AppConfig.SP_KEY_HISTORY_NEWS);
                        changeItemChooseState(holder);
                    }
                    if (mColumn != null) {
                        news.setColumnid(mColumn.getClassid());
                    }
                    CommonUtils.skipToActivity(mContext, news);
                }
            });
            // Default layout: one thumbnail from smalltitlepic, the tag, source and time, plus one
            // of the VR, video or image-count markers.
            if (holder instanceof DefaultNewsViewHolder) {
                DefaultNewsViewHolder defaultNewsViewHolder = (DefaultNewsViewHolder) holder;
                defaultNewsViewHolder.titlestring.setText(news.getTitle());
                // Title colour precedence is red (titlecolor 1), then grey (visited), then the
                // normal colour. The second block applies red last, so red wins even for a visited
                // item.
                if (ishavehistory) {
                    defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                // A tag of 无 hides the tag label. Any other value is shown as the label text.
                if ("无".equals(news.getTitletype())) {
                    defaultNewsViewHolder.newstype.setVisibility(View.GONE);
                } else {
                    defaultNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                    defaultNewsViewHolder.newstype.setText(news.getTitletype());

                }

                // 直播 and 专题 items hide the counter text and the time. Other items show the time
                // and, unless the item is very recent, the counter.
                if ("直播".equals(news.getTitletype()) || "专题".equals(news.getTitletype())) {
                    defaultNewsViewHolder.showstring.setVisibility(View.GONE);
                    defaultNewsViewHolder.time.setVisibility(View.INVISIBLE);
                } else {
                    defaultNewsViewHolder.dyh_message.setVisibility(View.GONE);
                    // getDistanceTimes compares the current time in milliseconds, passed as a
                    // string, with newstime. When the first two fields of the result are zero and
                    // the third is below 5, the counter is hidden.
                    long[] comparetime = TimeUtils.getDistanceTimes(new Date().getTime() + "", news.getNewstime());
                    if (comparetime[0] == 0l && comparetime[1] == 0l && comparetime[2] < 5) {
                        defaultNewsViewHolder.showstring.setVisibility(View.GONE);
                    } else {
                        defaultNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                    }
                    // The counter text is the getAsdfg value followed by 阅读. It is blank when that
                    // value is empty or 0.
                    if (!TextUtils.isEmpty(news.getAsdfg()) && !"0".equals(news.getAsdfg())) {
                        defaultNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                    } else {
                        defaultNewsViewHolder.showstring.setText("");
                    }
                    defaultNewsViewHolder.time.setVisibility(View.VISIBLE);
                    defaultNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
                }
                defaultNewsViewHolder.befrom.setText(news.getBefrom());
                // The VR check matches lower-case or upper-case vr inside the tag (not mixed
                // case). A match shows the grey VR icon and hides the video and image-count
                // markers.
                if (news.getTitletype() != null && (news.getTitletype().contains("vr") || news.getTitletype().contains("VR"))) {
                    defaultNewsViewHolder.playbutton.setVisibility(View.VISIBLE);
                    defaultNewsViewHolder.video_layout.setVisibility(View.INVISIBLE);
                    defaultNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                    defaultNewsViewHolder.playbutton.setImageResource(R.mipmap.img_vr_gray);
                } else {
                    // Video items show the duration box only when sptime is non-empty and not 0.
                    // The image-count and play markers are hidden.
                    if ("1".equals(news.getVideo())) {
                        defaultNewsViewHolder.video_layout.setVisibility(View.VISIBLE);
                        defaultNewsViewHolder.video_time.setText(news.getSptime());
                        if (!"".equals(news.getSptime()) && !"0".equals(news.getSptime()) && news.getSptime() != null) {
                            defaultNewsViewHolder.video_layout.setVisibility(View.VISIBLE);
                        } else {
                            defaultNewsViewHolder.video_layout.setVisibility(View.GONE);
                        }
                        //说明此条新闻是一条视频新闻 在此进行处理
                        defaultNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                        defaultNewsViewHolder.playbutton.setVisibility(View.INVISIBLE);
                    } else if ("".equals(news.getImgnum()) || news.getImgnum() == null) {
                        // With no image count, all three markers are hidden.
                        defaultNewsViewHolder.video_layout.setVisibility(View.INVISIBLE);
                        defaultNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                        defaultNewsViewHolder.playbutton.setVisibility(View.INVISIBLE);
                    } else {
                        defaultNewsViewHolder.video_layout.setVisibility(View.INVISIBLE);
                        defaultNewsViewHolder.playbutton.setVisibility(View.INVISIBLE);
                        // The image count shows only when imgnum parses to a number of at least 3.
                        // For example, 5 shows 5图, 2 hides it, and text that is not a number is
                        // caught and hidden. The count text is set in every case.
                        if ("".equals(news.getImgnum()) || "0".equals(news.getImgnum()) || news.getImgnum() == null) {
                            defaultNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                        } else {
                            try {
                                if (Integer.valueOf(news.getImgnum()) >= 3) {
                                    defaultNewsViewHolder.image_count_layout.setVisibility(View.VISIBLE);
                                } else {
                                    defaultNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                defaultNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                            }
                        }
                        defaultNewsViewHolder.image_count.setText(news.getImgnum() + "图");
                    }

                }
                // The thumbnail comes from smalltitlepic through getURL. The tag colours are then
                // set by changeTagColor.
                Glide.with(mContext).load(CommonUtils.getURL(news.getSmalltitlepic())).apply(GlideConfig.getCenterCropOptions()).into(defaultNewsViewHolder.newsimage);
                changeTagColor(news, defaultNewsViewHolder.newstype);
            } else if (holder instanceof ThreePicNewsViewHolder) {
                // Three-picture layout. Images come from smalltitlepic, titlepic and
                // smalltitlepic3, in that order. Title colour precedence is the same as in the
                // default layout.
                ThreePicNewsViewHolder threePicNewsViewHolder = (ThreePicNewsViewHolder) holder;
                threePicNewsViewHolder.titlestring.setText(news.getTitle());
                if (ishavehistory) {
                    threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                Glide.with(mContext).load(CommonUtils.getURL(news.getSmalltitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(threePicNewsViewHolder.newsimage1);
                Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(threePicNewsViewHolder.newsimage2);
                Glide.with(mContext).load(CommonUtils.getURL(news.getSmalltitlepic3())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(threePicNewsViewHolder.newsimage3);
                // Uses the same time and counter rules as the default layout, based on the same
                // getDistanceTimes check.
                if ("直播".equals(news.getTitletype()) || "专题".equals(news.getTitletype())) {
                    threePicNewsViewHolder.showstring.setVisibility(View.GONE);
                    threePicNewsViewHolder.time.setVisibility(View.INVISIBLE);
                } else {
                    threePicNewsViewHolder.dyh_message.setVisibility(View.GONE);
                    long[] comparetime = TimeUtils.getDistanceTimes(new Date().getTime() + "", news.getNewstime());
                    if (comparetime[0] == 0l && comparetime[1] == 0l && comparetime[2] < 5) {
                        threePicNewsViewHolder.showstring.setVisibility(View.GONE);
                    } else {
                        threePicNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(news.getAsdfg()) && !"0".equals(news.getAsdfg())) {
                        threePicNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                    } else {
                        threePicNewsViewHolder.showstring.setText("");
                    }
                    threePicNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
                }
                threePicNewsViewHolder.befrom.setText(news.getBefrom());

                if (!"无".equals(news.getTitletype())) {
                    threePicNewsViewHolder.newstype.setText(news.getTitletype());
                    threePicNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                } else {
                    threePicNewsViewHolder.newstype.setVisibility(View.GONE);
                }
                // Uses the same image-count rule as the default layout: the count shows only for
                // an integer of 3 or more, and a parse failure hides it.
                if ("".equals(news.getImgnum()) || news.getImgnum() == null) {
                    threePicNewsViewHolder.image_count_layout.setVisibility(View.INVISIBLE);
                } else {
                    threePicNewsViewHolder.image_count.setText(news.getImgnum() + "图");
                    if ("".equals(news.getImgnum()) || "0".equals(news.getImgnum()) || news.getImgnum() == null) {
                        threePicNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                    } else {
                        try {
                            if (Integer.valueOf(news.getImgnum()) >= 3) {
                                threePicNewsViewHolder.image_count_layout.setVisibility(View.VISIBLE);
                            } else {
                                threePicNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            threePicNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                        }
                    }
                }

                changeTagColor(news, threePicNewsViewHolder.newstype);
            } else if (holder instanceof HDTGNewsViewHolder) {
                // Interactive layout: one wide image from titlepic, with the tag and title colours
                // handled as in the other layouts.
                HDTGNewsViewHolder hdtgNewsViewHolder = (HDTGNewsViewHolder) holder;
                hdtgNewsViewHolder.titlestring.setText(news.getTitle());
                if (ishavehistory) {
                    hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(hdtgNewsViewHolder.newsimage);
                if ("无".equals(news.getTitletype())) {
                    hdtgNewsViewHolder.newstype.setVisibility(View.GONE);
                } else {
                    hdtgNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                    hdtgNewsViewHolder.newstype.setText(news.getTitletype());
                }
                changeTagColor(news, hdtgNewsViewHolder.newstype);
                // The image height is 0.21333334 of the content width (screen width minus 20 dp),
                // truncated to an int. For example, a width of 1060 gives 226.
                int width = (ScreenTools.getScreenWidthAndHeight(mContext)[0] - ScreenTools.dip2px(mContext, 20));
                int height = (int) ((float) width * 0.21333334f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hdtgNewsViewHolder.newsimage.getLayoutParams();
                layoutParams.height = height;
                hdtgNewsViewHolder.newsimage.setLayoutParams(layoutParams);
            } else if (holder instanceof ZTZBNewsViewHolder) {
                // ZTZB layout: one wide image from titlepic with the tag. No time or counter is
                // shown.
                ZTZBNewsViewHolder ztzbNewsViewHolder = (ZTZBNewsViewHolder) holder;
                ztzbNewsViewHolder.titlestring.setText(news.getTitle());
                if (ishavehistory) {
                    ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(ztzbNewsViewHolder.newsimage);
                if ("无".equals(news.getTitletype())) {
                    ztzbNewsViewHolder.newstype.setVisibility(View.GONE);
                } else {
                    ztzbNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                    ztzbNewsViewHolder.newstype.setText(news.getTitletype());
                }

                int width = (ScreenTools.getScreenWidthAndHeight(mContext)[0] - ScreenTools.dip2px(mContext, 20));
                // The image height is 0.384 of the content width, truncated to an int. For
                // example, a width of 1060 gives 407.
                int height = (int) ((float) width * 0.384f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ztzbNewsViewHolder.newsimage.getLayoutParams();
                layoutParams.height = height;
                ztzbNewsViewHolder.newsimage.setLayoutParams(layoutParams);
                changeTagColor(news, ztzbNewsViewHolder.newstype);
            } else if (holder instanceof SmallVIdeoViewHolder) {
                SmallVIdeoViewHolder smallVIdeoViewHolder = (SmallVIdeoViewHolder) holder;
                // The inline player gets titlepic and videourl exactly as stored, without getURL,
                // and setUp is called with mode 1.
                VideoBean videoBean = new VideoBean();
                videoBean.setImgUrl(news.getTitlepic());
                videoBean.setVideoUrl(news.getVideourl());
                smallVIdeoViewHolder.video.setUp(videoBean, 1);
                smallVIdeoViewHolder.titlestring.setText(news.getTitle());
                if (ishavehistory) {
                    smallVIdeoViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    smallVIdeoViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    smallVIdeoViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    smallVIdeoViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if ("无".equals(news.getTitletype())) {
                    smallVIdeoViewHolder.newstype.setVisibility(View.GONE);
                } else {
                    smallVIdeoViewHolder.newstype.setVisibility(View.VISIBLE);

                    smallVIdeoViewHolder.newstype.setText(news.getTitletype());
                }

                // Time and counter rules match the other layouts, except the time view here is
                // made visible again in the non-live branch.
                if ("直播".equals(news.getTitletype()) || "专题".equals(news.getTitletype())) {
                    smallVIdeoViewHolder.showstring.setVisibility(View.GONE);
                    smallVIdeoViewHolder.newstime.setVisibility(View.INVISIBLE);
                } else {
                    smallVIdeoViewHolder.newstime.setVisibility(View.VISIBLE);
                    smallVIdeoViewHolder.newstime.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
                    smallVIdeoViewHolder.dyh_message.setVisibility(View.GONE);
                    long[] comparetime = TimeUtils.getDistanceTimes(new Date().getTime() + "", news.getNewstime());
                    if (comparetime[0] == 0l && comparetime[1] == 0l && comparetime[2] < 5) {
                        smallVIdeoViewHolder.showstring.setVisibility(View.GONE);
                    } else {
                        smallVIdeoViewHolder.showstring.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(news.getAsdfg()) && !"0".equals(news.getAsdfg())) {
                        smallVIdeoViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                    } else {
                        smallVIdeoViewHolder.showstring.setText("");
                    }
                }
                smallVIdeoViewHolder.befrom.setText(news.getBefrom());
                changeTagColor(news, smallVIdeoViewHolder.newstype);
            } else if (holder instanceof BigImageNewsViewHolder) {
                // Big-image layout. The top area carries a play, VR or image-count overlay chosen
                // from the tag, the video flag and imgnum.
                BigImageNewsViewHolder bigImageNewsViewHolder = (BigImageNewsViewHolder) holder;
                bigImageNewsViewHolder.titlestring.setText(news.getTitle());

                if (ishavehistory) {
                    bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(bigImageNewsViewHolder.newsimage);
                if ("无".equals(news.getTitletype())) {
                    bigImageNewsViewHolder.newstype.setVisibility(View.GONE);
                } else {
                    bigImageNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                    bigImageNewsViewHolder.newstype.setText(news.getTitletype());
                }
                if ("直播".equals(news.getTitletype()) || "专题".equals(news.getTitletype())) {
                    bigImageNewsViewHolder.showstring.setVisibility(View.GONE);
                    bigImageNewsViewHolder.time.setVisibility(View.INVISIBLE);
                } else {
                    bigImageNewsViewHolder.time.setVisibility(View.VISIBLE);
                    bigImageNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
                    bigImageNewsViewHolder.dyh_message.setVisibility(View.GONE);
                    long[] comparetime = TimeUtils.getDistanceTimes(new Date().getTime() + "", news.getNewstime());
                    if (comparetime[0] == 0l && comparetime[1] == 0l && comparetime[2] < 5) {
                        bigImageNewsViewHolder.showstring.setVisibility(View.GONE);
                    } else {
                        bigImageNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(news.getAsdfg()) && !"0".equals(news.getAsdfg())) {
                        bigImageNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                    } else {
                        bigImageNewsViewHolder.showstring.setText("");
                    }
                }

                bigImageNewsViewHolder.befrom.setText(news.getBefrom());
                // The VR match uses the same lower-case or upper-case check. It shows the grey VR
                // icon on the overlay and hides the image count.
                if (news.getTitletype() != null && (news.getTitletype().contains("vr") || news.getTitletype().contains("VR"))) {
                    bigImageNewsViewHolder.playlayout.setVisibility(View.VISIBLE);
                    bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                    bigImageNewsViewHolder.iamge2.setImageResource(R.mipmap.img_vr_gray);
                    bigImageNewsViewHolder.iamge2.setVisibility(View.VISIBLE);
                } else {
                    // Video items get the play icon and the duration overlay. The overlay is made
                    // not clickable. The whole-row listener is replaced with one that opens the
                    // item without recording history or setting the column id.
                    if ("1".equals(news.getVideo())) {
                        bigImageNewsViewHolder.playlayout.setVisibility(View.VISIBLE);
                        if (!"".equals(news.getSptime()) && !"0".equals(news.getSptime()) && news.getSptime() != null) {
                            bigImageNewsViewHolder.video_time.setVisibility(View.VISIBLE);
                        } else {
                            bigImageNewsViewHolder.video_time.setVisibility(View.GONE);
                        }
                        bigImageNewsViewHolder.iamge2.setVisibility(View.VISIBLE);
                        bigImageNewsViewHolder.iamge2.setImageResource(R.mipmap.play);
                        bigImageNewsViewHolder.video_time.setText(news.getSptime());
                        bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                        bigImageNewsViewHolder.playlayout.setOnClickListener(null);
                        bigImageNewsViewHolder.playlayout.setClickable(false);
                        bigImageNewsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.skipToActivity(mContext, news);
                            }
                        });
                    } else if ("".equals(news.getImgnum()) || news.getImgnum() == null) {
                        // With no image count, both the overlay and the count are hidden.
                        bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                        bigImageNewsViewHolder.playlayout.setVisibility(View.GONE);
                    } else {
                        // Image items show the overlay with only the count. Tapping the overlay
                        // records history (even for titlecolor 1 items), saves it, sets the column
                        // id, greys the title and opens the item.
                        bigImageNewsViewHolder.playlayout.setVisibility(View.VISIBLE);
                        bigImageNewsViewHolder.video_time.setVisibility(View.GONE);
                        bigImageNewsViewHolder.iamge2.setVisibility(View.GONE);
                        if (!"".equals(news.getImgnum()) && !"0".equals(news.getImgnum()) && news.getImgnum() != null) {
                            try {
                                if (Integer.valueOf(news.getImgnum()) >= 3) {
                                    bigImageNewsViewHolder.image_count_layout.setVisibility(View.VISIBLE);
                                } else {
                                    bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                bigImageNewsViewHolder.image_count_layout.setVisibility(View.GONE);
                            }
                        }
                        bigImageNewsViewHolder.image_count.setText(news.getImgnum() + "图");
                        bigImageNewsViewHolder.playbutton_layout.setOnClickListener(null);
                        bigImageNewsViewHolder.playlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (historylist == null) {
                                    historylist = new ArrayList<>();
                                }
                                historylist.add(news);
                                mApplication.saveObject((Serializable) historylist,AppConfig.SP_KEY_HISTORY_NEWS);
                                if (mColumn != null) {
                                    news.setColumnid(mColumn.getClassid());
                                }
                                changeItemChooseState(holder);
                                CommonUtils.skipToActivity(mContext, news);
                            }
                        });
                    }
                }
                changeTagColor(news, bigImageNewsViewHolder.newstype);
                // The top area height is 9/16 of the content width, with the division done first.
                // For example, 1060 / 16 = 66, then 66 * 9 = 594.
                int width = (ScreenTools.getScreenWidthAndHeight(mContext)[0] - ScreenTools.dip2px(mContext, 20));
                int height = width / 16 * 9;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigImageNewsViewHolder.toplayout.getLayoutParams();
                layoutParams.height = height;
                bigImageNewsViewHolder.toplayout.setLayoutParams(layoutParams);
            }else if (holder instanceof NoPicNewsViewHolder) {
                // No-picture layout: the time text is always set, and the counter follows the same
                // recency and getAsdfg rules as the other layouts.
                NoPicNewsViewHolder noPicNewsViewHolder = (NoPicNewsViewHolder) holder;
                noPicNewsViewHolder.titlestring.setText(news.getTitle());
                if (ishavehistory) {
                    noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
                } else {
                    noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (news.getTitlecolor() == 1) {
                    noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else if (!ishavehistory) {
                    noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }

                if (!"无".equals(news.getTitletype())) {
                    noPicNewsViewHolder.newstype.setText(news.getTitletype());
                    noPicNewsViewHolder.newstype.setVisibility(View.VISIBLE);
                } else {
                    noPicNewsViewHolder.newstype.setVisibility(View.GONE);
                }

                noPicNewsViewHolder.time.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
                noPicNewsViewHolder.befrom.setText(news.getBefrom());
                noPicNewsViewHolder.dyh_message.setVisibility(View.GONE);
                long[] comparetime = TimeUtils.getDistanceTimes(new Date().getTime() + "", news.getNewstime());
                if (comparetime[0] == 0l && comparetime[1] == 0l && comparetime[2] < 5) {
                    noPicNewsViewHolder.showstring.setVisibility(View.GONE);
                } else {
                    noPicNewsViewHolder.showstring.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(news.getAsdfg()) && !"0".equals(news.getAsdfg())) {
                    noPicNewsViewHolder.showstring.setText(news.getAsdfg() + "阅读");
                } else {
                    noPicNewsViewHolder.showstring.setText("");
                }
                changeTagColor(news, noPicNewsViewHolder.newstype);
            }else if (holder instanceof VisualNormalViewHolder) {
                // Live layout, used for every news row of column classid 4. It does no history
                // greying, uses a red title for titlecolor 1, and shows the live icon on the play
                // button.
                VisualNormalViewHolder visualNormalViewHolder = (VisualNormalViewHolder)holder;
                Glide.with(mContext).load(CommonUtils.getURL(news.getTitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(visualNormalViewHolder.normal_picture);
                if (news.getTitlecolor() == 1) {
                    visualNormalViewHolder.normal_title.setTextColor(mContext.getResources().getColor(R.color.title_red));
                } else {
                    visualNormalViewHolder.normal_title.setTextColor(mContext.getResources().getColor(R.color.common_xiaobiaoti));
                }
                if (!TextUtils.isEmpty(news.getTitle())) {
                    visualNormalViewHolder.normal_title.setText(news.getTitle());
                } else {
                    visualNormalViewHolder.normal_title.setText("");
                }
                visualNormalViewHolder.normal_lefttime.setText(TimeUtils.convertDateToShownewStr(news.getNewstime()));
                visualNormalViewHolder.befrom.setText(news.getBefrom());
                visualNormalViewHolder.playbutton.setVisibility(View.VISIBLE);
                visualNormalViewHolder.playbutton.setImageResource(R.mipmap.img_live);
                visualNormalViewHolder.visual_normal_desc.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps an icon file name to a mipmap id using the text before the first dot. For example,
     * d12.png gives R.mipmap.d12, and a prefix not listed gives 0. A name with no dot makes
     * indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private int getResId(String variableName) {
        int startindex = variableName.indexOf(".");
        String startName = variableName.substring(0, startindex);
        int resId;
        switch (startName) {
            case "n0":
                resId = R.mipmap.n0;
                break;
            case "n1":
                resId = R.mipmap.n1;
                break;
            case "n2":
                resId = R.mipmap.n2;
                break;
            case "n3":
                resId = R.mipmap.n3;
                break;
            case "n4":
                resId = R.mipmap.n4;
                break;
            case "n5":
                resId = R.mipmap.n5;
                break;
            case "n7":
                resId = R.mipmap.n7;
                break;
            case "n8":
                resId = R.mipmap.n8;
                break;
            case "n9":
                resId = R.mipmap.n9;
                break;
            case "n10":
                resId = R.mipmap.n10;
                break;
            case "n11":
                resId = R.mipmap.n11;
                break;
            case "n12":
                resId = R.mipmap.n12;
                break;
            case "n13":
                resId = R.mipmap.n13;
                break;
            case "n14":
                resId = R.mipmap.n14;
                break;
            case "n15":
                resId = R.mipmap.n15;
                break;
            case "n16":
                resId = R.mipmap.n16;
                break;
            case "n17":
                resId = R.mipmap.n17;
                break;
            case "n18":
                resId = R.mipmap.n18;
                break;
            case "n19":
                resId = R.mipmap.n19;
                break;
            case "n20":
                resId = R.mipmap.n20;
                break;
            case "n21":
                resId = R.mipmap.n21;
                break;
            case "n22":
                resId = R.mipmap.n22;
                break;
            case "n23":
                resId = R.mipmap.n23;
                break;
            case "n24":
                resId = R.mipmap.n24;
                break;
            case "n25":
                resId = R.mipmap.n25;
                break;
            case "n27":
                resId = R.mipmap.n27;
                break;
            case "n28":
                resId = R.mipmap.n28;
                break;
            case "n29":
                resId = R.mipmap.n29;
                break;
            case "n30":
                resId = R.mipmap.n30;
                break;
            case "n31":
                resId = R.mipmap.n31;
                break;
            case "n53":
                resId = R.mipmap.n53;
                break;
            case "d0":
                resId = R.mipmap.d0;
                break;
            case "d1":
                resId = R.mipmap.d1;
                break;
            case "d2":
                resId = R.mipmap.d2;
                break;
            case "d3":
                resId = R.mipmap.d3;
                break;
            case "d4":
                resId = R.mipmap.d4;
                break;
            case "d5":
                resId = R.mipmap.d5;
                break;
            case "d6":
                resId = R.mipmap.d6;
                break;
            case "d7":
                resId = R.mipmap.d7;
                break;
            case "d8":
                resId = R.mipmap.d8;
                break;
            case "d9":
                resId = R.mipmap.d9;
                break;
            case "d10":
                resId = R.mipmap.d10;
                break;
            case "d11":
                resId = R.mipmap.d11;
                break;
            case "d12":
                resId = R.mipmap.d12;
                break;
            case "d13":
                resId = R.mipmap.d13;
                break;
            case "d14":
                resId = R.mipmap.d14;
                break;
            case "d15":
                resId = R.mipmap.d15;
                break;
            case "d16":
                resId = R.mipmap.d16;
                break;
            case "d17":
                resId = R.mipmap.d17;
                break;
            case "d18":
                resId = R.mipmap.d18;
                break;
            case "d20":
                resId = R.mipmap.d20;
                break;
            case "d21":
                resId = R.mipmap.d21;
                break;
            case "d22":
                resId = R.mipmap.d22;
                break;
            case "d23":
                resId = R.mipmap.d23;
                break;
            case "d24":
                resId = R.mipmap.d24;
                break;
            case "d25":
                resId = R.mipmap.d25;
                break;
            case "d26":
                resId = R.mipmap.d26;
                break;
            case "d27":
                resId = R.mipmap.d27;
                break;
            case "d28":
                resId = R.mipmap.d28;
                break;
            case "d29":
                resId = R.mipmap.d29;
                break;
            case "d30":
                resId = R.mipmap.d30;
                break;
            case "d31":
                resId = R.mipmap.d31;
                break;
            case "d32":
                resId = R.mipmap.d32;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * Each branch sets white text. The background uses the stroke_color_blue drawable for 专题 and
     * 直播, stroke_color_gray for 推广 and 活动, and stroke_color_theme otherwise. A null item or tag
     * returns first, so a recycled view keeps the colours from its previous bind.
     */
    private void changeTagColor(News news, TextView newsType) {
        if (news == null || news.getTitletype() == null) {
            return;
        }
        if ("专题".equals(news.getTitletype()) || "直播".equals(news.getTitletype())) {
            newsType.setTextColor(mContext.getResources().getColor(R.color.white));
            newsType.setBackgroundResource(R.drawable.stroke_color_blue);
        } else if ("推广".equals(news.getTitletype())||"活动".equals(news.getTitletype())) {
            newsType.setTextColor(mContext.getResources().getColor(R.color.white));
            newsType.setBackgroundResource(R.drawable.stroke_color_gray);
        } else {
            newsType.setTextColor(mContext.getResources().getColor(R.color.white));
            newsType.setBackgroundResource(R.drawable.stroke_color_theme);
        }

    }

    /**
     * Redraws the header row and its grid only in subscription-header mode. Otherwise it has no
     * effect.
     */
    public void notifyShangyouNum() {
        if (isShangYouNum) {
            notifyItemChanged(0);
            myShangyouNumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Greys the title immediately after a tap, so the row matches its saved history state without
     * a rebind. Small-video and live holders are not handled here and keep their colour until they
     * are rebound.
     */
    private void changeItemChooseState(RecyclerView.ViewHolder holder) {
        if (holder instanceof DefaultNewsViewHolder) {
            DefaultNewsViewHolder defaultNewsViewHolder = (DefaultNewsViewHolder) holder;
            defaultNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
        } else if (holder instanceof BigImageNewsViewHolder) {
            BigImageNewsViewHolder bigImageNewsViewHolder = (BigImageNewsViewHolder) holder;
            bigImageNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
        } else if (holder instanceof HDTGNewsViewHolder) {
            HDTGNewsViewHolder hdtgNewsViewHolder = (HDTGNewsViewHolder) holder;
            hdtgNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
        } else if (holder instanceof NoPicNewsViewHolder) {
            NoPicNewsViewHolder noPicNewsViewHolder = (NoPicNewsViewHolder) holder;
            noPicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
        } else if (holder instanceof ThreePicNewsViewHolder) {
            ThreePicNewsViewHolder threePicNewsViewHolder = (ThreePicNewsViewHolder) holder;
            threePicNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
        } else if (holder instanceof ZTZBNewsViewHolder) {
            ZTZBNewsViewHolder ztzbNewsViewHolder = (ZTZBNewsViewHolder) holder;
            ztzbNewsViewHolder.titlestring.setTextColor(mContext.getResources().getColor(R.color.common_b1b1b1));
        }

    }

    /**
     * Inner adapter for the recommended-subscription strip, built in the constructor. It is shared
     * by every bind of that row and by the load methods.
     */
    private HeadRecommanNumAdapter recommanNumAdapter;

    /**
     * Runs only for column classid 1. On a result with a list and a non-zero index, it places the
     * recommendation row at that slot, hands the list to the inner adapter and redraws the whole
     * list, because the item count changes. Errors are only logged.
     */
    public void loadRecommandNum() {
        if (mContext != null && mColumn != null && "1".equals(mColumn.getClassid())) {
            Map<String, String> map = new HashMap<>();
            map.put("enews", "recommendsyh");
            NetUtils.getInstance(mContext);
            NetUtils.recommandlist(map, new Subscriber<UserFollowListMode>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.getInstace().showEorrLog("推荐————错误"+e.toString());
                }

                @Override
                public void onNext(UserFollowListMode userFollowListMode) {
                    LogUtils.getInstace().showEorrLog("推荐"+userFollowListMode.toString());
                    if (userFollowListMode != null && userFollowListMode.getSubscriptionList() != null && userFollowListMode.getIndex() != 0) {
                        setRecommandItemPosition(userFollowListMode.getIndex());
                        recommandlist = userFollowListMode.getSubscriptionList();
                        recommanNumAdapter.setSubscriptionBeanList(recommandlist);
                        recommanNumAdapter.notifyDataSetChanged();
                        NewspAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Also limited to column classid 1, and one response can fill both inserted rows. Each part
     * needs its list and a position above 0. The whole list is redrawn after any non-null
     * response, even when neither part qualifies. Errors are ignored, so earlier slots stay as
     * they were.
     */
    public void loadDyhRecommand() {
        if (mContext != null && mColumn != null && "1".equals(mColumn.getClassid())) {
            Map<String, String> map = new HashMap<>();
            map.put("enews", "get_recsyhinfo");
            NetUtils.getInstance(mContext);
            NetUtils.getRecommandDyh(map, new Subscriber<DyhRecommandMode>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(DyhRecommandMode dyhRecommandMode) {
                    if (dyhRecommandMode != null) {
                        if (dyhRecommandMode != null && dyhRecommandMode.getList() != null && dyhRecommandMode.getList().getOther() != null && dyhRecommandMode.getPostion().getOther() > 0) {
                            setRecommandItemPosition(dyhRecommandMode.getPostion().getOther());
                            recommandlist = dyhRecommandMode.getList().getOther();
                            recommanNumAdapter.setSubscriptionBeanList(recommandlist);
                            recommanNumAdapter.notifyDataSetChanged();
                        }
                        // The country part is handled separately from the recommendation part, so
                        // a response can add either row alone.
                        if (dyhRecommandMode != null && dyhRecommandMode.getList() != null && dyhRecommandMode.getList().getCountry() != null && dyhRecommandMode.getPostion().getCountry() > 0) {
                            setCountryNewsItemPosition(dyhRecommandMode.getPostion().getCountry());
                            countrynews = dyhRecommandMode.getList().getCountry();
                            countryNewsAdapter.clearDataList();
                            countryNewsAdapter.addDatalist(countrynews);
                            countryNewsAdapter.notifyDataSetChanged();
                        }
                        NewspAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Skipped for zhuanti columns and for columns whose plista value is 0. It asks for one ad with
     * a cropped 600 by 338 image, using the value from getIMEI as the client id. A non-empty
     * result sets plistaModes, which adds the ad row at slot 5. An empty result or an error
     * changes nothing.
     */
    public void loadPlista() {
        if ((mColumn != null) && (!"zhuanti".equals(mColumn.getType())) && (mColumn.getPlista() != 0)) {
            Map<String, String> map = new HashMap<>();
            map.put("publickey", "YOUR_PLISTA_PUBLIC_KEY");
            map.put("widgetname", "infeed_Toutiao");
            map.put("adcount", "1");
            map.put("count", "1");
            map.put("image[width]", "600");
            map.put("image[height]", "338");
            map.put("image[crop]", "1");
            new CommonUtils(mContext);
            map.put("clientid", CommonUtils.getIMEI(mContext));
            NetUtils.getInstance(mContext);
            NetUtils.getPlistaAd(map, new Subscriber<List<PlistaMode>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<PlistaMode> plistaModeList) {
                    if (plistaModeList != null && plistaModeList.size() > 0) {
                        plistaModes = plistaModeList;
                        NewspAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public MyShangyouNumAdapter.ChooseLisenter getChooseLisenter() {
        return chooseLisenter;
    }

    public void setChooseLisenter(MyShangyouNumAdapter.ChooseLisenter chooseLisenter) {
        this.chooseLisenter = chooseLisenter;
    }

    public boolean isTuijian() {
        return isTuijian;
    }

    /**
     * Takes effect on the next bind of the subscription header, for example after
     * notifyShangyouNum.
     */
    public void setTuijian(boolean tuijian) {
        isTuijian = tuijian;
    }

    /**
     * Redraws only the strip's own items, not the outer list, so the row count is unchanged.
     */
    public void notifyRecommandNum() {
        recommanNumAdapter.notifyDataSetChanged();
    }

    /**
     * A null listener is ignored, so an existing follow listener cannot be cleared through this
     * method.
     */
    public void setLisenter(HeadRecommanNumAdapter.OnFollowLisenter lisenter) {
        if (lisenter != null && recommanNumAdapter != null) {
            recommanNumAdapter.setFollowLisenter(lisenter);
        }
    }

    public int getRecommandItemPosition() {
        return recommandItemPosition;
    }

    /**
     * Changes getItemCount and every row below the slot, so notifyDataSetChanged must follow, as
     * the load methods do. Setting -1 removes the row.
     */
    public void setRecommandItemPosition(int recommandItemPosition) {
        this.recommandItemPosition = recommandItemPosition;
    }

    /**
     * Like the recommendation slot, this changes the item count. Refresh the list afterwards, and
     * use -1 to remove the row.
     */
    public void setCountryNewsItemPosition(int countryNewsItemPosition) {
        this.countryNewsItemPosition = countryNewsItemPosition;
    }

    /**
     * The country row picks up the list the next time it binds. Nothing is redrawn here.
     */
    public void setCountrynews(List<News> countrynews) {
        this.countrynews = countrynews;
    }

    public List<UserFollowListMode.SubscriptionBean> getRecommandlist() {
        return recommandlist;
    }

    /**
     * The inner strip adapter receives this list only the next time the recommendation row binds.
     */
    public void setRecommandlist(List<UserFollowListMode.SubscriptionBean> recommandlist) {
        this.recommandlist = recommandlist;
    }

    public NewsMode getNewsMode() {
        return newsMode;
    }

    /**
     * The header guide reads this value at bind time, so position 0 must bind again before the
     * guide shows.
     */
    public void setNewsMode(NewsMode newsMode) {
        this.newsMode = newsMode;
    }

    public void stopBanner() {
        if (newsBannerViewHolder != null) {
        }
    }

    public void startBanner() {
        if (newsBannerViewHolder != null) {
        }
    }
    /**
     * 第0项是否为头部（头条、订阅号、区县、子栏目、标签或专题导读），有则新闻从第1项起
     */
    private boolean hasHeader() {
        // getItemCount, getItemViewType and onBindViewHolder each subtract one row when this is
        // true, so changing any of these flags needs a full refresh.
        return ishaveheadview || isShangYouNum || ishaveAera || ishavechildcolumn || ishavetag || (mColumn != null && "zhuanti".equals(mColumn.getType()));
    }

    @Override
    public int getItemViewType(int position) {
        int postion = position;
        if (hasHeader()) {
            postion = position - 1;
        }
        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        }
        // Header priority: any banner-type flag or a zhuanti column gives NEWS_HEADVIEW. The
        // subscription grid is chosen only when none of those apply.
        if (position == 0) {
            if (ishaveheadview || ishaveAera || ishavechildcolumn || ishavetag) {
                return NEWS_HEADVIEW;
            } else if (mColumn != null && "zhuanti".equals(mColumn.getType())) {
                return NEWS_HEADVIEW;
            } else if (isShangYouNum) {
                return RECOMMAND_HEAD;
            }
        }
        // recommandItemPosition is compared before the recommendation shift;
        // countryNewsItemPosition is compared after it.
        if (postion == recommandItemPosition) {
            return RECOMMAND_ITEM;
        }
        if (recommandItemPosition != -1 && postion > recommandItemPosition) {
            postion -= 1;
        }
        if (postion == countryNewsItemPosition) {
            return  COUNTRY_NEWS_ITEM;
        }
        if (countryNewsItemPosition != -1 && postion >  countryNewsItemPosition) {
            postion -= 1;
        }
        if (plistaModes != null && postion == 5) {
            return PLISTA_AD_ITEWM;
        }
        if (plistaModes != null && postion > 5) {
            postion -= 1;
        }
        // Column classid 4 uses the live layout for every remaining row, whatever each item's
        // showtype is.
        if (mColumn != null && "4".equals(mColumn.getClassid())) {

            return NEWS_LIVE;
        }

        if (newsList != null && newsList.size() > postion) {
            if (newsList.get(postion) != null) {
                int newsType = 0;
                try {
                    // A showtype that is null or not numeric leaves newsType at 0, which selects
                    // the default or no-picture layout.
                    newsType = Integer.valueOf(newsList.get(postion).getShowtype());
                } catch (Exception e) {
                }
                switch (newsType) {
                    // For showtype 0, the layout has a thumbnail when smalltitlepic is non-empty;
                    // otherwise it is the no-picture layout.
                    case 0:
                        if (newsList.get(postion).getSmalltitlepic() != null && !"".equals(newsList.get(postion).getSmalltitlepic())) {
                            return NEWS_ITEM_DEFAULT;
                        } else {
                            return NEWS_ITEM_NO_PICTURE;
                        }
                    case 1:
                        return NEWS_ITEM_THREE_PICTURE;
                    // Showtype 2 gives the big-image layout for both video and non-video items.
                    case 2:
                        if ("1".equals(newsList.get(postion).getVideo())) {
                                return NEWS_BIGIMAGE;
                        } else {
                            return NEWS_BIGIMAGE;
                        }
                    case 3:
                        return NEWS_ITEM_ZTZB;
                    case 4:
                        return NEWS_ITEM_HDTG;

                }


            }
        }

        // An unknown showtype, a null item or an index past newsList all return 0.
        // onCreateViewHolder passes that value to LoadmoreAdapter.
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (hasHeader()) {
            if (newsList != null) {
                count = 2 + newsList.size();
            } else {
                count = 2;
            }
        } else {
            if (newsList != null) {
                count = 1 + newsList.size();
            } else {
                count = 1;
            }
        }
        if (recommandItemPosition != -1) {
            count += 1;
        }
        if (countryNewsItemPosition != -1) {
            count += 1;
        }
        if (plistaModes != null) {
            count += 1;
        }
        return count;


    }


    public List<UserFollowListMode.SubscriptionBean> getSubscriptionBeanList() {
        return subscriptionBeanList;
    }

    /**
     * Read when the subscription header binds. Use notifyShangyouNum to redraw it.
     */
    public void setSubscriptionBeanList(List<UserFollowListMode.SubscriptionBean> subscriptionBeanList) {
        this.subscriptionBeanList = subscriptionBeanList;
    }

    public boolean isShangYouNum() {
        return isShangYouNum;
    }

    /**
     * This flag feeds hasHeader, so changing it shifts every row; refresh the whole list
     * afterwards.
     */
    public void setShangYouNum(boolean shangYouNum) {
        isShangYouNum = shangYouNum;
    }

    public List<News> getBannerList() {
        return bannerList;
    }

    /**
     * Read only when the banner header binds. Rebind position 0 to show a new list.
     */
    public void setBannerList(List<News> bannerList) {
        this.bannerList = bannerList;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    /**
     * Appends without notifying, so the caller must refresh. The list is created on first use, and
     * a null argument throws NullPointerException from addAll.
     */
    public void addNewsList(List<News> newslist) {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        newsList.addAll(newslist);
    }


    /**
     * Empties the list but keeps the same object. Nothing is notified, and a list never created is
     * left null.
     */
    public void clearNewsList() {
        if (newsList == null) {
            return;
        }
        newsList.clear();
    }

    /**
     * Header flags feed hasHeader, so changing one shifts every row and needs a refresh.
     */
    public void setHaveAreaView(boolean haveAreaView) {
        ishaveAera = haveAreaView;
    }

    public void setIshaveheadview(boolean ishaveheadview) {
        this.ishaveheadview = ishaveheadview;
    }

    public boolean ishavechildcolumn() {
        return ishavechildcolumn;
    }

    public void setIshavechildcolumn(boolean ishavechildcolumn) {
        this.ishavechildcolumn = ishavechildcolumn;
    }

    public boolean ishavetag() {
        return ishavetag;
    }

    public void setIshavetag(boolean ishavetag) {
        this.ishavetag = ishavetag;
    }
    private Banner banner;

    /**
     * Returns null until a banner header has been bound.
     */
    public Banner getBanner() {
        return banner;
    }

    /**
     * Callback for the area selector shown in the header for bclassid 2 columns.
     */
    public interface onAreaClickLisenter {
        public void onClick();
    }

    public PlayVideoLisenter getPlayVideoLisenter() {
        return playVideoLisenter;
    }

    private PlayVideoLisenter playVideoLisenter;
    public void setPlayVideoLisenter(PlayVideoLisenter playVideoLisenter) {
        this.playVideoLisenter = playVideoLisenter;
    }
    public interface PlayVideoLisenter{
        void onclick(View view,int position);
    }
}
