/*
 * Builds a tabbed screen whose tabs come from a column list that the application object reads back
 * under a fixed key. Each column yields one title and one ServiceFragment page, both stored at the
 * same index, so the ViewPager adapter and the MagicIndicator navigator stay aligned. The
 * navigator draws each tab either as a text label or as an icon loaded from a local cache file,
 * downloading the file when it is absent, and scales icons as the pager scrolls. Selecting a tab
 * tells that page it is visible and stops any playing video, while the header icons open the user
 * center and search screens.
 */
package com.eldatix.app.ui.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.mode.Column;
import com.eldatix.app.ui.my.UsercenterActivity;
import com.eldatix.app.ui.news.SearchNewsActivity;
import com.eldatix.app.utils.CommonUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.SimpleViewPagerDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainServiceFragment extends BaseFragment {
    View rootView;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ImageView user_center;
    private SerciceFragmentAdapter adapter;
    private ViewPager viewpager;
    /**
     * Pages and titles are filled in the same loop from mColumns, so index i in fragments,
     * pagetitles and mColumns refers to the same column.
     */
    private ArrayList<Fragment> fragments;
    private CharSequence[] pagetitles;
    private ArrayList<Column> mColumns;
    private LinearLayout search_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_service, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        user_center = (ImageView) rootView.findViewById(R.id.user_center);
        search_layout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        fragments = new ArrayList<>();
        // If this returns null, no pages or titles are built, fragments stays empty and the
        // navigator count below falls to zero.
        mColumns = (ArrayList<Column>) application.readObject("column_zhao_fu_wu");

        if (mColumns != null) {
            pagetitles = new String[mColumns.size()];
            for (int i = 0; i < mColumns.size(); i++) {
                pagetitles[i] = mColumns.get(i).getClassname();
                fragments.add(ServiceFragment.newInstance(mColumns.get(i)));
            }

        }
        user_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), UsercenterActivity.class);
                startActivity(intent);
            }
        });
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                startActivity(intent);
            }
        });
        // Uses the child fragment manager because the pages are nested inside this fragment, so
        // their lifecycle follows this one.
        adapter = new SerciceFragmentAdapter(getChildFragmentManager());

        viewpager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive, so nearby ServiceFragments
        // are not torn down and reloaded on every swipe.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(adapter);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Must match the pager's page count; both come from the size of mColumns, and a
                // null list gives zero here.
                return mColumns != null ? mColumns.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());


                commonPagerTitleView.setContentView(R.layout.indicator_content);
                final ImageView imageView = ((ImageView) commonPagerTitleView.findViewById(R.id.indicator_image));
                final TextView textView = ((TextView) commonPagerTitleView.findViewById(R.id.indicator_title));
                if (mColumns != null && mColumns.get(index) != null) {
                    // A column with a non-empty image path shows an icon and hides the text label;
                    // otherwise the class name is shown as text.
                    if (mColumns.get(index).getClassimg() != null && !"".equals(mColumns.get(index).getClassimg())) { //设置图标显示
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        // The cache file name is the last segment of the image path: a path ending
                        // in /icons/tab1.png is looked up as tab1.png inside the local cache
                        // directory.
                        final String pathParts[] = mColumns.get(index).getClassimg().split("/");
                        Drawable drawable = Drawable.createFromPath(AppConfig.SP_KEY_LOCAL_CACHE + "/" + pathParts[pathParts.length - 1]);
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        } else {
                            // The listener is set on the instance from getInstacne just before the
                            // download starts. On success it rebuilds the drawable from the same
                            // cache path, so the downloaded file has to land under that name for
                            // the icon to appear. On failure the image view stays empty.
                            DownLoadUtils.getInstacne().setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
                                @Override
                                public void OnSuccess(File file) {
                                    Drawable drawable_ = Drawable.createFromPath(AppConfig.SP_KEY_LOCAL_CACHE + "/" + pathParts[pathParts.length - 1]);
                                    imageView.setImageDrawable(drawable_);
                                }

                                @Override
                                public void OnFilde() {

                                }
                            });
                            DownLoadUtils.getInstacne().download(CommonUtils.getURL(mColumns.get(index).getClassimg()));
                        }
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        textView.setText(mColumns.get(index).getClassname());
                    }
                }

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Because titles and fragments share indices, the selected tab's page gets
                        // onHiddenChanged(false) to mark it visible, and any video playing through
                        // JCVideoPlayer is stopped on every tab switch.
                        fragments.get(index).onHiddenChanged(false);
                        textView.setTextColor(getResources().getColor(R.color.theme_default));
                        JCVideoPlayer.stopNowPlay();
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Icon-only tabs still recolor their hidden text view; the color is
                        // visible only on text tabs.
                        textView.setTextColor(getResources().getColor(R.color.common_text));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Shrinks the icon linearly from 1.1 at leavePercent 0 to 0.8 at 1; for
                        // example, 0.5 gives 1.1 - 0.15 = 0.95.
                        imageView.setScaleX(1.1f + (-0.3f * leavePercent));
                        imageView.setScaleY(1.1f + (-0.3f * leavePercent));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirrors onLeave by growing from 0.8 at enterPercent 0 to 1.1 at 1, so
                        // the current tab's icon ends at 1.1 and the others at 0.8.
                        imageView.setScaleX(0.8f + (0.3f * enterPercent));
                        imageView.setScaleY(0.8f + (0.3f * enterPercent));
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the selection callbacks above then
                        // follow from the pager's page change.
                        viewpager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.theme_default));
                return indicator;
            }
        });


        magicIndicator.setNavigator(commonNavigator);
        // Feeds ViewPager scroll and selection events into the indicator, which drives the title
        // callbacks above, so the tabs follow swipes.
        magicIndicator.setDelegate(new SimpleViewPagerDelegate(viewpager));

    }

    @Override
    protected void initdata() {

    }

    /**
     * Serves the prebuilt fragments list as it is; FragmentPagerAdapter keeps created fragments in
     * the child manager and reuses them by position.
     */
    class SerciceFragmentAdapter extends FragmentPagerAdapter {
        public SerciceFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title array built alongside fragments, so each position lines up with its
            // page.
            return pagetitles[position];
        }
    }

}
