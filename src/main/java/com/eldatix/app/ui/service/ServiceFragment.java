/*
 * Shows one column's paged list of service entries, loaded for that column's classpath through
 * NetUtils.getQYList. Pull-to-refresh resets page to 1 and load-more increments it, and both then
 * run loadData. The loadData subscriber replaces the rows on page 1, appends them on later pages,
 * and sets the adapter footer state from page and the server-reported pagenum. The column arrives
 * through the fragment arguments that newInstance fills.
 */
package com.eldatix.app.ui.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.ServiceAdapter;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.ServiceMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.Subscriber;

public class ServiceFragment extends BaseFragment{
    private View rootview;
    private CommonListView list;
    private ServiceAdapter adapter;
    private ReflashLayout reflashlayout;
    /**
     * Column path sent with each request; it stays empty if the arguments hold no column.
     */
    private String classpath="";
    /**
     * page is the 1-based page being requested; pagenum is the total page count from the last
     * response with data, and starts at 1 until one arrives.
     */
    private int page=1;
    private int pagenum=1;

    /**
     * Stores the column in the arguments bundle so that it is restored with the fragment;
     * onCreateView reads it back under the same key.
     */
    public static ServiceFragment newInstance(Column column) {
        ServiceFragment serviceFragment = new ServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        serviceFragment.setArguments(bundle);
        return serviceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        rootview=inflater.inflate(R.layout.fragment_service_list,container,false);
        initView();
        Column column= (Column) getArguments().getSerializable("column");
        if(column!=null){
            classpath=column.getClasspath();
        }
        // Runs after initView because the subscriber callbacks use adapter, list and
        // reflashlayout, which initView assigns.
        loadData();
        return rootview;
    }


    private void initView(){
        list= (CommonListView) rootview.findViewById(R.id.list);
        reflashlayout= (ReflashLayout) rootview.findViewById(R.id.reflashlayout);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new ServiceAdapter(getContext());
        list.setAdapter(adapter);
        reflashlayout.registerReflashView();
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from page 1; onNext clears the adapter before adding page 1, so
                // the old rows are replaced.
                page=1;
                loadData();
            }
        });
        list.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                // page is advanced before the request, and onError steps it back so that a failed
                // load-more retries the same page.
                page++;
                loadData();
            }
        });
    }

    /**
     * 加载企业列表数据
     */
    private void loadData(){
        NetUtils.getInstance(getContext());
        NetUtils.getQYList(classpath,page,new Subscriber<ServiceMode>() {
            @Override
            public void onStart() {
                // Marks the footer as loading and flags the list as busy until onCompleted or
                // onError clears it.
                adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
                list.setIsloading(true);
            }

            @Override
            public void onCompleted() {
                // Sets the final state: an empty list shows no-data; otherwise no-more-data once
                // page reaches pagenum (page 3 of 3), else completed so load-more stays possible.
                if(adapter.getDatalist()==null||adapter.getDatalist().isEmpty()){
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                }else{
                    if(page>=pagenum){
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }else{
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);
                    }
                }
                reflashlayout.refreshComplete();
                adapter.notifyDataSetChanged();
                list.setIsloading(false);
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the load-more increment: a failed request for page 2 sets page back to 1,
                // and page 1 is never lowered.
                if(page>1){
                    page--;
                }
                list.setIsloading(false);
                // While pagenum is 1 the footer shows no-data; otherwise it shows no-more-data at
                // the last page and an error state before it.
                if(pagenum==1){
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                }else {
                    if(page>=pagenum){
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }else{
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                    }

                }
                adapter.notifyDataSetChanged();
                reflashlayout.refreshComplete();
            }

            @Override
            public void onNext(ServiceMode serviceMode) {
                // The response's pagenum decides whether load-more stays enabled: page 2 of 5
                // keeps setIsHaveData(true), while page 5 of 5 turns it off.
                adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);
                if(serviceMode!=null&&serviceMode.getData()!=null){
                    pagenum=serviceMode.getData().getPagenum();
                    if(page<pagenum){
                        list.setIsHaveData(true);
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);

                    }else{
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        list.setIsHaveData(false);
                    }
                    // Page 1 replaces the adapter contents and later pages append; a null list
                    // leaves the rows unchanged.
                    if(serviceMode.getData().getList()!=null){
                        if(page==1){
                            adapter.clearDataList();
                        }
                        adapter.addDatalist(serviceMode.getData().getList());
                    }

                }else{
                    // A missing body on the first page shows no-data; on later pages it only stops
                    // further load-more.
                    if(page==1){
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }
                    list.setIsHaveData(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initdata() {

    }
}
