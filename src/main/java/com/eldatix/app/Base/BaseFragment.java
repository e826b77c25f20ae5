/*
 * Base for lazily loaded fragments: it keeps the BaseApplication and calls initdata whenever the
 * fragment becomes visible, whether through a pager's visibility hint or through show and hide.
 * Nothing loads until the subclass sets isPrepared.
 */
package com.eldatix.app.Base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 懒加载：视图准备好(isPrepared)且可见时调用initdata()
 */
public abstract class BaseFragment extends Fragment {

    public BaseApplication application;
    /**
     * Set by subclasses once their views are ready; while false, visibility changes do not call
     * initdata. Once true, initdata runs on every visible switch, not just the first.
     */
    protected boolean isPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the app's Application class to be BaseApplication; any other class
        // throws ClassCastException here.
        application = (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            initdata();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isPrepared) {
            initdata();
        }
    }

    protected abstract void initdata();
}
