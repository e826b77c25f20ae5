/*
 * Image carousel built from the widget_banner layout. setImages installs a ViewPager adapter with
 * one Glide-loaded ImageView per URL, sets the indicator and schedules the auto-advance task. A
 * page listener added in the constructor refreshes the number text and the title on every page
 * change. The task re-posts itself each delayTime while auto-play is on and there are at least two
 * images; once it stops, only another setImages call starts it again.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.common.GlideConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片用 Glide 加载，底部显示标题和 "当前/总数"，点击位置从 0 开始
 */
public class Banner extends FrameLayout {
    private ViewPager viewPager;
    private TextView bannerTitle, numIndicator;
    private boolean isAutoPlay;
    /**
     * Milliseconds between automatic page changes, also used as the wait before the first change
     * after setImages.
     */
    private int delayTime = 2000;
    private String[] titles;
    private List<String> imageUrls = new ArrayList<>();
    private OnBannerClickListener listener;

    //自动轮播
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay && imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
                postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as parent attaches the layout, so the lookups below find its
        // views.
        LayoutInflater.from(context).inflate(R.layout.widget_banner, this);
        viewPager = (ViewPager) findViewById(R.id.bannerViewPager);
        bannerTitle = (TextView) findViewById(R.id.bannerTitle);
        numIndicator = (TextView) findViewById(R.id.numIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 2 数字指示器，3 数字指示器和标题，4 标题
     */
    public void setBannerStyle(int bannerStyle) {
        // Any other style value hides both views; style 2, for example, shows only "n/total".
        numIndicator.setVisibility(bannerStyle == 2 || bannerStyle == 3 ? VISIBLE : GONE);
        bannerTitle.setVisibility(bannerStyle == 3 || bannerStyle == 4 ? VISIBLE : GONE);
    }

    public void isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBannerTitle(String[] titles) {
        this.titles = titles;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<String> urls) {
        // The list object itself is kept, so the adapter and the task read its current size.
        imageUrls = urls;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(imageUrls.get(position)).apply(GlideConfig.getCenterCropOptions()).into(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(v, position);
                        }
                    }
                });
                // Adding the view and returning it as the page key lets isViewFromObject match it
                // and destroyItem remove it.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateIndicator(0);
        // Clearing any pending task first keeps repeated setImages calls from running two advance
        // chains at once.
        removeCallbacks(task);
        postDelayed(task, delayTime);
    }

    private void updateIndicator(int position) {
        // Pages are numbered from 1: position 0 of 5 shows "1/5", and an empty list shows "1/0".
        numIndicator.setText((position + 1) + "/" + imageUrls.size());
        // A missing title array, or an index past its end, gives an empty title.
        bannerTitle.setText(titles != null && position < titles.length ? titles[position] : "");
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }
}
