/*
 * Shows a two-page switcher whose pages are a picture list and a video list, each a
 * VisualDataFragment built from a Column (label, id and path) and served to a ViewPager by the
 * inner adapter. Page changes can come from a tab-button tap or a swipe, and both paths stop any
 * playing video, reset both tab buttons through clearState and then highlight the selected one.
 * The btn_shai button is made visible only on the picture page, and it runs a repeating breathing
 * animation. Both btn_shai and the submit image open BaoliaoActivity. onCreateView must run
 * findviews before setControl, because every later step uses the looked-up views.
 */
package com.eldatix.app.ui.visual;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.TextView;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.mode.Column;
import com.eldatix.app.ui.baoliao.BaoliaoActivity;
import com.eldatix.app.widget.BraetheInterpolator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Both pages are kept in visuallist, and the public fields give outside code direct references to
 * them; vrVisualFragment is never assigned here.
 */
public class VisualFragment extends BaseFragment implements View.OnClickListener {
    private TextView btn_picture, btn_video;
    private View rootview;
    private VisualDataFragmentAdapter visualDataFragmentAdapter;
    private ViewPager visual_container;
    private List<Fragment> visuallist;
    public VisualDataFragment pictureVisualFragment, videoVisualFragment, vrVisualFragment;
    private TextView btn_shai;
    private ImageView submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout params are not applied
        // against the container.
        rootview = inflater.inflate(R.layout.visual_fragment, null);
        findviews(rootview);
        isPrepared = true;
        setControl();
        initdata();
        return rootview;
    }


    @Override
    protected void initdata() {

    }

    /**
     * visuallist must exist before initFragment fills it and before the adapter reads it through
     * getItem and getCount.
     */
    private void setControl() {
        btn_picture.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_shai.setOnClickListener(this);
        // Does the same thing as tapping btn_shai: it opens BaoliaoActivity.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoliaoActivity.class);
                startActivity(intent);
            }
        });
        visuallist = new ArrayList<>();
        initFragment();
        startAnimation();
    }

    /**
     * Builds two Columns with id "2" and path "/showpic/" for page 0, and id "3" and path
     * "/video/" for page 1, so adapter positions match list order.
     */
    private void initFragment() {
        Column pictureColumn = new Column();
        pictureColumn.setClassname("晒图");
        pictureColumn.setClassid("2");
        pictureColumn.setClasspath("/showpic/");

        pictureVisualFragment = VisualDataFragment.newInstance(pictureColumn);
        visuallist.add(pictureVisualFragment);

        Column videoColumn = new Column();
        videoColumn.setClassname("视频");
        videoColumn.setClassid("3");
        videoColumn.setClasspath("/video/");
        videoVisualFragment = VisualDataFragment.newInstance(videoColumn);
        visuallist.add(videoVisualFragment);

        // Uses the child fragment manager so the page fragments are owned by this fragment and not
        // by the activity.
        visualDataFragmentAdapter = new VisualDataFragmentAdapter(getChildFragmentManager());
        visual_container.setAdapter(visualDataFragmentAdapter);
        // With only two pages and a limit of 1, the page next to the current one is always kept
        // alive, so both page fragments stay created.
        visual_container.setOffscreenPageLimit(1);
        visual_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A video from the page being left would otherwise keep playing after the switch.
                JCVideoPlayer.stopNowPlay();
                clearState();
                // Tells the newly selected page it is visible, since a ViewPager does not change a
                // page's hidden state itself.
                visuallist.get(position).onHiddenChanged(false);
                // btn_shai is hidden first and shown again only in case 0, so it appears only on
                // the picture page.
                btn_shai.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        btn_picture.setTextColor(getResources().getColor(R.color.white));
                        btn_picture.setBackgroundResource(R.drawable.solid_color_theme_radius_50);
                        btn_shai.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        btn_video.setTextColor(getResources().getColor(R.color.white));
                        btn_video.setBackgroundResource(R.drawable.solid_color_theme_radius_50);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener does not fire for the initial page 0, so the picture tab is highlighted
        // here by hand.
        clearState();
        btn_picture.setTextColor(getResources().getColor(R.color.white));
        btn_picture.setBackgroundResource(R.drawable.solid_color_theme_radius_50);
    }

    private void findviews(View v) {
        btn_picture = (TextView) v.findViewById(R.id.btn_picture);
        btn_video = (TextView) v.findViewById(R.id.btn_video);
        btn_shai = (TextView) v.findViewById(R.id.btn_shai);
        submit = (ImageView) v.findViewById(R.id.submit);
        visual_container = (ViewPager) v.findViewById(R.id.visual_container);

    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including btn_shai, before deciding what to do.
        JCVideoPlayer.stopNowPlay();
        switch (v.getId()) {
            case R.id.btn_picture:
                // The tab is highlighted here at once. If the page actually changes,
                // onPageSelected repeats the highlight and sets btn_shai's visibility.
                clearState();
                btn_picture.setTextColor(getResources().getColor(R.color.white));
                btn_picture.setBackgroundResource(R.drawable.solid_color_theme_radius_50);
                visual_container.setCurrentItem(0);
                break;
            case R.id.btn_video:
                clearState();
                btn_video.setTextColor(getResources().getColor(R.color.white));
                btn_video.setBackgroundResource(R.drawable.solid_color_theme_radius_50);
                visual_container.setCurrentItem(1);
                break;
            case R.id.btn_shai:
                Intent intent = new Intent(getActivity(), BaoliaoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Scale X, scale Y and alpha each go from 0.8 to 1 over 3000 ms and repeat forever. Because
     * all three share one duration and start together, the button pulses as one unit.
     */
    private void startAnimation() {
        ObjectAnimator scaleXobjectAnimator = ObjectAnimator.ofFloat(btn_shai, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleYobjectAnimator = ObjectAnimator.ofFloat(btn_shai, "scaleY", 0.8f, 1f);
        scaleXobjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYobjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXobjectAnimator.setDuration(3000);
        scaleYobjectAnimator.setDuration(3000);

        scaleXobjectAnimator.setInterpolator(new BraetheInterpolator());
        scaleYobjectAnimator.setInterpolator(new BraetheInterpolator());

        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(btn_shai, "alpha", 0.8f, 1f);
        alphaObjectAnimator.setInterpolator(new BraetheInterpolator());
        alphaObjectAnimator.setDuration(3000);
        alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXobjectAnimator, scaleYobjectAnimator, alphaObjectAnimator);
        set.start();
    }

    /**
     * Setting background resource 0 removes the highlight drawable. Both tabs fall back to the
     * theme text colour, so the caller must highlight exactly one tab afterwards.
     */
    private void clearState() {
        btn_picture.setBackgroundResource(0);
        btn_video.setBackgroundResource(0);
        btn_picture.setTextColor(getResources().getColor(R.color.theme_default));
        btn_video.setTextColor(getResources().getColor(R.color.theme_default));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads straight from visuallist, so the page count is always the list size, which is 2 here.
     */
    class VisualDataFragmentAdapter extends FragmentPagerAdapter {
        public VisualDataFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return visuallist.get(position);
        }

        @Override
        public int getCount() {
            return visuallist.size();
        }
    }
}
