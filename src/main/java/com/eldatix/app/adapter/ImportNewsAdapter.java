/*
 * Shows a news home feed as one RecyclerView that stacks an optional banner carousel, a weather
 * and air-quality row, an optional top-news list, then one hot-news section per entry in the
 * inherited datalist, and ends with the base class's load-more footer. Which rows exist depends on
 * the banner and top lists in importNewsMode, so getItemViewType, getItemCount and
 * onBindViewHolder all apply the same offsets to map adapter positions onto datalist indexes. Air
 * quality is fetched once when the adapter is built and stored in weatherQuality. Any view type
 * the adapter does not handle, which is the footer, falls through to LoadmoreAdapter.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.HotNewListViewHolder;
import com.eldatix.app.adapter.viewholder.NewsBannerViewHolder;
import com.eldatix.app.adapter.viewholder.TopNewListViewHolder;
import com.eldatix.app.adapter.viewholder.WeatherAndTempertureViewHodler;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.ImportNewsMode;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.WeatherQuality;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.Banner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ImportNewsAdapter extends LoadmoreAdapter<ImportNewsMode.ImportNews> {
    private Column mColumn;
    /**
     * Section view types start at 1 so none of them equals LoadmoreAdapter.FOOT_VIEW (0), which
     * the base class uses to recognise and build the footer.
     */
    private static final int TYPE_BANNER = 0x0001;
    private static final int TYPE_TOPLIST = 0x0002;
    private static final int TYPE_HOTLIST = 0x0003;
    private static final int TYPE_WEATHER = 0x0004;
    /**
     * Holds the optional banner and top-list sections; when it is null, or a list getter returns
     * null, that row is left out of the count and the position mapping.
     */
    private ImportNewsMode importNewsMode;
    /**
     * Stays null until the weather request delivers a value, and the weather row binds no readings
     * while it is null.
     */
    private WeatherQuality weatherQuality;

    public ImportNewsAdapter(Context mContext, Column mColumn) {
        super(mContext);
        this.mColumn = mColumn;
        // The request is started on every construction and its result arrives later; an error is
        // ignored, so the weather row then keeps showing only its detail link.
        NetUtils.getWeatherQuality(new Subscriber<WeatherQuality>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(WeatherQuality weatherQuality) {
                ImportNewsAdapter.this.weatherQuality = weatherQuality;
                notifyDataSetChanged();//空气质量晚于列表到达时也显示
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            return new NewsBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_banner, null, false));
        } else if (viewType == TYPE_TOPLIST) {
            return new TopNewListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_top_news_list, null, false));
        } else if (viewType == TYPE_HOTLIST) {
            return new HotNewListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_news_list, null, false));
        } else if (viewType == TYPE_WEATHER) {
            return new WeatherAndTempertureViewHodler(LayoutInflater.from(mContext).inflate(R.layout.view_weather_and_temperature, null, false));
        } else {
            // Any other type is the footer type returned by the base getItemViewType, so the base
            // class inflates the load-more footer.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row order is banner, weather, top list, then hot sections: with both optional rows
        // present, positions 0, 1, 2 are banner, weather and top list; with neither, position 0 is
        // weather and position 1 is already the first hot section.
        if (position == 0) {
            if (importNewsMode != null && importNewsMode.getBanner() != null) {
                return TYPE_BANNER;
            } else {
                return TYPE_WEATHER;
            }

        } else if (position == 1) {
            if (importNewsMode != null && importNewsMode.getBanner() != null) {
                return TYPE_WEATHER;
            } else {
                if (importNewsMode != null && importNewsMode.getToplist() != null) {
                    return TYPE_TOPLIST;
                } else {
                    return TYPE_HOTLIST;
                }
            }

        } else if (position == 2) {
            if (importNewsMode != null && importNewsMode.getBanner() != null) {
                if (importNewsMode != null && importNewsMode.getToplist() != null) {
                    return TYPE_TOPLIST;
                } else {
                    return TYPE_HOTLIST;
                }
            } else {
                return TYPE_HOTLIST;
            }

        } else if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        } else {
            return TYPE_HOTLIST;
        }

    }

    @Override
    public int getItemCount() {
        // Counts the optional banner, the weather row that is always there and the optional top
        // list, then adds the base count, which is datalist size plus one footer; with both
        // optional rows and 5 hot sections the total is 3 + 5 + 1 = 9.
        int count = 0;
        if (importNewsMode != null && importNewsMode.getBanner() != null) {
            count++;
        }
        ++count;
        if (importNewsMode != null && importNewsMode.getToplist() != null) {
            count++;
        }
        return count + super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unshifted position is kept because the base footer binding works in adapter
        // positions, not datalist indexes.
        int adapterPosition = position;
        if (importNewsMode != null && importNewsMode.getBanner() != null) {
            position--;
        }
        if (importNewsMode != null && importNewsMode.getToplist() != null) {
            position--;
        }
        // After removing the optional rows and the weather row, position becomes a datalist index;
        // with banner and top list present, adapter position 3 becomes 3 - 1 - 1 - 1 = 0.
        position--;
        if (holder instanceof NewsBannerViewHolder) {
            NewsBannerViewHolder bannerViewHolder = (NewsBannerViewHolder) holder;
            bannerViewHolder.banner.setBannerStyle(3);
            bannerViewHolder.banner.isAutoPlay(true);
            bannerViewHolder.banner.setDelayTime(5000);
            List<String> images = new ArrayList<>();
            // images and titles are filled in the same loop, so index i in both refers to the same
            // banner news, and the click position below indexes the same list.
            String[] titles = new String[importNewsMode.getBanner().size()];
            int index = 0;
            for (News news : importNewsMode.getBanner()) {
                images.add(CommonUtils.getURL(news.getTitlepic()));
                titles[index] = news.getTitle();
                index++;
            }
            bannerViewHolder.banner.setBannerTitle(titles);
            bannerViewHolder.banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {

                @Override
                public void OnBannerClick(View view, int position) {
                    News news = importNewsMode.getBanner().get(position);
                    if (news != null) {
                        // The opened news item is tagged with this feed's column id before the
                        // detail screen is chosen and started.
                        news.setColumnid(mColumn.getClassid());
                        CommonUtils.skipToActivity(mContext, news);
                    }

                }
            });
            bannerViewHolder.banner.setImages(images);
        } else if (holder instanceof TopNewListViewHolder) {
            TopNewListViewHolder topListViewHolder = (TopNewListViewHolder) holder;
            topListViewHolder.newsList.setLayoutManager(new LinearLayoutManager(mContext));
            // A fresh nested adapter is built on every bind, and LOAD_STATE_NONE hides the nested
            // list's own footer because that list never pages.
            NewspAdapter newspAdapter = new NewspAdapter(mContext, mColumn);
            topListViewHolder.newsList.setAdapter(newspAdapter);
            newspAdapter.addNewsList(importNewsMode.getToplist());
            newspAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NONE);
            newspAdapter.notifyDataSetChanged();
        } else if (holder instanceof HotNewListViewHolder) {
            // Any position whose derived index lies outside datalist is left unbound instead of
            // throwing.
            if (datalist == null || position >= datalist.size() || position < 0) {
                return;
            }
            final ImportNewsMode.ImportNews importNews = datalist.get(position);
            if (importNews == null) {
                return;
            }
            HotNewListViewHolder hotListViewHolder = (HotNewListViewHolder) holder;
            hotListViewHolder.item_title.setText(importNews.getTitle());
            hotListViewHolder.newsList.setLayoutManager(new LinearLayoutManager(mContext));
            NewspAdapter newspAdapter = new NewspAdapter(mContext, mColumn);
            hotListViewHolder.newsList.setAdapter(newspAdapter);
            newspAdapter.addNewsList(importNews.getList());
            newspAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NONE);
            hotListViewHolder.item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more link opens the full column for this hot section, built from the
                    // section's own classpath and classid and passed under the "data" key.
                    Column column = new Column();
                    column.setClasspath(importNews.getClasspath());
                    column.setClassid(importNews.getClassid());
                    Intent intent = new Intent(mContext, NewsDataActivity.class);
                    intent.putExtra("data", column);
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof WeatherAndTempertureViewHodler) {
            WeatherAndTempertureViewHodler weatherViewHolder = (WeatherAndTempertureViewHodler) holder;
            weatherViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看详情
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    BaseDataMode baseDataMode = new BaseDataMode();
                    baseDataMode.setId("");
                    baseDataMode.setTitle("");
                    baseDataMode.setTitleurl("http://203.0.113.10:3362/template/huanjingbaohu.html");
                    baseDataMode.setTitlepic("");
                    intent.putExtra("data", baseDataMode);
                    mContext.startActivity(intent);
                }
            });
            // Rows bound before the weather arrives stay empty here, and the notifyDataSetChanged
            // in the request callback rebinds them once the value is set.
            if (weatherQuality != null) {
                int aqi = weatherQuality.getCurrentCQAQI().getAqi();
                weatherViewHolder.tv_degree_pollution.setText(aqi + "");
                GradientDrawable drawable = (GradientDrawable) weatherViewHolder.tv_pollution.getBackground();
                // Bands are 1–50, 51–100, 101–200, 201–300 and above 300, each setting its own
                // label and background colour; for example, an aqi of 120 matches only the third
                // band, and an aqi of 0 or below matches none, leaving whatever the recycled view
                // showed before.
                if (aqi > 0 && aqi <= 50) {
                    weatherViewHolder.tv_pollution.setText("优");
                    drawable.setColor((mContext.getResources().getColor(R.color.green1)));
                }
                if (aqi > 50 && aqi <= 100) {
                    weatherViewHolder.tv_pollution.setText("良");
                    drawable.setColor((mContext.getResources().getColor(R.color.yellow1)));
                }
                if (aqi > 100 && aqi <= 200) {
                    weatherViewHolder.tv_pollution.setText("轻度污染");
                    drawable.setColor(mContext.getResources().getColor(R.color.yellow2));
                }

                if (aqi > 200 && aqi <= 300) {
                    weatherViewHolder.tv_pollution.setText("中度污染");
                    drawable.setColor(mContext.getResources().getColor(R.color.yellow3));
                }

                if (aqi > 300) {
                    weatherViewHolder.tv_pollution.setText("重度污染");
                    drawable.setColor(mContext.getResources().getColor(R.color.yellow4));
                }

                weatherViewHolder.tv_temperature.setText(weatherQuality.getWeather().getTemperature() + "℃");
                setWeatherInfo(weatherQuality.getWeather().getInfo(), weatherViewHolder.tv_weather);
            }
        } else {
            super.onBindViewHolder(holder, adapterPosition);
        }
    }

    public void setWeatherInfo(String weather, TextView tv_weather) {

        // Weather text that matches no case keeps this default icon.
        int iconId = R.mipmap.duoyun;
        switch (weather) {
            case "多云":
                iconId = R.mipmap.duoyun;
                break;
            case "雷阵雨":
                iconId = R.mipmap.leizhengyu;
                break;
            case "阴":
                iconId = R.mipmap.yin;
                break;
            case "晴":
                iconId = R.mipmap.qing;
                break;
            case "阵雨":
                iconId = R.mipmap.zhenyu;
                break;
            case "雪":
                iconId = R.mipmap.xue;
                break;
            case "小雨":
                iconId = R.mipmap.xiaoyu;
                break;
            case "中雨":
                iconId = R.mipmap.zhongyu;
                break;
            case "大雨":
                iconId = R.mipmap.dayu;
                break;
            case "暴雨":
                iconId = R.mipmap.baoyu;
                break;
            case "大暴雨":
                iconId = R.mipmap.dabaoyu;
                break;
            case "特大暴雨":
                iconId = R.mipmap.tedabaoyu;
                break;
            case "雾":
                iconId = R.mipmap.wu;
                break;
        }
        tv_weather.setBackground(mContext.getResources().getDrawable(iconId));
    }

    /**
     * Only stores the sections and does not call notifyDataSetChanged, so the row layout shows
     * them the next time the list is refreshed.
     */
    public void setImportNewsMode(ImportNewsMode importNewsMode) {
        this.importNewsMode = importNewsMode;
    }

}
