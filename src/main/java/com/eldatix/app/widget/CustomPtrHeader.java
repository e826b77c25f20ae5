/*
 * Pull-to-refresh header that inflates its own layout and answers PtrFrameLayout callbacks by
 * changing a status label and starting or stopping a frame animation held as the loading image's
 * background. The library drives the order: prepare shows the pull hint, begin shows the
 * refreshing text and starts the animation, complete shows the done text and stops it, and reset
 * restores the pull hint.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义下拉刷新头部
 */

public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {
    ImageView loading;
    TextView loadstring;
    AnimationDrawable animationDrawable;
    private Runnable runnable;

    public CustomPtrHeader(Context context) {
        super(context);
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with this view as parent, so its children attach directly; the cast
     * requires the loading image's background to be an AnimationDrawable, and a null one is only
     * logged.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_ptr_header, this);
        loading = (ImageView) v.findViewById(R.id.loading);
        loadstring = (TextView) v.findViewById(R.id.loadstring);
        animationDrawable = (AnimationDrawable) loading.getBackground();
        if (animationDrawable == null) {
            Log.e("animationDrawable", "获取到的是空");
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The background is fetched again on each callback rather than taken from the field set in
        // init.
        animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.stop();
        loadstring.setText("下拉刷新");
        refreshCount = 0;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        loadstring.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        loadstring.setText("刷新中...");
        animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        loadstring.setText("刷新完成");
        animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.stop();
    }

    int refreshCount =  0;

    /**
     * Left empty, so dragging distance changes nothing in the header; only state callbacks update
     * it.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
