/*
 * Shows a pull-to-refresh news list for a column passed in through the fragment arguments.
 * newInstance stores the column, and onCreate reads it back before onViewCreated builds the
 * adapter from it. onViewCreated wires up the list and the pull handler, then loads once; every
 * later pull calls the same loadData. Each response with a list replaces the adapter's rows and
 * marks loading completed, an error marks the adapter's error state, and on both paths the refresh
 * indicator is stopped.
 */
package com.eldatix.app.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.ImportNewsAdapter;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.ImportNewsMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.Subscriber;

/**
 * 要闻
 */

public class ImportNewsFragment extends BaseFragment {
    private View rootView;
    private ReflashLayout reflashlayout;
    private RecyclerView recycleview;
    private Column mColumn;
    private ImportNewsAdapter adapter;

    /**
     * Stores the column under "bundle_column", the key onCreate reads, so a fragment must be built
     * through this method to carry its column.
     */
    public static ImportNewsFragment newInstance(Column mColumn) {
        ImportNewsFragment imnews = new ImportNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_column", mColumn);
        imnews.setArguments(bundle);
        return imnews;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the child views are looked up later in
        // initView through rootView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_improt, null, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before the view is created, because initView passes mColumn to the adapter
        // constructor.
        mColumn = (Column) (getArguments().getSerializable("bundle_column"));
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: loadData's callbacks use adapter and reflashlayout, which
        // initView assigns.
        initView();
        loadData();
    }


    private void initView() {
        recycleview = ((RecyclerView) rootView.findViewById(R.id.recycleview));
        reflashlayout = ((ReflashLayout) rootView.findViewById(R.id.reflashlayout));
        adapter = new ImportNewsAdapter(getContext(), mColumn);
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleview.setAdapter(adapter);
        reflashlayout.registerReflashView();
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, as
                // PtrDefaultHandler decides from the content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull runs the same request as the first load.
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // getInstance is given the current context before the static request method is called.
        NetUtils.getInstance(getContext());
        NetUtils.loadImportNews(new Subscriber<ImportNewsMode>() {
            @Override
            public void onCompleted() {
                // The indicator is also stopped in onError, so a pull never stays spinning whether
                // the request ends normally or fails.
                reflashlayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                reflashlayout.refreshComplete();
                // The error state is shown through the adapter while its existing rows stay in
                // place.
                adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(ImportNewsMode importNewsMode) {

                // A null list leaves the current rows untouched; clearing before adding means
                // repeated refreshes replace the rows rather than appending duplicates.
                if (importNewsMode.getList() != null) {
                    adapter.clearDataList();
                    adapter.addDatalist(importNewsMode.getList());
                    // The adapter also receives the whole response, not only its list.
                    adapter.setImportNewsMode(importNewsMode);
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void initdata() {

    }
}
