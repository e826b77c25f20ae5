/*
 * Shows the user's comments as a paged list with pull-to-refresh and load-more, asking for 10
 * items per request. Setup follows the same order as the other list screens: views, then adapter
 * and refresh handlers, then toolbar, then page 1. The field index holds the next page. Unlike the
 * message list, onNext sets it to the requested page plus one even when that page came back empty,
 * while onError leaves it unchanged. There is no server state code here: any non-empty comment
 * list counts as success.
 */
package com.eldatix.app.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.PLAdapter;
import com.eldatix.app.mode.CommentListBean;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MyPLActivity extends BaseAcitvity {
    private Toolbar toolbar;
    private CommonListView recycleview;
    /**
     * Next page to request. It starts at 1 and is rewritten after every response that reaches
     * onNext.
     */
    private int index=1;
    private TextView toobar_title;

    private LinearLayoutManager layoutManager;
    private PLAdapter adapter;
    public ReflashLayout reflashlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);
        findviews();
        setControl();
        setToolBar();
        loaddata(1);
    }

    private void loaddata(final int index){
        Map<String,String> parmas=new HashMap<String, String>();
        // p is the page number and num is a fixed page size of 10.
        parmas.put("p", index + "");
        parmas.put("num", 10 + "");
        NetUtils.getInstance(this);
        NetUtils.getMyComment(parmas, new Subscriber<CommentListBean>() {
            @Override
            public void onCompleted() {
                reflashlayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                reflashlayout.refreshComplete();
                adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
            }

            @Override
            public void onNext(CommentListBean commentListBean) {
                // The pull header is also released here, before the list is rebuilt, in addition
                // to onCompleted.
                reflashlayout.refreshComplete();
                // Page 1 replaces the list, which is how a pull-to-refresh discards the older
                // pages.
                if (index==1){
                    adapter.clearDataList();
                }
                // A null bean or a null list is handled the same way as an empty list.
                if (commentListBean!=null&&commentListBean.getCommentlist()!=null&&commentListBean.getCommentlist().size()>0){
                    adapter.addDatalist(commentListBean.getCommentlist());
                    recycleview.setIsHaveData(true);
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);
                }else{
                    // An empty page 1 means there is no data at all. An empty later page means the
                    // end of the list.
                    if (index==1){
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }else{
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }
                }
                adapter.notifyDataSetChanged();
                // This is computed from the parameter, not the field. Example: an empty reply for
                // page 3 still sets index to 4, so the next load-more asks for page 4.
                MyPLActivity.this.index=index+1;
            }
        });
    }

    private void findviews(){
        recycleview=(CommonListView)findViewById(R.id.recycleview);
        reflashlayout=(ReflashLayout)findViewById(R.id.reflashlayout);
    }
    private void setToolBar(){
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toobar_title= (TextView) findViewById(R.id.toobar_title);
        toobar_title.setText("评论");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void setControl(){
        layoutManager=new LinearLayoutManager(this);
       adapter=new PLAdapter(this);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(adapter);
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loaddata(index);
            }
        });
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.registerReflashView();
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The field is set before the call, so loaddata(index) reads 1 from the field.
                MyPLActivity.this.index=1;
                loaddata(index);
            }
        });
    }
}
