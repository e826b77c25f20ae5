/*
 * Generic list with pull-to-refresh and paging. Subclasses supply the RecyclerView, refresh
 * layout, adapter and loadData. They must report each result back through dealSuccess or
 * dealError, which use the current page number to decide whether to replace or append data and
 * whether to roll the page back.
 */
package com.eldatix.app.Base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.ReflashLayout;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新 + 上拉分页加载的列表
 */
public abstract class BaseRefreshFragment<T> extends BaseFragment {

    public BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private ReflashLayout mReflashLayout;
    /**
     * 1-based page number; load-more pre-increments it before requesting, and toRefresh resets it
     * to 1.
     */
    private int mPageIndex = 1;

    public abstract RecyclerView onRecyclerView(View view);

    public abstract ReflashLayout onRefreshView(View view);

    public abstract BaseQuickAdapter<T, BaseViewHolder> onAdapter();

    /**
     * Each call must end in dealSuccess or dealError; otherwise the refresh indicator keeps
     * spinning and a failed page is never rolled back.
     */
    public abstract void loadData(int pageIndex);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run inside onViewCreated, so the views they return must already exist in the
        // inflated view.
        RecyclerView recyclerView = onRecyclerView(view);
        mReflashLayout = onRefreshView(view);
        mAdapter = onAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increment: after page 1 is shown, the first load-more asks for page 2.
                loadData(++mPageIndex);
            }
        });
        mReflashLayout.registerReflashView();
        mReflashLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                toRefresh();
            }
        });
    }

    /**
     * Resetting the page before loading makes dealSuccess replace the list instead of appending.
     */
    public void toRefresh() {
        mPageIndex = 1;
        loadData(mPageIndex);
    }

    /**
     * @param total 数据总条数，加载完后不再上拉加载
     */
    public void dealSuccess(List<T> list, int total) {
        mReflashLayout.refreshComplete();
        if (mPageIndex == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        if (mAdapter.getData().size() >= total) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * A failed page above 1 is undone, so the next load-more retries the same page. A failed page
     * 1 keeps whatever data is already shown.
     */
    public void dealError(String msg) {
        mReflashLayout.refreshComplete();
        if (mPageIndex > 1) {
            mPageIndex--;
            mAdapter.loadMoreFail();
        }
        CommonUtils.showToast(getActivity(), msg);
    }
}
