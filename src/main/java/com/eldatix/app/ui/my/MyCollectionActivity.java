/*
 * Shows the signed-in user's favourites in a paged list with pull-to-refresh and load-more. Every
 * load goes through loaddata, which requests one page with enews set to 'favalist' and feeds the
 * result into MyCollectionAdapter. The index field holds the next page to request: refresh and
 * onResume reset it to 0, load-more reuses it, and each non-empty page advances it by one.
 * findviews must run before setControl and setToolBar use the views.
 */
package com.eldatix.app.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.MyCollectionAdapter;
import com.eldatix.app.mode.CollectionMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MyCollectionActivity extends BaseAcitvity {

    private MyCollectionAdapter myCollectionAdapter;
    private LinearLayoutManager layoutManager;
    public ReflashLayout reflashlayout;
    private CommonListView recycleview;
    /**
     * Next page number to request. It starts at 0 and grows by one after each page that returns
     * items.
     */
    public int index = 0;
    private Toolbar toolbar;
    private TextView toobar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_list_activity);
        findviews();
        setControl();
        setToolBar();
    }


    /**
     * 控件查找
     */
    private void findviews() {
        recycleview = (CommonListView) findViewById(R.id.recycleview);
        reflashlayout = (ReflashLayout) findViewById(R.id.reflashlayout);
    }

    /**
     * 自定义Toolbar
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        toobar_title.setText("我的收藏");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 控件初始化
     */
    private void setControl() {

        layoutManager = new LinearLayoutManager(this);
        myCollectionAdapter = new MyCollectionAdapter(this);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(myCollectionAdapter);
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                // Requests the page held in index, which the previous successful load has already
                // advanced.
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
                // Resetting to 0 makes the response clear the adapter before adding, so the list
                // is replaced instead of appended to.
                index = 0;
                loaddata(index);
            }
        });

    }

    @Override
    protected void onResume() {
        // Reloads from the first page each time the screen becomes visible, including the first
        // start after onCreate.
        index = 0;
        loaddata(index);
        super.onResume();
    }

    /**
     * 数据的加载
     */
    public void loaddata(final int index) {
        Map<String, String> map = new HashMap<>();
        map.put("enews", "favalist");
        map.put("page", index + "");

        NetUtils.getInstance(this);
        NetUtils.dealCollection(map, new Subscriber<CollectionMode>() {
            @Override
            public void onCompleted() {
                reflashlayout.refreshComplete();
                recycleview.setIsloading(false);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog(e.toString());
                myCollectionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                myCollectionAdapter.notifyDataSetChanged();
                reflashlayout.refreshComplete();
                recycleview.setIsloading(false);

            }

            @Override
            public void onStart() {
                super.onStart();
                // Marks the list as loading until onCompleted or onError clears the flag.
                recycleview.setIsloading(true);
            }

            @Override
            public void onNext(CollectionMode collectionMode) {

                LogUtils.getInstace().showEorrLog(collectionMode.toString());
                if (collectionMode.getState() == 0) { //加载成功
                    // An empty or missing list on page 0 clears old rows and shows the no-data
                    // state; on a later page it only marks the end of the list.
                    if (collectionMode.getFavalist() == null || collectionMode.getFavalist().size() <= 0) {  //没有更多数据了
                        if (index == 0) {
                            myCollectionAdapter.clearDataList();
                            myCollectionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                        } else {

                            myCollectionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        }


                    } else {

                        if (index == 0) {
                            myCollectionAdapter.clearDataList();
                        }
                        myCollectionAdapter.addDatalist(collectionMode.getFavalist());
                        recycleview.setIsHaveData(true);
                        MyCollectionActivity.this.index++;
                        myCollectionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);

                    }
                } else if (collectionMode.getState() == -2) {
                    //登录状态失效，需重新登录
                    application.clearUserInfo();
                    // Nothing is added to the list in this case; only the final
                    // notifyDataSetChanged runs.
                    CommonUtils.showLoginDialog(MyCollectionActivity.this, "");
                } else {
                    // Any other state is handled like an empty page, and the server's message is
                    // shown as a toast.
                    if (index == 0) {
                        myCollectionAdapter.clearDataList();
                        myCollectionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    } else {

                        myCollectionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }

                    CommonUtils.showToast(MyCollectionActivity.this, collectionMode.getMessage());
                }
                // Runs for every state, so the load-state changes above reach the view.
                myCollectionAdapter.notifyDataSetChanged();
            }
        });
    }

}
