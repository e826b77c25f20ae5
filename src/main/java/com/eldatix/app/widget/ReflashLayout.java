/*
 * PtrFrameLayout with a helper that installs a CustomPtrHeader as both header view and UI handler.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局，头部为 CustomPtrHeader
 */
public class ReflashLayout extends PtrFrameLayout {

    public ReflashLayout(Context context) {
        super(context);
    }

    public ReflashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 注册自定义下拉刷新头部
     */
    public void registerReflashView() {
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        setHeaderView(header);
        // As a UI handler, the header also receives the pull and refresh state changes, not just a
        // place on screen.
        addPtrUIHandler(header);
    }
}
