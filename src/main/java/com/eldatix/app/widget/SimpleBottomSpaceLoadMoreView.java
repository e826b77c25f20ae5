/*
 * Tells the list adapter which layout to inflate as its load-more footer and which view ids inside
 * it stand for the loading, failed and finished states.
 */
package com.eldatix.app.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.eldatix.app.R;

/**
 * 列表底部的加载更多视图，下方留出空白
 */
public class SimpleBottomSpaceLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.simple_bottom_space_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
